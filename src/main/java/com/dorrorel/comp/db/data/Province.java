package com.dorrorel.comp.db.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.CityDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.ProvinceDao;
import com.dorrorel.lib.widgets.data.SectionPosition;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A province of the city picker, listed under its ProvinceLetter (letterId). Parsed from JSON it
 * carries its cities in "cities"; loaded from the database they come from the CITY table.
 */
public class Province implements SectionPosition {

    @SerializedName("id")
    private Long id;
    @SerializedName("letterId")
    private Long letterId;
    @SerializedName("name")
    private String name;
    @SerializedName("sort")
    private Long sort;
    private int sectionPosition;

    @SerializedName("cities")
    private List<City> cities;

    /** To-many relationship, resolved on first access through the CITY table. */
    private transient List<City> cityList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProvinceDao provinceDao;

    public Province(Long id, Long letterId, String name, Long sort, int sectionPosition) {
        this.id = id;
        this.letterId = letterId;
        this.name = name;
        this.sort = sort;
        this.sectionPosition = sectionPosition;
    }

    public Province() {
    }

    protected Province(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.letterId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.sort = (Long) in.readValue(Long.class.getClassLoader());
        this.sectionPosition = in.readInt();
        this.cities = in.createTypedArrayList(City.CREATOR);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLetterId() {
        return letterId;
    }

    public void setLetterId(Long letterId) {
        this.letterId = letterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    @Override
    public int getSectionPosition() {
        return sectionPosition;
    }

    @Override
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    /**
     * The cities given by the JSON or set by the caller; for a stored province, its cityList.
     */
    public List<City> getCities() {
        if (cities == null && daoSession != null) {
            return getCityList();
        }
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<City> getCityList() {
        if (cityList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CityDao targetDao = daoSession.getCityDao();
            List<City> cityListNew = targetDao._queryProvince_CityList(id);
            synchronized (this) {
                if (cityList == null) {
                    cityList = cityListNew;
                }
            }
        }
        return cityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCityList() {
        cityList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (provinceDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (provinceDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (provinceDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        provinceDao = daoSession != null ? daoSession.getProvinceDao() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Province(Parcel). The cities go along, so the parcelled copy needs no
        // session.
        dest.writeValue(this.id);
        dest.writeValue(this.letterId);
        dest.writeString(this.name);
        dest.writeValue(this.sort);
        dest.writeInt(this.sectionPosition);
        dest.writeTypedList(getCities());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };

}

package com.dorrorel.comp.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.CityDao;
import com.dorrorel.comp.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * A city of the city picker, filled by Gson from area.json or the server's city list and stored
 * under its city id. provinceId ties it to its Province.
 */
public class City implements Parcelable {

    @SerializedName("id")
    private Long cityId;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("name")
    private String name;
    @SerializedName("simplifiedName")
    private String simplifiedName;
    @SerializedName("provinceId")
    private Long provinceId;
    @SerializedName("provinceName")
    private String provinceName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CityDao cityDao;

    public City(Long cityId, String fullName, String name, String simplifiedName, Long provinceId, String provinceName) {
        this.cityId = cityId;
        this.fullName = fullName;
        this.name = name;
        this.simplifiedName = simplifiedName;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public City() {
    }

    protected City(Parcel in) {
        this.cityId = (Long) in.readValue(Long.class.getClassLoader());
        this.fullName = in.readString();
        this.name = in.readString();
        this.simplifiedName = in.readString();
        this.provinceId = (Long) in.readValue(Long.class.getClassLoader());
        this.provinceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as City(Parcel); CurrentCity writes its own fields after these.
        dest.writeValue(this.cityId);
        dest.writeString(this.fullName);
        dest.writeString(this.name);
        dest.writeString(this.simplifiedName);
        dest.writeValue(this.provinceId);
        dest.writeString(this.provinceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimplifiedName() {
        return simplifiedName;
    }

    public void setSimplifiedName(String simplifiedName) {
        this.simplifiedName = simplifiedName;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (cityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cityDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (cityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cityDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (cityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        cityDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        cityDao = daoSession != null ? daoSession.getCityDao() : null;
    }

}

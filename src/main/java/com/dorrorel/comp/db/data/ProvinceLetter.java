package com.dorrorel.comp.db.data;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.ProvinceDao;
import com.dorrorel.comp.db.dao.ProvinceLetterDao;
import com.dorrorel.lib.widgets.data.SectionHeader;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * An index letter of the city picker and the provinces under it. Parsed from JSON it carries its
 * provinces in "provinces"; loaded from the database they come from the PROVINCE table.
 */
public class ProvinceLetter implements SectionHeader<Province> {

    @SerializedName("id")
    private Long id;
    private int sectionPosition;
    @SerializedName("letter")
    private String letter;
    /**
     * Starts true, so every letter read from JSON is shown as a section header.
     */
    @SerializedName("isHeader")
    private boolean isHeader = true;

    @SerializedName("provinces")
    private List<Province> provinces;

    /** To-many relationship, resolved on first access through the PROVINCE table. */
    private transient List<Province> provinceList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProvinceLetterDao provinceLetterDao;

    public ProvinceLetter(Long id, int sectionPosition, String letter, boolean isHeader) {
        this.id = id;
        this.sectionPosition = sectionPosition;
        this.letter = letter;
        this.isHeader = isHeader;
    }

    public ProvinceLetter() {
    }

    protected ProvinceLetter(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.sectionPosition = in.readInt();
        this.letter = in.readString();
        this.isHeader = in.readByte() != 0;
        this.provinces = in.createTypedArrayList(Province.CREATOR);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getSectionPosition() {
        return sectionPosition;
    }

    @Override
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public String text() {
        return letter;
    }

    @Override
    public List<Province> getChildren() {
        return getProvinces();
    }

    /**
     * The provinces given by the JSON or set by the caller; for a stored letter, its provinceList.
     */
    public List<Province> getProvinces() {
        if (provinces == null && daoSession != null) {
            return getProvinceList();
        }
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Province> getProvinceList() {
        if (provinceList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProvinceDao targetDao = daoSession.getProvinceDao();
            List<Province> provinceListNew = targetDao._queryProvinceLetter_ProvinceList(id);
            synchronized (this) {
                if (provinceList == null) {
                    provinceList = provinceListNew;
                }
            }
        }
        return provinceList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProvinceList() {
        provinceList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (provinceLetterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceLetterDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (provinceLetterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceLetterDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (provinceLetterDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        provinceLetterDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        provinceLetterDao = daoSession != null ? daoSession.getProvinceLetterDao() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeInt(this.sectionPosition);
        dest.writeString(this.letter);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeTypedList(getProvinces());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProvinceLetter> CREATOR = new Creator<ProvinceLetter>() {
        @Override
        public ProvinceLetter createFromParcel(Parcel source) {
            return new ProvinceLetter(source);
        }

        @Override
        public ProvinceLetter[] newArray(int size) {
            return new ProvinceLetter[size];
        }
    };

}

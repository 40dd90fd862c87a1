package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MotoCarContrastDao;

import org.greenrobot.greendao.DaoException;

/**
 * A motorcycle in the comparison list, keyed by its id. type marks the placeholder rows of the list
 * screen and is not stored; two entries are equal when id and type match.
 */
public class MotoCarContrast {

    private long id;
    private long brandId;
    private String year;
    private String brandName;
    private String name;
    private String imageUrl;
    private String price;
    private int saleType;
    private long millis;
    private long checkedMillis;
    private boolean checked;

    private transient int type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MotoCarContrastDao motoCarContrastDao;

    public MotoCarContrast(long id, long brandId, String year, String brandName, String name, String imageUrl, String price, int saleType, long millis, long checkedMillis, boolean checked) {
        this.id = id;
        this.brandId = brandId;
        this.year = year;
        this.brandName = brandName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.saleType = saleType;
        this.millis = millis;
        this.checkedMillis = checkedMillis;
        this.checked = checked;
    }

    public MotoCarContrast() {
    }

    public MotoCarContrast(long id) {
        this.id = id;
    }

    public MotoCarContrast(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public long getCheckedMillis() {
        return checkedMillis;
    }

    public void setCheckedMillis(long checkedMillis) {
        this.checkedMillis = checkedMillis;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MotoCarContrast that = (MotoCarContrast) o;
        return id == that.id && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (id ^ (id >>> 32)) + type;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (motoCarContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoCarContrastDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (motoCarContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoCarContrastDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (motoCarContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoCarContrastDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        motoCarContrastDao = daoSession != null ? daoSession.getMotoCarContrastDao() : null;
    }

    /**
     * Writes the checked state (checked, checkedMillis) of this row through its attached session.
     */
    public void updateCheckState() {
        update();
    }
}

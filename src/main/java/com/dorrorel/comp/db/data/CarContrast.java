package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.CarContrastDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.data.entity.Car;

import org.greenrobot.greendao.DaoException;

/**
 * A car in the comparison list, keyed by car id. type and enable belong to the list screens and are
 * not stored; two entries are the same car when their ids match.
 */
public class CarContrast {

    private long id;
    private long seriesId;
    private String year;
    private String seriesName;
    private String name;
    private String imageUrl;
    private String price;
    private int saleType;
    private long millis;
    private boolean checked;

    private transient int type;
    private transient boolean enable;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CarContrastDao carContrastDao;

    public CarContrast(long id, long seriesId, String year, String seriesName, String name, String imageUrl, String price, int saleType, long millis, boolean checked) {
        this.id = id;
        this.seriesId = seriesId;
        this.year = year;
        this.seriesName = seriesName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.saleType = saleType;
        this.millis = millis;
        this.checked = checked;
    }

    public CarContrast() {
    }

    public CarContrast(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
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

    public boolean isEnable() {
        return enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Year, series and model as the Car class shows them, e.g. "2020S X".
     */
    public String getFullDisplayName() {
        return year + seriesName + " " + name;
    }

    public Car createCar() {
        return new Car(id, seriesId, year, seriesName, name, imageUrl, price, saleType);
    }

    /**
     * Stores the checked flag after the compare list toggled it. The entry must be attached to a
     * session.
     */
    public void updateCheckState() {
        update();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((CarContrast) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (carContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carContrastDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (carContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carContrastDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (carContrastDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carContrastDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        carContrastDao = daoSession != null ? daoSession.getCarContrastDao() : null;
    }

}

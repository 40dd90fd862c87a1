/*
 * Keeps one viewed car model as a greenDAO entity keyed by a primitive long id, with its series,
 * year, names, image, price, sale type, millis and two flags. createCar turns the stored fields
 * into a Car, and the HistoryFuncInteractor methods give history requests the same id plus a fixed
 * type. Once __setDaoSession attaches a DaoSession, delete, refresh and update go through the
 * CarHistoryDao from that session. Before that, or after a null session, they throw DaoException.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.CarHistoryDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.net.HistoryFuncInteractor;
import com.dorrorel.data.entity.Car;

import org.greenrobot.greendao.DaoException;

/**
 * A car model the user has viewed, keyed by car id. Its history requests use type 2.
 */
public class CarHistory implements HistoryFuncInteractor {

    /**
     * Primitive, so it is never null and is 0 after the no-arg constructor; it is both the row key
     * and the value getHistoryRequestId returns.
     */
    private long id;
    private long seriesId;
    private String year;
    private String seriesName;
    private String name;
    private String imageUrl;
    private String price;
    private int saleType;
    private long millis;
    /**
     * Passed unchanged into Car by createCar; this class gives its int values no meaning of its
     * own.
     */
    private int isSaving;
    /**
     * Boxed, so it may be null as well as true or false; a caller unboxing getIsDelete() into a
     * boolean gets a NullPointerException on null.
     */
    private Boolean isDelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CarHistoryDao carHistoryDao;

    /**
     * Fills every stored column but not the session or DAO, so the entity starts detached.
     */
    public CarHistory(long id, long seriesId, String year, String seriesName, String name, String imageUrl, String price, int saleType, long millis, int isSaving, Boolean isDelete) {
        this.id = id;
        this.seriesId = seriesId;
        this.year = year;
        this.seriesName = seriesName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.saleType = saleType;
        this.millis = millis;
        this.isSaving = isSaving;
        this.isDelete = isDelete;
    }

    public CarHistory() {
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

    public int getIsSaving() {
        return isSaving;
    }

    public void setIsSaving(int isSaving) {
        this.isSaving = isSaving;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Builds a new Car on each call from the current fields; millis and isDelete are not passed
     * on, and later setter calls here don't change a Car already returned.
     */
    public Car createCar() {
        return new Car(id, seriesId, year, seriesName, name, imageUrl, price, saleType, isSaving);
    }

    @Override
    public long getHistoryRequestId() {
        return id;
    }

    @Override
    public int getHistoryRequestType() {
        // Fixed for the class; CarSeriesHistory returns 1 for its series records.
        return 2;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (carHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carHistoryDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (carHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carHistoryDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (carHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carHistoryDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO, detaching the entity.
        carHistoryDao = daoSession != null ? daoSession.getCarHistoryDao() : null;
    }

}

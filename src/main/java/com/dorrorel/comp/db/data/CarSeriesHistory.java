/*
 * Keeps one viewed car series as a greenDAO entity keyed by a primitive long series id, with its
 * name, image URL, guide price, sale type, millis and a nullable delete flag. createCarSeries
 * copies these into a CarSeries, and the HistoryFuncInteractor methods report the same id with a
 * fixed type to history requests. delete, refresh and update work only after __setDaoSession has
 * attached a non-null DaoSession, and throw DaoException otherwise.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.CarSeriesHistoryDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.net.HistoryFuncInteractor;
import com.dorrorel.data.entity.CarSeries;

import org.greenrobot.greendao.DaoException;

/**
 * A car series the user has viewed, keyed by series id. Its history requests use type 1.
 */
public class CarSeriesHistory implements HistoryFuncInteractor {

    /**
     * Primitive, so 0 rather than null after the no-arg constructor; getHistoryRequestId returns
     * this same value.
     */
    private long id;
    private String seriesName;
    private String seriesImgUrl;
    private String guidePrice;
    private int saleType;
    private long millis;
    /**
     * Boxed, so it can be null; unboxing getIsDelete() straight into a boolean throws
     * NullPointerException in that case.
     */
    private Boolean isDelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CarSeriesHistoryDao carSeriesHistoryDao;

    /**
     * Sets all stored columns and no session, so the entity is detached until __setDaoSession
     * runs.
     */
    public CarSeriesHistory(long id, String seriesName, String seriesImgUrl, String guidePrice, int saleType, long millis, Boolean isDelete) {
        this.id = id;
        this.seriesName = seriesName;
        this.seriesImgUrl = seriesImgUrl;
        this.guidePrice = guidePrice;
        this.saleType = saleType;
        this.millis = millis;
        this.isDelete = isDelete;
    }

    public CarSeriesHistory() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImgUrl() {
        return seriesImgUrl;
    }

    public void setSeriesImgUrl(String seriesImgUrl) {
        this.seriesImgUrl = seriesImgUrl;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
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

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns a new CarSeries on each call built from five of the fields; millis and isDelete are
     * left out.
     */
    public CarSeries createCarSeries() {
        return new CarSeries(id, seriesName, seriesImgUrl, guidePrice, saleType);
    }

    @Override
    public long getHistoryRequestId() {
        return id;
    }

    @Override
    public int getHistoryRequestType() {
        // Constant for the class; CarHistory and CommonForum return 2.
        return 1;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The DAO stays null without a session, and this check reports that as a DaoException.
        if (carSeriesHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carSeriesHistoryDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (carSeriesHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carSeriesHistoryDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (carSeriesHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        carSeriesHistoryDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session sets the DAO to null, so the entity counts as detached again.
        carSeriesHistoryDao = daoSession != null ? daoSession.getCarSeriesHistoryDao() : null;
    }

}

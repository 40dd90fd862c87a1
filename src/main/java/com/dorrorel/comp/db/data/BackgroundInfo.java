/*
 * Holds one background record as a greenDAO entity under a nullable Long id: a type and a layout
 * type as ints, two URLs, and a start and end colour kept as plain strings. Callers fill it
 * through the constructors or setters. Once a DaoSession attaches it through __setDaoSession,
 * delete, refresh and update pass the object to the BackgroundInfoDao taken from that session.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.BackgroundInfoDao;
import com.dorrorel.comp.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class BackgroundInfo {

    /**
     * Boxed, so it holds null after the no-arg constructor until setId runs.
     */
    private Long id;
    private int type;
    private String imageUrl;
    /**
     * Colours are stored as the strings given; nothing in this class parses or checks their
     * format.
     */
    private String startColor;
    private String endColor;
    private String pictureUrl;
    private int layoutType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BackgroundInfoDao backgroundInfoDao;

    /**
     * Sets every stored column in field order but neither the session nor the DAO, so the object
     * stays detached until __setDaoSession runs.
     */
    public BackgroundInfo(Long id, int type, String imageUrl, String startColor, String endColor, String pictureUrl, int layoutType) {
        this.id = id;
        this.type = type;
        this.imageUrl = imageUrl;
        this.startColor = startColor;
        this.endColor = endColor;
        this.pictureUrl = pictureUrl;
        this.layoutType = layoutType;
    }

    public BackgroundInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The DAO is null until __setDaoSession gets a non-null session, and null again after it
        // gets null; this turns that case into a DaoException rather than a NullPointerException
        // on the next line.
        if (backgroundInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        backgroundInfoDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (backgroundInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        backgroundInfoDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (backgroundInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        backgroundInfoDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw.
        backgroundInfoDao = daoSession != null ? daoSession.getBackgroundInfoDao() : null;
    }

}

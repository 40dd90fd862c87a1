package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.ActionDao;
import com.dorrorel.comp.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class Action {

    private Long id;
    private String url;
    private long time;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ActionDao actionDao;

    public Action(Long id, String url, long time) {
        this.id = id;
        this.url = url;
        this.time = time;
    }

    public Action() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (actionDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        actionDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (actionDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        actionDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (actionDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        actionDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        actionDao = daoSession != null ? daoSession.getActionDao() : null;
    }

}

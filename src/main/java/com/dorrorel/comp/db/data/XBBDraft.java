package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.XBBDraftDao;

import org.greenrobot.greendao.DaoException;

public class XBBDraft {

    private Long id;
    private String data;
    private long millis;
    private int state;
    private String failure;
    private long userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient XBBDraftDao xBBDraftDao;

    public XBBDraft(Long id, String data, long millis, int state, String failure, long userId) {
        this.id = id;
        this.data = data;
        this.millis = millis;
        this.state = state;
        this.failure = failure;
        this.userId = userId;
    }

    public XBBDraft() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (xBBDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        xBBDraftDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (xBBDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        xBBDraftDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (xBBDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        xBBDraftDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        xBBDraftDao = daoSession != null ? daoSession.getXBBDraftDao() : null;
    }

}

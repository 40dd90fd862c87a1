/*
 * Holds one saved login as an entity whose uid, user details, credentials, timestamp and optional
 * Integer values are persisted through AccountDao, along with two transient fields for the list
 * screen. Once __setDaoSession has run, it keeps the session and that session's AccountDao.
 * delete, refresh and update forward to that DAO, and on an instance without one they throw
 * DaoException instead.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.AccountDao;
import com.dorrorel.comp.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * A saved login, keyed by uid. viewType and pinned belong to the account list screen and are not
 * stored.
 */
public class Account {

    /**
     * A primitive, so every account has a uid, which is 0 after the empty constructor.
     */
    private long uid;
    private String userName;
    private String icon;
    private String cookie;
    private String auth;
    private String telephone;
    private long time;
    /**
     * These four are Integer rather than int, so each can hold null; unbox them only after a null
     * check.
     */
    private Integer isVip;
    private Integer isInsider;
    private Integer lastSignDay;
    private Integer selfMediaLevel;

    /**
     * Not taken by the full constructor, so they start at 0 and false and change only through
     * their setters.
     */
    private transient int viewType;
    private transient boolean pinned;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountDao accountDao;

    /**
     * Sets every persisted field; the instance stays detached until a session is set.
     */
    public Account(long uid, String userName, String icon, String cookie, String auth, String telephone, long time, Integer isVip, Integer isInsider, Integer lastSignDay, Integer selfMediaLevel) {
        this.uid = uid;
        this.userName = userName;
        this.icon = icon;
        this.cookie = cookie;
        this.auth = auth;
        this.telephone = telephone;
        this.time = time;
        this.isVip = isVip;
        this.isInsider = isInsider;
        this.lastSignDay = lastSignDay;
        this.selfMediaLevel = selfMediaLevel;
    }

    /**
     * Leaves uid at 0, time at 0 and every object field null, with no DAO attached.
     */
    public Account() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public Integer getIsInsider() {
        return isInsider;
    }

    public void setIsInsider(Integer isInsider) {
        this.isInsider = isInsider;
    }

    public Integer getLastSignDay() {
        return lastSignDay;
    }

    public void setLastSignDay(Integer lastSignDay) {
        this.lastSignDay = lastSignDay;
    }

    public Integer getSelfMediaLevel() {
        return selfMediaLevel;
    }

    public void setSelfMediaLevel(Integer selfMediaLevel) {
        this.selfMediaLevel = selfMediaLevel;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // accountDao is set only by __setDaoSession, so an Account that was never given a session
        // fails here.
        if (accountDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        accountDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same detached check as delete, so refresh never calls a null DAO.
        if (accountDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        accountDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same detached check before the update is forwarded to the DAO.
        if (accountDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        accountDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: accountDao becomes null, and delete, refresh and
        // update then throw.
        this.daoSession = daoSession;
        accountDao = daoSession != null ? daoSession.getAccountDao() : null;
    }

}

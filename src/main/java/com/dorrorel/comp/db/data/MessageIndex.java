/*
 * Stores one record as a greenDAO entity: a nullable Long index, a separate Long id, owner and
 * user ids, the user's name and portrait string, a loopId and two flags, reported and initialized.
 * Fields are set through the constructors and setters. Once __setDaoSession attaches a DaoSession,
 * delete, refresh and update go through that session's MessageIndexDao; before then they throw
 * DaoException.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageIndexDao;

import org.greenrobot.greendao.DaoException;

public class MessageIndex {

    private Long index;
    /**
     * Boxed here but taken as a primitive long by the full constructor, so it is null only after
     * the no-arg constructor or setId(null).
     */
    private Long id;
    /**
     * Primitive fields default to 0 and false when the no-arg constructor is used.
     */
    private long ownerId;
    private long userId;
    private String userName;
    private String userPortrait;
    private boolean reported;
    private long loopId;
    private boolean initialized;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageIndexDao messageIndexDao;

    /**
     * The long id argument is boxed into the Long field; the session and DAO are left unset, so
     * the entity starts detached.
     */
    public MessageIndex(Long index, long id, long ownerId, long userId, String userName, String userPortrait, boolean reported, long loopId, boolean initialized) {
        this.index = index;
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.userName = userName;
        this.userPortrait = userPortrait;
        this.reported = reported;
        this.loopId = loopId;
        this.initialized = initialized;
    }

    public MessageIndex() {
    }

    /**
     * Null after the no-arg constructor until setIndex runs.
     */
    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    /**
     * May return null, and unboxing that into a long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public boolean getReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public long getLoopId() {
        return loopId;
    }

    public void setLoopId(long loopId) {
        this.loopId = loopId;
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Without an attached session the DAO is null; this check turns that into a DaoException.
        if (messageIndexDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageIndexDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (messageIndexDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageIndexDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (messageIndexDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageIndexDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again.
        messageIndexDao = daoSession != null ? daoSession.getMessageIndexDao() : null;
    }

}

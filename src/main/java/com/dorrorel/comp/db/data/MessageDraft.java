/*
 * Holds an unsent message draft as a database row: its text, picture and size, time, state, and
 * the message, owner and user ids it belongs to. It carries no logic beyond accessors; delete,
 * refresh and update go through the DAO that __setDaoSession attaches, and they throw DaoException
 * before one is attached.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.MessageDraftDao;

import org.greenrobot.greendao.DaoException;

public class MessageDraft {

    private Long id;

    String message;

    String picture;

    int width;

    int height;

    long millis;

    int state;

    private long messageId;

    long ownerId;

    long userId;

    /**
     * Sets every stored field. daoSession and messageDraftDao stay null until __setDaoSession
     * runs.
     */
    public MessageDraft(Long id, String message, String picture, int width, int height, long millis, int state,
                        long messageId, long ownerId, long userId) {
        this.id = id;
        this.message = message;
        this.picture = picture;
        this.width = width;
        this.height = height;
        this.millis = millis;
        this.state = state;
        this.messageId = messageId;
        this.ownerId = ownerId;
        this.userId = userId;
    }

    public MessageDraft() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getMillis() {
        return this.millis;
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

    public long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (messageDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDraftDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (messageDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDraftDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (messageDraftDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        messageDraftDao.update(this);
    }
    
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, so delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        messageDraftDao = daoSession != null ? daoSession.getMessageDraftDao() : null;
    }
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDraftDao messageDraftDao;
}

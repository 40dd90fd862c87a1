package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.CommonForumDao;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.net.HistoryFuncInteractor;

import org.greenrobot.greendao.DaoException;

/**
 * A forum the user has visited, newest by time ("yyyy-MM-dd HH:mm:ss"). Its history requests use
 * type 2, the forum title type.
 */
public class CommonForum implements HistoryFuncInteractor {

    private long forumId;
    private String forumName;
    private String time;
    private Boolean isDelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommonForumDao commonForumDao;

    public CommonForum(long forumId, String forumName, String time, Boolean isDelete) {
        this.forumId = forumId;
        this.forumName = forumName;
        this.time = time;
        this.isDelete = isDelete;
    }

    public CommonForum() {
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public long getHistoryRequestId() {
        return forumId;
    }

    @Override
    public int getHistoryRequestType() {
        return 2;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (commonForumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        commonForumDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (commonForumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        commonForumDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (commonForumDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        commonForumDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        commonForumDao = daoSession != null ? daoSession.getCommonForumDao() : null;
    }

}

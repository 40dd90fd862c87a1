package com.dorrorel.comp.db.common.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.net.HistoryFuncInteractor;
import com.dorrorel.comp.db.dao.FootprintDao;

import org.greenrobot.greendao.DaoException;

/**
 * A content item the user has opened (table READ): id and type are those of the item, as strings.
 * isDelete hides it from the history list without forgetting it.
 */
public class Footprint implements HistoryFuncInteractor {

    private Long key;
    private String id;
    private String type;
    private long millis;
    private Boolean isDelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FootprintDao footprintDao;

    public Footprint(Long key, String id, String type, long millis, Boolean isDelete) {
        this.key = key;
        this.id = id;
        this.type = type;
        this.millis = millis;
        this.isDelete = isDelete;
    }

    public Footprint() {
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getHistoryRequestId() {
        return parseLong(id);
    }

    @Override
    public int getHistoryRequestType() {
        return (int) parseLong(type);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (footprintDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        footprintDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        footprintDao = daoSession != null ? daoSession.getFootprintDao() : null;
    }

}

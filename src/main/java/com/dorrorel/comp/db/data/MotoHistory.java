package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.net.HistoryFuncInteractor;
import com.dorrorel.comp.db.dao.MotoHistoryDao;

import org.greenrobot.greendao.DaoException;

/**
 * A motorcycle the user has viewed, keyed by its id. Its history requests use type 3.
 */
public class MotoHistory implements HistoryFuncInteractor {

    private long id;
    private String name;
    private String imageUrl;
    private String price;
    private long millis;
    private Boolean isDelete;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MotoHistoryDao motoHistoryDao;

    public MotoHistory(long id, String name, String imageUrl, String price, long millis, Boolean isDelete) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.millis = millis;
        this.isDelete = isDelete;
    }

    public MotoHistory() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    @Override
    public long getHistoryRequestId() {
        return id;
    }

    @Override
    public int getHistoryRequestType() {
        return 3;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (motoHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoHistoryDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (motoHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoHistoryDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (motoHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        motoHistoryDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        motoHistoryDao = daoSession != null ? daoSession.getMotoHistoryDao() : null;
    }

}

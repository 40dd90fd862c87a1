package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.BottomViewDao;
import com.dorrorel.comp.db.dao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class BottomView {

    private Long id;
    private String image;
    private int position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BottomViewDao bottomViewDao;

    public BottomView(Long id, String image, int position) {
        this.id = id;
        this.image = image;
        this.position = position;
    }

    public BottomView() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (bottomViewDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        bottomViewDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (bottomViewDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        bottomViewDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (bottomViewDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        bottomViewDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        bottomViewDao = daoSession != null ? daoSession.getBottomViewDao() : null;
    }

}

/*
 * Holds one bottom navigation bar setting (an md string, five titles, selected and unselected
 * colors and an activity value) as a greenDAO entity keyed by a nullable Long id. The data methods
 * delete, refresh and update all go through the DAO that __setDaoSession caches from a session.
 * Until a session is attached, each of them throws DaoException, so the session must be set before
 * any of them is called.
 */
package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.NavigationBottomInfoDao;

import org.greenrobot.greendao.DaoException;

public class NavigationBottomInfo {

    /**
     * Boxed, so an entity may have no id yet; getId and setId pass null through unchanged.
     */
    private Long id;
    private String md;
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    private String title5;
    private String selectedColor;
    private String unSelectedColor;
    /**
     * Also boxed and may be null; unboxing it into an int would throw NullPointerException.
     */
    private Integer activity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NavigationBottomInfoDao navigationBottomInfoDao;

    /**
     * Arguments come in field order, so a caller that swaps two adjacent String titles or colors
     * gets no compiler error.
     */
    public NavigationBottomInfo(Long id, String md, String title1, String title2, String title3, String title4, String title5, String selectedColor, String unSelectedColor, Integer activity) {
        this.id = id;
        this.md = md;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.title5 = title5;
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
        this.activity = activity;
    }

    /**
     * Leaves every field null, including the cached DAO, so delete, refresh and update throw until
     * __setDaoSession attaches a session.
     */
    public NavigationBottomInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getTitle4() {
        return title4;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }

    public String getTitle5() {
        return title5;
    }

    public void setTitle5(String title5) {
        this.title5 = title5;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getUnSelectedColor() {
        return unSelectedColor;
    }

    public void setUnSelectedColor(String unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public Integer getActivity() {
        return activity;
    }

    public void setActivity(Integer activity) {
        this.activity = activity;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Turns a call on a detached entity into a DaoException with a clear message instead of a
        // NullPointerException on the DAO.
        if (navigationBottomInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        navigationBottomInfoDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (navigationBottomInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        navigationBottomInfoDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (navigationBottomInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        navigationBottomInfoDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both references. After that, delete,
        // refresh and update throw again. Caching the DAO here spares those methods a session
        // lookup on each call.
        navigationBottomInfoDao = daoSession != null ? daoSession.getNavigationBottomInfoDao() : null;
    }

}

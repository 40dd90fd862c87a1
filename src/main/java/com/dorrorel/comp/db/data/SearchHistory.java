package com.dorrorel.comp.db.data;

import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.SearchHistoryDao;

import org.greenrobot.greendao.DaoException;

/**
 * One search of the search page, newest first by mills. Two entries are the same search when
 * they have the same text and type.
 */
public class SearchHistory {

    private Long id;
    private String value;
    private long mills;
    private int type;
    private Long seriesId;
    private Boolean isSeries;
    private Long resultType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SearchHistoryDao searchHistoryDao;

    public SearchHistory(Long id, String value, long mills, int type, Long seriesId, Boolean isSeries, Long resultType) {
        this.id = id;
        this.value = value;
        this.mills = mills;
        this.type = type;
        this.seriesId = seriesId;
        this.isSeries = isSeries;
        this.resultType = resultType;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getMills() {
        return mills;
    }

    public void setMills(long mills) {
        this.mills = mills;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(Long seriesId) {
        this.seriesId = seriesId;
    }

    public Boolean getIsSeries() {
        return isSeries;
    }

    public void setIsSeries(Boolean isSeries) {
        this.isSeries = isSeries;
    }

    public Long getResultType() {
        return resultType;
    }

    public void setResultType(Long resultType) {
        this.resultType = resultType;
    }

    public boolean isSeries() {
        return isSeries != null && isSeries;
    }

    /**
     * Stores a new entry with the given values, stamped now.
     */
    public void insert(DaoSession daoSession, String value, int type, long seriesId, boolean isSeries, long resultType) {
        this.value = value;
        this.type = type;
        this.seriesId = seriesId;
        this.isSeries = isSeries;
        this.resultType = resultType;
        this.mills = System.currentTimeMillis();
        daoSession.getSearchHistoryDao().insert(this);
    }

    public void update(DaoSession daoSession, SearchHistory history) {
        daoSession.getSearchHistoryDao().update(history);
    }

    /**
     * Deletes every entry of the given type.
     */
    public void deleteAll(DaoSession daoSession, int type) {
        daoSession.getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchHistory that = (SearchHistory) o;
        return type == that.type && (value != null ? value.equals(that.value) : that.value == null);
    }

    @Override
    public int hashCode() {
        return 31 * (value != null ? value.hashCode() : 0) + type;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (searchHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        searchHistoryDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (searchHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        searchHistoryDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (searchHistoryDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        searchHistoryDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        searchHistoryDao = daoSession != null ? daoSession.getSearchHistoryDao() : null;
    }

}

/*
 * Holds one city read from JSON by Gson through the SerializedName keys, and stores it as a
 * database row. hotCityid has no SerializedName, so Gson maps it only under its own field name,
 * while the JSON "id" goes to cityId. delete, refresh and update need a session attached by
 * __setDaoSession first; otherwise they throw DaoException.
 */
package com.dorrorel.comp.db.data;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.dao.HotCityDao;

import org.greenrobot.greendao.DaoException;

public class HotCity {
    /**
     * Local row key, separate from the city id that arrives in JSON.
     */
    private Long hotCityid;

    /**
     * The JSON key "id" fills this field, not hotCityid.
     */
    @SerializedName("id")
    private Long cityId;


    @SerializedName("fullName")
    private String fullName;

    @SerializedName("name")
    private String name;

    @SerializedName("simplifiedName")
    private String simplifiedName;

    @SerializedName("provinceId")
    private Long provinceId;

    @SerializedName("provinceName")
    private String provinceName;


    /**
     * Sets every stored field. daoSession and hotCityDao stay null until __setDaoSession runs.
     */
    public HotCity(Long hotCityid, Long cityId, String fullName, String name,
                   String simplifiedName, Long provinceId, String provinceName) {
        this.hotCityid = hotCityid;
        this.cityId = cityId;
        this.fullName = fullName;
        this.name = name;
        this.simplifiedName = simplifiedName;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public HotCity() {
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimplifiedName() {
        return simplifiedName;
    }

    public void setSimplifiedName(String simplifiedName) {
        this.simplifiedName = simplifiedName;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (hotCityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        hotCityDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (hotCityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        hotCityDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (hotCityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        hotCityDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, so delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        hotCityDao = daoSession != null ? daoSession.getHotCityDao() : null;
    }
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HotCityDao hotCityDao;

    public Long getHotCityid() {
        return hotCityid;
    }

    /**
     * Writes the local key only; cityId is not changed.
     */
    public void setHotCityid(Long id) {
        this.hotCityid = id;
    }
}

/*
 * Describes one car model for comparison, with its year, series name, car name and tagged image
 * lists, as read by Gson. Equality and hashing use only the model id, so two instances with the
 * same mId are equal whatever their other fields hold.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.BaseHeaderEntity;

import java.util.Arrays;
import java.util.List;

public  class CompareExterioAndInterioResp extends BaseHeaderEntity {
    @SerializedName("mId")
    private long  modelId;
    @SerializedName("carYear")
    private String carYear;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("carName")
    private String carName;
    @SerializedName("carList")
    private List<CarListResp> carList;
    /**
     * Caches the hash; 0 means not yet computed, so setmId resets it. Because the field is
     * volatile, a computed value is visible to other threads.
     */
    private volatile int hashCache;

    @Override
    public long getmId() {
        return modelId;
    }

    public void setmId(long mId) {
        this.modelId = mId;
        this.hashCache = 0;
    }

    @Override
    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }


    public List<CarListResp> getCarList() {
        return carList;
    }

    public void setCarList(List<CarListResp> carList) {
        this.carList = carList;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclass instances also pass the instanceof check and compare by modelId alone.
        if (obj == null||(!(obj instanceof CompareExterioAndInterioResp)))return false;
        CompareExterioAndInterioResp base = (CompareExterioAndInterioResp) obj;
        return (base.modelId == this.modelId);
    }

    @Override
    public  int hashCode() {
        // If the computed hash is itself 0 (a modelId whose Long hash is -11), nothing is cached
        // and the hash is recomputed on every call.
        int hash=hashCache;
        if (hash==0){
            // The hash is 11 plus the hash of modelId, matching equals. For example,
            // modelId 5 gives 11 + 5 = 16.
            int hashCache= 11+Long.valueOf(modelId).hashCode();
            this.hashCache=hashCache;
        }
        return hashCache;

    }
}

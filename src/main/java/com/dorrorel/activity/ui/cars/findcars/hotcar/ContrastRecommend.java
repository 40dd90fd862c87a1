/*
 * Holds comparison recommendations: a list of recommended items, two lists of comparison cars read
 * from localCarList and netCarList, and a flag that marks a failed load.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.data.entity.ContrastRecommendItem;

import java.util.List;

public class ContrastRecommend {

    @SerializedName("carList")
    private List<ContrastRecommendItem> carList;

    @SerializedName("localCarList")
    private List<CarContrast> localCarList;

    @SerializedName("netCarList")
    private List<CarContrast> netCarList;

    /**
     * Has no SerializedName. The no-argument constructor sets it false, and the boolean
     * constructor lets a caller build a result that only signals failure.
     */
    private boolean loadFailure;

    public ContrastRecommend() {
        loadFailure = false;
    }

    public ContrastRecommend(boolean loadFailure) {
        this.loadFailure = loadFailure;
    }

    public void setCarList(List<ContrastRecommendItem> carList) {
        this.carList = carList;
    }

    /**
     * Returns the field filled from the localCarList key; setDataCarList writes that same field.
     */
    public List<CarContrast> getDataCarList() {
        return localCarList;
    }

    public void setDataCarList(List<CarContrast> dataCarList) {
        this.localCarList = dataCarList;
    }

    public List<CarContrast> getNetCarList() {
        return netCarList;
    }

    public void setNetCarList(List<CarContrast> netCarList) {
        this.netCarList = netCarList;
    }

    public boolean isLoadFailure() {
        return loadFailure;
    }

    public void setLoadFailure(boolean loadFailure) {
        this.loadFailure = loadFailure;
    }

    public List<ContrastRecommendItem> getCarList() {
        return carList;
    }
}

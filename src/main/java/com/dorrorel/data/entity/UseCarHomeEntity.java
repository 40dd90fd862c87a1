/*
 * Groups the parts of a use-car home response read by Gson: a weather object, a car list object
 * and a list of label items. Weather and car list have setters, while labelList has only a getter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UseCarHomeEntity extends Entity {
    @SerializedName("weather")
    UseCarWeatherEntity weather;
    @SerializedName("carList")
    UseCarMyLovesEntity carList;
    @SerializedName("labelList")
    List<UseCarLabelListItem> labelList;

    public List<UseCarLabelListItem> getLabelList() {
        return labelList;
    }

    public UseCarWeatherEntity getWeather() {
        return weather;
    }

    public void setWeather(UseCarWeatherEntity weather) {
        this.weather = weather;
    }

    public UseCarMyLovesEntity getCarList() {
        return carList;
    }

    public void setCarList(UseCarMyLovesEntity carList) {
        this.carList = carList;
    }
}

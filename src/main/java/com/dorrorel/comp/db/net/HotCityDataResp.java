/*
 * Gson-mapped response, extending Entity, that holds the HotCity list from the JSON key "cities",
 * with a plain getter and setter.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.data.HotCity;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class HotCityDataResp extends Entity {
    @SerializedName("cities")
    private List<HotCity> cities;

    public List<HotCity> getCities() {
        return cities;
    }

    public void setCities(List<HotCity> cities) {
        this.cities = cities;
    }

}

/*
 * Groups car series under one brand name with an ordering number, as Gson reads them from
 * brandOrder, brandName and brandPseridModelList; the list is null when its key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarBrandCarGroup {
    @SerializedName("brandOrder")
    private int brandOrder;
    @SerializedName("brandName")
    private String name;
    @SerializedName("brandPseridModelList")
    private List<CarBrandCarSeries> brandPseridModelList;

    public int getBrandOrder() {
        return brandOrder;
    }

    public String getName() {
        return name;
    }

    public List<CarBrandCarSeries> getBrandPseridModelList() {
        return brandPseridModelList;
    }
}

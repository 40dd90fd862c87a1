/*
 * Holds a parsed brand-list response: Gson fills the brand list and the change info from the JSON
 * keys named in the annotations, and callers read both back through the getters.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.SearchChangeInfo;

import java.util.List;

public class CarBrandInfoResult {
    @SerializedName("brandList")
    private List<CarBrandInfo> brandList;

    public List<CarBrandInfo> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<CarBrandInfo> brandList) {
        this.brandList = brandList;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }

    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;




}

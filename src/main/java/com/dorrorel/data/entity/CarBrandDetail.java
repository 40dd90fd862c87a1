/*
 * Carries a brand's details as Gson parses them, including two lists of the same group type:
 * brandList from the brandList key and levelList from levelList. Both lists are null when absent,
 * and id comes from bId.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarBrandDetail {
    @SerializedName("bId")
    private int id;
    @SerializedName("brandName")
    private String name;
    @SerializedName("brandIcon")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("brandList")
    private List<CarBrandCarGroup> brandList;
    @SerializedName("levelList")
    private List<CarBrandCarGroup> levelList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<CarBrandCarGroup> getBrandList() {
        return brandList;
    }

    public List<CarBrandCarGroup> getLevelList() {
        return levelList;
    }
}

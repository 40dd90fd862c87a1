/*
 * Plain Gson-mapped brand summary with name, id, icon and description. Every field has a getter
 * and a setter. It does not implement Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CarSubBrandInfo {
    @SerializedName("brandName")
    String brandName;
    @SerializedName("bId")
    int brandId;
    @SerializedName("brandIcon")
    String brandIcon;
    @SerializedName("description")
    String description;

    public CarSubBrandInfo() {
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Getter and setter names differ from the fields: Bid maps to brandId.
     */
    public int getBid() {
        return brandId;
    }

    public void setBid(int bid) {
        this.brandId = bid;
    }

    /**
     * The url accessors read and write brandIcon.
     */
    public String getUrl() {
        return brandIcon;
    }

    public void setUrl(String url) {
        this.brandIcon = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

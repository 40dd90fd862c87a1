/*
 * Describes one fee or insurance row of the calculator result, and CalculatorResp holds three
 * lists of these. Gson fills the annotated fields from JSON. Because a no-argument constructor
 * exists, the initial values remain when a key is missing: strings stay empty and ints stay zero,
 * while special and moreInfo stay null. The unannotated selected, enable and viewType fields start
 * as true, true and 0, and change only through their setters.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalculatorBaseFee {
    @SerializedName("title")
    String title = "";
    @SerializedName("subtitle")
    String subtitle = "";
    @SerializedName("bPrice")
    int bPrice = 0;
    @SerializedName("remark")
    String remark = "";
    @SerializedName("type")
    int type = 0;
    @SerializedName("specialReload")
    int specialReload = 0;
    @SerializedName("specialRisks")
    int specialRisks = 0;
    @SerializedName("isMore")
    int more = 0;
    @SerializedName("special")
    ArrayList<Integer> special;
    @SerializedName("moreInfo")
    ArrayList<CommercialSubInsurance> subInsurance;
    private boolean selected = true;
    private boolean enable = true;
    private int viewType = 0;

    public CalculatorBaseFee() {
    }

    /**
     * Builds a row from local data only: title and viewType are set, and every other field keeps
     * its initial value.
     */
    public CalculatorBaseFee(String title, int viewType) {
        this.title = title;
        this.viewType = viewType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setbPrice(int bPrice) {
        this.bPrice = bPrice;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getbPrice() {
        return bPrice;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<Integer> getSpecial() {
        return special;
    }

    public int getType() {
        return type;
    }

    public int getSpecialReload() {
        return specialReload;
    }

    public int getSpecialRisks() {
        return specialRisks;
    }

    public boolean isMore() {
        return more == 1;
    }

    public ArrayList<CommercialSubInsurance> getSubInsurance() {
        return subInsurance;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getViewType() {
        return viewType;
    }
}

/*
 * Wraps two strings that Gson maps from aValue and bValue; both are null until parsed or set, and
 * each has a plain getter and setter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CalculatorRobberyRisks {
    @SerializedName("aValue")
    private String aValue;
    @SerializedName("bValue")
    private String bValue;

    public String getaValue() {
        return aValue;
    }

    public void setaValue(String aValue) {
        this.aValue = aValue;
    }

    public String getbValue() {
        return bValue;
    }

    public void setbValue(String bValue) {
        this.bValue = bValue;
    }
}

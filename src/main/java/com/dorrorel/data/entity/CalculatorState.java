/*
 * Adds two Gson ints to Entity, read from isState and isDate. Because date starts at 1, isDate()
 * is true when the isDate key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CalculatorState extends Entity{
    @SerializedName("isState")
    private int state;
    @SerializedName("isDate")
    private int date = 1;

    public int getState() {
        return state;
    }

    public boolean isDate() {
        return date == 1;
    }

    public void setState(int state) {
        this.state = state;
    }
}

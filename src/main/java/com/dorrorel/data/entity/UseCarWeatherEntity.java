/*
 * Holds one day's weather summary read by Gson: the day text, the high, the low and a car-washing
 * hint, all kept as the strings the JSON sent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class UseCarWeatherEntity extends Entity {
    @SerializedName("text_day")
    String textDay;
    /**
     * high and low stay strings, so a caller that needs numbers must parse them itself.
     */
    @SerializedName("high")
    String high;
    @SerializedName("low")
    String low;
    @SerializedName("car_washing")
    String carWashing;//是否适合洗车

    public String getCarWashing() {
        return carWashing;
    }

    public void setCarWashing(String carWashing) {
        this.carWashing = carWashing;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getTextDay() {
        return textDay;
    }

    public void setTextDay(String textDay) {
        this.textDay = textDay;
    }

}

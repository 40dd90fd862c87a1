/*
 * Result of a sign-in request as parsed by Gson: an error code and message, credits, a DayItem
 * under the "cards" key and maxDay, each with a getter and a setter. It is a plain class, without
 * the Entity base or Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 签到结果
 */
public class SignInResp {

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("credits")
    private int credits;

    /**
     * The JSON key "cards" holds a single object, parsed as one DayItem rather than a list.
     */
    @SerializedName("cards")
    private DayItem cards;

    @SerializedName("maxDay")
    private int maxDay;

    public int getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public DayItem getCards() {
        return cards;
    }

    public void setCards(DayItem cards) {
        this.cards = cards;
    }
}

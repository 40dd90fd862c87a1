/*
 * Holds the full calculator result as Gson parses it: choice lists for years and ratio, loan rows,
 * three lists of CalculatorBaseFee rows for basic fees, compulsory insurance and commercial
 * insurance, and a set of totals. Scalar fields start at zero or an empty string and keep that
 * value when their key is absent. The list fields have no initial value and are null in that case,
 * so callers need to check them before iterating. Only ratio, years, totalInsurance, price and
 * carName have setters, so only they can be overwritten after parsing.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalculatorResp {
    @SerializedName("yearsArr")
    ArrayList<Integer> yearsArr;
    @SerializedName("ratioArr")
    ArrayList<Integer> ratioArr;
    @SerializedName("loansInfo")
    ArrayList<LoansInfo> loansInfo;
    @SerializedName("basicFee")
    ArrayList<CalculatorBaseFee> baseFee;
    @SerializedName("compulsoryInsurance")
    ArrayList<CalculatorBaseFee> compulsoryInsurance;
    @SerializedName("commercialInsurance")
    ArrayList<CalculatorBaseFee> commercialInsurance;
    @SerializedName("desc")
    String desc = "";
    @SerializedName("displacement")
    String displacement = "";
    @SerializedName("chairCount")
    int chairCount = 0;
    @SerializedName("ratio")
    int ratio = 0;
    @SerializedName("years")
    int years = 0;
    /**
     * This field and payMonth below are mapped from sfpaymoney_price and paymonth_price. The field
     * names differ from the keys, so only the annotation decides the JSON mapping.
     */
    @SerializedName("sfpaymoney_price")
    int sfMoney = 0;
    @SerializedName("paymonth_price")
    int payMonth = 0;
    @SerializedName("totalInterest")
    int totalInterest = 0;
    /**
     * Read from the key totalCost rather than from a key matching the field name.
     */
    @SerializedName("totalCost")
    int totalBaseCost = 0;
    @SerializedName("totalInsurance")
    int totalInsurance = 0;
    @SerializedName("loveInsurance")
    int loveInsurance = 0;
    /**
     * The only double among the amounts; every other total here is an int.
     */
    @SerializedName("price")
    double price = 0;
    @SerializedName("carName")
    String carName = "";

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public void setTotalInsurance(int totalInsurance) {
        this.totalInsurance = totalInsurance;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplacement() {
        return displacement;
    }

    public int getChairCount() {
        return chairCount;
    }

    public int getRatio() {
        return ratio;
    }

    public int getYears() {
        return years;
    }

    public ArrayList<Integer> getYearsArr() {
        return yearsArr;
    }

    /**
     * Returns the list read from the ratioArr key.
     */
    public ArrayList<Integer> getRotioArr() {
        return ratioArr;
    }

    public int getSfMoney() {
        return sfMoney;
    }

    public int getPayMonth() {
        return payMonth;
    }

    public int getTotalInterest() {
        return totalInterest;
    }

    public int getTotalBaseCost() {
        return totalBaseCost;
    }

    public int getTotalInsurance() {
        return totalInsurance;
    }

    public ArrayList<LoansInfo> getLoansInfo() {
        return loansInfo;
    }

    public ArrayList<CalculatorBaseFee> getBaseFee() {
        return baseFee;
    }

    public ArrayList<CalculatorBaseFee> getCompulsoryInsurance() {
        return compulsoryInsurance;
    }

    public ArrayList<CalculatorBaseFee> getCommercialInsurance() {
        return commercialInsurance;
    }

    public int getLoveInsurance() {
        return loveInsurance;
    }

    public double getPrice() {
        return price;
    }

    public String getCarName() {
        return carName;
    }
}

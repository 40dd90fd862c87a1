/*
 * Holds a JSON response on top of Entity, parsed by Gson: text fields, a licensing int, two nested
 * risk objects and many option lists. Callers only read it through getters, since it has no
 * setters and no Parcel support. A key missing from the JSON leaves its field null, or 0 for
 * licensing, so the list getters can return null.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Calculator extends Entity {

    @SerializedName("desc")
    private String desc;
    @SerializedName("licensing")
    private int licensing;
    @SerializedName("naturalRisks")
    private String naturalRisks;
    @SerializedName("specialRisks")
    private String specialRisks;
    @SerializedName("vehicleRisks")
    private CalculatorVehicleLoss vehicleRisks;
    @SerializedName("robberyRisks")
    private CalculatorRobberyRisks robberyRisks;
    /**
     * The loan and glass option lists hold strings, while the travel, insurance, third, people,
     * body and driver lists hold integers.
     */
    @SerializedName("loanList")
    private List<String> loanList;
    @SerializedName("purchaseList")
    private List<CalculatorPurchase> purchaseList;
    @SerializedName("travelList")
    private List<Integer> travelList;
    @SerializedName("insuranceList")
    private List<Integer> insuranceList;
    /**
     * The JSON key starts with a capital T while the field starts lowercase; Gson matches the
     * annotation, so the key must stay "ThirdList".
     */
    @SerializedName("ThirdList")
    private List<Integer> thirdList;
    @SerializedName("glassList")
    private List<String> glassList;
    @SerializedName("peopleList")
    private List<Integer> peopleList;
    /**
     * These three keys begin with a single lowercase letter, which gives the getter names
     * getaBodyList, getbBodyList and getcBodyList.
     */
    @SerializedName("aBodyList")
    private List<Integer> aBodyList;
    @SerializedName("bBodyList")
    private List<Integer> bBodyList;
    @SerializedName("cBodyList")
    private List<Integer> cBodyList;
    @SerializedName("driverList")
    private List<Integer> driverList;
    @SerializedName("wadeRisks")
    private String wadeRisks;

    public String getDesc() {
        return desc;
    }

    public int getLicensing() {
        return licensing;
    }

    public String getNaturalRisks() {
        return naturalRisks;
    }

    public String getSpecialRisks() {
        return specialRisks;
    }

    public List<Integer> getThirdList() {
        return thirdList;
    }

    public List<Integer> getDriverList() {
        return driverList;
    }

    public String getWadeRisks() {
        return wadeRisks;
    }

    public CalculatorVehicleLoss getVehicleRisks() {
        return vehicleRisks;
    }

    public CalculatorRobberyRisks getRobberyRisks() {
        return robberyRisks;
    }

    public List<String> getLoanList() {
        return loanList;
    }

    public List<CalculatorPurchase> getPurchaseList() {
        return purchaseList;
    }

    public List<Integer> getTravelList() {
        return travelList;
    }

    public List<Integer> getInsuranceList() {
        return insuranceList;
    }

    public List<String> getGlassList() {
        return glassList;
    }

    public List<Integer> getPeopleList() {
        return peopleList;
    }

    public List<Integer> getaBodyList() {
        return aBodyList;
    }

    public List<Integer> getbBodyList() {
        return bBodyList;
    }

    public List<Integer> getcBodyList() {
        return cBodyList;
    }
}

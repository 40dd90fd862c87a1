package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A motorcycle dealer's page for one brand: the motorcycles it sells.
 */
public class MotoDealerInfoResp {

    @SerializedName("carList")
    private List<MotoDealerCarsResp> carList;

    public List<MotoDealerCarsResp> getCarList() {
        return carList;
    }
}

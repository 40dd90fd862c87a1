/*
 * Gson fills this from the JSON key carOfferList. The getter returns the stored list itself, which
 * stays null when the key is absent.
 */
package com.dorrorel.activity.ui.cars.comparecar.quote.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuoteResp {
    @SerializedName("carOfferList")
    private List<CarOfferListResp> carOfferList;

    public List<CarOfferListResp> getCarOfferList() {
        return carOfferList;
    }

    public void setCarOfferList(List<CarOfferListResp> carOfferList) {
        this.carOfferList = carOfferList;
    }

}

/*
 * Gson envelope reading the "dealerList" array; getDealers returns it as parsed, or null if the
 * key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dealers extends Entity {

    @SerializedName("dealerList")
    private List<Dealer> dealerList;

    public List<Dealer> getDealers() {
        return dealerList;
    }

}

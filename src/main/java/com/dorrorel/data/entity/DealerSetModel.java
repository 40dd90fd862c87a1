/*
 * Gson envelope exposing the JSON "dealerList" array as a list of Dealer; the list is null when
 * the key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerSetModel extends Entity {

    @SerializedName("dealerList")
    private List<Dealer> dealerList;

    public List<Dealer> getDealerList() {
        return dealerList;
    }
}

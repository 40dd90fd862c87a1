/*
 * Plain Gson holder for an ask-price response: the main dealer list and a second list from
 * otherdealerList, both public and null when absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AskPriceDealersResp {

    @SerializedName("dealerList")
    public ArrayList<NewDealer> dealerModels;

    @SerializedName("otherdealerList")
    public ArrayList<NewDealer> otherDealerModels;
}

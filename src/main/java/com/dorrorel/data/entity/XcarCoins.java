/*
 * One page of coin records; isFinal is true for any hasMore value other than 1, including the 0
 * left by a missing key.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XcarCoins extends Entity {

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<XcarCoin> coins;

    public boolean isFinal() {
        return hasMore != 1;
    }

    public List<XcarCoin> getList() {
        return coins;
    }
}

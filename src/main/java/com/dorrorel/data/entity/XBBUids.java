/*
 * Adds one Gson-mapped string, from JSON key "quote", to CommEntity.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class XBBUids extends CommEntity {

    @SerializedName("quote")
    private String quote;

    public String getQuote() {
        return quote;
    }
}

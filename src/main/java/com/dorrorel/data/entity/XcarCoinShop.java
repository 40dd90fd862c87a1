/*
 * Holds the mall page URL from the mallUrl key; it is null when the key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class XcarCoinShop extends Entity{

    @SerializedName("mallUrl")
    private String mallUrl;

    public String getMallUrl() {
        return mallUrl;
    }
}

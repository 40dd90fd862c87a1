/*
 * Read-only holder for the randomCode string that Gson parses from a reply.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class LoginRandomCode extends Entity{

    @SerializedName("randomCode")
    private String randomCode;

    public String getRandomCode() {
        return randomCode;
    }
}

/*
 * Holds three strings that Gson parses from the keys key, hash and persistentId; the last is
 * stored in id and read through getId.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {
    @SerializedName("key")
    private String key;
    @SerializedName("hash")
    private String hash;
    @SerializedName("persistentId")
    private String id;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}

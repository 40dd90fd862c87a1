/*
 * Digest entry mapped from JSON with an id and a name; getDigestNam and setDigestNam read and
 * write the digestName field.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.google.gson.annotations.SerializedName;

public class DigestItem {
    @SerializedName("digestId")
    private int digestId;
    @SerializedName("digestName")
    private String digestName;

    public int getDigestId() {
        return digestId;
    }

    public void setDigestId(int digestId) {
        this.digestId = digestId;
    }

    public String getDigestNam() {
        return digestName;
    }

    public void setDigestNam(String digestNam) {
        this.digestName = digestNam;
    }
}

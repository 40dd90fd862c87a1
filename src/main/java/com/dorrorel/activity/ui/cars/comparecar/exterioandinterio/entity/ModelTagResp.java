/*
 * Holds one tag id and its label, filled by Gson from the modelTagId and modelTag JSON keys.
 * Unlike CarListResp it carries no image list and is not Parcelable.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity;

import com.google.gson.annotations.SerializedName;

public class ModelTagResp {

    @SerializedName("modelTagId")
    private int modelTagId;
    @SerializedName("modelTag")
    private String modelTag;

    public int getModelTagId() {
        return modelTagId;
    }

    public void setModelTagId(int modelTagId) {
        this.modelTagId = modelTagId;
    }

    public String getModelTag() {
        return modelTag;
    }

    public void setModelTag(String modelTag) {
        this.modelTag = modelTag;
    }
}

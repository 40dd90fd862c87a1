/*
 * Base for search-result sections and items. It holds a type and title set in the constructor and
 * readable from JSON, plus a moreType field.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class MultiBaseData {
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;

    /**
     * Has no annotation, so it is set by code, or, under default Gson settings, by a JSON key
     * named moreType.
     */
    public int moreType;

    public MultiBaseData(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return "MultiBaseData[" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", moreType=" + moreType +
                ']';
    }
}

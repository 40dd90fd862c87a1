/*
 * Holds the list of strings parsed from the "hotSearch" key; it is null when that key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotSearch extends Entity {

    @SerializedName("hotSearch")
    private List<String> hotSearch;

    public List<String> getHotSearch() {
        return hotSearch;
    }
}

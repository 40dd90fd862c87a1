/*
 * Wraps the list of series entries that Gson maps from the "list" key of a response.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostHotSeries extends Entity {
    @SerializedName("list")
    private List<SeriesInfo> list;

    public List<SeriesInfo> getList() {
        return list;
    }
}

/*
 * Gson model for a page of TopicSearch items; hasMore() is true only when the JSON sends 1.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicSearchs extends Entity {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<TopicSearch> list;

    public boolean hasMore() {
    	return hasMore == 1;
	}

    public List<TopicSearch> getList() {
        return list;
    }
}

/*
 * Read-only holder for one keyword record that Gson fills from the id, title, total and type JSON
 * keys; it offers getters and no setters.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class KeywordInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("total")
    private int total;
    @SerializedName("type")
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }
}

/*
 * Simple Gson-mapped pair of a name and a description, with getters and setters and no other
 * logic.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CommentItem  {
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;

    public CommentItem() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

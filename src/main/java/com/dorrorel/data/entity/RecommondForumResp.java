/*
 * Holds two forum lists parsed from "list" and "oftenList", plus a brokenNetData flag. The flag
 * has no @SerializedName, so Gson maps it under its own field name.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommondForumResp {

    @SerializedName("list")
    private List<ForumResp> list;

    @SerializedName("oftenList")
    private List<ForumResp> oftenList;


    /**
     * Starts false. Gson uses the no-argument constructor, so the flag stays false unless the JSON
     * supplies it.
     */
    private boolean brokenNetData = false;


    public RecommondForumResp() {

    }


    /**
     * Sets only the flag; both lists stay null.
     */
    public RecommondForumResp(boolean brokenNetData) {
        this.brokenNetData = brokenNetData;
    }

    public List<ForumResp> getList() {
        return list;
    }

    public void setList(List<ForumResp> list) {
        this.list = list;
    }

    public List<ForumResp> getOftenList() {
        return oftenList;
    }

    public void setOftenList(List<ForumResp> oftenList) {
        this.oftenList = oftenList;
    }


    public boolean isBrokenNetData() {
        return brokenNetData;
    }

    public void setBrokenNetData(boolean brokenNetData) {
        this.brokenNetData = brokenNetData;
    }
}

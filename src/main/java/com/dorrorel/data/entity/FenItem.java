/*
 * Plain Gson-mapped record of a wid, a name, an ename and a score, with a getter and setter for
 * each and no parcel support.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class FenItem {

    @SerializedName("wid")
    private int wid;
    @SerializedName("name")
    private String name;
    @SerializedName("ename")
    private String ename;
    /**
     * Score is held as a string, so no numeric parsing happens here.
     */
    @SerializedName("score")
    private String score;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}

/*
 * Holds one push payload as Gson builds it from JSON, each field taking the value under the key in
 * its @SerializedName. After parsing, most fields are read-only. Only the three tv fields have
 * setters, so they are the ones other code can overwrite. The nested Type annotation carries a set
 * of int constants alongside the payload.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushEntity {

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "categoryId")
    private int categoryId;

    @SerializedName(value = "link")
    private String link;

    /**
     * Filled from the short JSON key "pt", not "pubTime". Changing the key here changes which JSON
     * value lands in this field.
     */
    @SerializedName(value = "pt")
    private String pubTime;

    @SerializedName(value = "pushid")
    private int pushId;

    @SerializedName(value = "tvType")
    private String tvType;

    @SerializedName(value = "tvId")
    private String tvId;

    @SerializedName(value = "tvLink")
    private String tvLink;

    /**
     * A long, unlike pushId and categoryId, so an id above the int range parses without
     * overflowing.
     */
    @SerializedName(value = "id")
    private long id;


    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getPushId() {
        return pushId;
    }

    public int getType() {
        return type;
    }

    public String getTvId() {
        return tvId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTvType() {
        return tvType;
    }

    public void setTvType(String tvType) {
        this.tvType = tvType;
    }

    public String getTvLink() {
        return tvLink;
    }

    public void setTvLink(String tvLink) {
        this.tvLink = tvLink;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so reflection cannot see it. Its
     * members are implicitly public static final ints, which makes them usable as switch labels.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_INVALIDATE = 0;
        int TYPE_SPECIAL = 1;
        int TYPE_NEWS = 2;
        int TYPE_POST = 3;
        int TYPE_HOT_PIC = 4;
        int TYPE_SIGN = 5;
        int TYPE_PEOPLE = 6;
        int TYPE_XTV = 7;
        int TYPE_XCAR = 8;
        int TYPE_REPLY = 9;
        int TYPE_MESSAGE = 10;
        int TYPE_ARTICLE_PICS = 11;
        int TYPE_X_Attitude = 12;
        int TYPE_XBB = 13;
        int TYPE_TOPIC = 14;
        int TYPE_LIVE = 15;
        int TYPE_SELF_MEDIA = 16;
        int TYPE_SELF_MEDIA_VIDEO = 19;
    }
}

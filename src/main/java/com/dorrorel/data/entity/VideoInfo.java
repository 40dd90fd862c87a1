/*
 * Describes one video item: Gson fills it from JSON, it moves between components as a Parcelable,
 * it tells a multi-type list adapter which layout to use through getItemType, and it reports
 * tvType and id to the RemoveDuplicateHelper interface. Several integer flags from the server
 * (isCollected, isSupport, is_vip, barrageType) are read as booleans that hold only when the value
 * is 1. itemType exists on the client only: it has no JSON key annotation and is not parceled. The
 * Parcel constructor and writeToParcel must keep the same order of 25 fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class VideoInfo implements Parcelable, MultiItemEntity, RemoveDuplicateHelper {

    @SuppressWarnings("unused")
    public VideoInfo() {
        //just for json parse need
    }

    /**
     * Sets only itemType; every server field keeps its default, and title stays an empty string.
     */
    @SuppressWarnings("unused")
    public VideoInfo(int type) {
        this.itemType = type;
    }

    @SerializedName("_id")
    private long id;
    @SerializedName("type")
    private int type;
    @SerializedName("tvType")
    private int tvType;
    @SerializedName("tvLink")
    private String tvLink;
    /**
     * Starts as an empty string, so an instance built by a constructor has a non-null title until
     * Gson or a Parcel overwrites it; a null title written to a Parcel comes back null.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("desc")
    private String desc;
    @SerializedName("screenshotBig")
    private String screenshotBig;
    @SerializedName("screenshotSmall")
    private String screenshotSmall;
    @SerializedName("duration")
    private String duration;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("playCount")
    private String playCount;
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("webLink")
    private String webLink;
    /**
     * Stored as the server's int; isCollected() treats only 1 as true, and setIsCollected writes
     * the raw int back.
     */
    @SerializedName("isCollected")
    private int collected;
    @SerializedName("isSupport")
    private int support;
    @SerializedName("praiseCount")
    private int praiseCount;
    @SerializedName("uid")
    private String uid;
    @SerializedName("userName")
    private String userName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("user_type")
    private int userType;
    @SerializedName("followStatus")
    private int followStatus;
    /**
     * barrageEnable() returns true only when this is 1.
     */
    @SerializedName("barrageType")
    private int barrageType;


    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel has itemType 0 until
     * setItemType is called.
     */
    private int itemType;

    public boolean barrageEnable(){
        return barrageType == 1;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTvType() {
        return tvType;
    }

    public String getTvLink() {
        return tvLink;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getScreenshotBig() {
        return screenshotBig;
    }

    public String getScreenshotSmall() {
        return screenshotSmall;
    }

    public String getDuration() {
        return duration;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPlayCount() {
        return playCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getWebLink() {
        return webLink;
    }

    public boolean isCollected() {
        return collected == 1;
    }

    public void setIsCollected(int isCollected) {
        this.collected = isCollected;
    }

    public boolean isSupport() {
        return support == 1;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setIsSupport(int isSupport) {
        this.support = isSupport;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public int getUserType() {
        return userType;
    }

    public String getPutTime() {
        return putTime;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Reads the long id first, then ints and strings in exactly the order writeToParcel writes
     * them, with barrageType last; itemType is not among them.
     */
    protected VideoInfo(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        tvType = in.readInt();
        tvLink = in.readString();
        title = in.readString();
        desc = in.readString();
        screenshotBig = in.readString();
        screenshotSmall = in.readString();
        duration = in.readString();
        putTime = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        playCount = in.readString();
        commentCount = in.readInt();
        webLink = in.readString();
        collected = in.readInt();
        support = in.readInt();
        praiseCount = in.readInt();
        uid = in.readString();
        userName = in.readString();
        icon = in.readString();
        vip = in.readInt();
        userType = in.readInt();
        followStatus = in.readInt();
        barrageType = in.readInt();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 fields in the order the Parcel constructor reads them; moving a line here without
     * moving its read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(tvType);
        dest.writeString(tvLink);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(screenshotBig);
        dest.writeString(screenshotSmall);
        dest.writeString(duration);
        dest.writeString(putTime);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(playCount);
        dest.writeInt(commentCount);
        dest.writeString(webLink);
        dest.writeInt(collected);
        dest.writeInt(support);
        dest.writeInt(praiseCount);
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(icon);
        dest.writeInt(vip);
        dest.writeInt(userType);
        dest.writeInt(followStatus);
        dest.writeInt(barrageType);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The list adapter calls this to pick a view type; the value is set by the int constructor or
     * by setItemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns true for every instance.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    /**
     * tvType is returned boxed as an Integer, and getRdhId returns id boxed as a Long; under
     * equals a Long never equals an Integer, even for the same number.
     */
    @Override
    public Object getRdhType() {
        return tvType;
    }

    @Override
    public Object getRdhId() {
        return id;
    }

}

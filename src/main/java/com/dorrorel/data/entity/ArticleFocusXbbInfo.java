/*
 * Holds one topic entry that Gson fills from JSON through the @SerializedName keys, and carries it
 * between Android components as a Parcelable. Every field has a plain getter and setter. Nothing
 * is derived or checked, so null strings and zero numbers pass through as given. Sizes and view
 * counts are kept as the strings received. writeToParcel and the Parcel constructor must handle
 * the same eleven fields in the same order, because a Parcel stores no field names; CREATOR is
 * what Android uses to rebuild the object.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleFocusXbbInfo implements Parcelable {
    @SerializedName("xid") // 当前话题id
    private long xid;
    @SerializedName("uid") // 话题发起人用户uid
    private long uid;
    @SerializedName("softPicCount") // 软文图片个数
    private int softPicCount;
    @SerializedName("type") // 图片类型
    private int type;
    @SerializedName("describe") // 话题简介
    private String describe;
    @SerializedName("views") // 浏览数
    private String views;
    @SerializedName("imageUrl") // 小图地址
    private String imageUrl;
    @SerializedName("width") // 话题宽度
    private String width;
    @SerializedName("height") // 话题高度
    private String height;
    @SerializedName("tvlink") // 播放链接
    private String tvlink;
    @SerializedName("tag") // 话题标签
    private String tag;

    public long getXid() {
        return xid;
    }

    /**
     * The int argument is widened to the long field on assignment; Gson and the Parcel constructor
     * write the long field directly.
     */
    public void setXid(int xid) {
        this.xid = xid;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Same int-to-long widening as setXid.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTvlink() {
        return tvlink;
    }

    public void setTvlink(String tvlink) {
        this.tvlink = tvlink;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSoftPicCount() {
        return softPicCount;
    }

    public void setSoftPicCount(int softPicCount) {
        this.softPicCount = softPicCount;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is two longs, two ints, then seven strings from describe to tag. A new field has
        // to be added at the same position here and in the Parcel constructor.
        dest.writeLong(this.xid);
        dest.writeLong(this.uid);
        dest.writeInt(this.softPicCount);
        dest.writeInt(this.type);
        dest.writeString(this.describe);
        dest.writeString(this.views);
        dest.writeString(this.imageUrl);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.tvlink);
        dest.writeString(this.tag);
    }

    /**
     * Public no-argument constructor for building an instance by hand and filling it through the
     * setters.
     */
    public ArticleFocusXbbInfo() {
    }

    protected ArticleFocusXbbInfo(Parcel in) {
        // Reads in exactly the write order; any mismatch shifts every later value, e.g. swapping
        // views and imageUrl would put the URL into views.
        this.xid = in.readLong();
        this.uid = in.readLong();
        this.softPicCount = in.readInt();
        this.type = in.readInt();
        this.describe = in.readString();
        this.views = in.readString();
        this.imageUrl = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.tvlink = in.readString();
        this.tag = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR when unparceling, so renaming it
     * breaks rebuilding from a Parcel.
     */
    public static final Creator<ArticleFocusXbbInfo> CREATOR = new Creator<ArticleFocusXbbInfo>() {
        @Override
        public ArticleFocusXbbInfo createFromParcel(Parcel source) {
            return new ArticleFocusXbbInfo(source);
        }

        @Override
        public ArticleFocusXbbInfo[] newArray(int size) {
            return new ArticleFocusXbbInfo[size];
        }
    };
}

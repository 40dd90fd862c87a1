/*
 * Carries the header data of an editor-help section: type, id, title, view and pv counts as
 * strings, an image URL and a list of strings from pushUser. Gson fills the package-private
 * fields, and the setters let other code build or adjust an instance. Articles writes it with
 * writeParcelable, which depends on CREATOR to rebuild it.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleXBBInfo implements Parcelable {
    @SerializedName("type")
    int type;
    /**
     * Maps the JSON key _id, not id.
     */
    @SerializedName("_id")
    long id;
    @SerializedName("title")
    String xbbTitle;
    @SerializedName("views")
    String viewCount;
    @SerializedName("pvNum")
    String pvNum;
    @SerializedName("imageUrl")
    String imgUrl;
    @SerializedName("pushUser")
    List<String> userImgs;

    /**
     * Reads in writeToParcel's order: int, long, four strings, then the string list.
     * createStringArrayList returns null when a null list was written.
     */
    protected ArticleXBBInfo(Parcel in) {
        type = in.readInt();
        id = in.readLong();
        xbbTitle = in.readString();
        viewCount = in.readString();
        pvNum = in.readString();
        imgUrl = in.readString();
        userImgs = in.createStringArrayList();
    }

    public ArticleXBBInfo(){}

    public static final Creator<ArticleXBBInfo> CREATOR = new Creator<ArticleXBBInfo>() {
        @Override
        public ArticleXBBInfo createFromParcel(Parcel in) {
            return new ArticleXBBInfo(in);
        }

        @Override
        public ArticleXBBInfo[] newArray(int size) {
            return new ArticleXBBInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getXbbTitle() {
        return xbbTitle;
    }

    public void setXbbTitle(String xbbTitle) {
        this.xbbTitle = xbbTitle;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getPvNum() {
        return pvNum;
    }

    public void setPvNum(String pvNum) {
        this.pvNum = pvNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getUserImgs() {
        return userImgs;
    }

    public void setUserImgs(List<String> userImgs) {
        this.userImgs = userImgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(xbbTitle);
        dest.writeString(viewCount);
        dest.writeString(pvNum);
        dest.writeString(imgUrl);
        // writeStringList writes the count and then each string, which createStringArrayList in
        // the constructor reverses.
        dest.writeStringList(userImgs);
    }
}

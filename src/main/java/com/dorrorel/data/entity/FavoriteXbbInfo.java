/*
 * Carries the media and content details nested inside a favorited content post: id, title, cover
 * image and size, video fields, caption, tag, extra images and a show status. Gson fills it from
 * the "xbbInfo" object. Every field is written to and read from the parcel in one fixed order, so
 * the whole object survives a round trip.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteXbbInfo implements Parcelable {

    @SerializedName("xbbContentId") private long contentId;
    @SerializedName("xbbContentTitle") private String title;
    @SerializedName("xbbImageUrl") private String imageUrl;
    /**
     * Width and height are plain ints, so both are 0 when the keys are missing.
     */
    @SerializedName("width") private int width;
    @SerializedName("height") private int height;
    /**
     * Duration is kept as the string sent by the server, with no parsing into a number.
     */
    @SerializedName("duration") private String duration;
    @SerializedName("qiniu_id") private String videoId;
    @SerializedName("tvlink") private String tvlink;
    @SerializedName("imgexplain") private String imageExplain;
    @SerializedName("xbbTag") private String tag;
    /**
     * Holds extra image URLs. It stays null if the key is absent, because no default list is set.
     */
    @SerializedName("moreImage") private List<String> images;
    @SerializedName("showstatus") private int showStatus;

    public long getId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTvlink() {
        return tvlink;
    }

    public String getImagexplain() {
        return imageExplain;
    }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public List<String> getImages() {
        return images;
    }

    public int getShowstatus() {
        return showStatus;
    }

    public FavoriteXbbInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
        dest.writeString(videoId);
        dest.writeString(tvlink);
        dest.writeString(imageExplain);
        dest.writeString(tag);
        // writeStringList also accepts a null list, and createStringArrayList then returns null,
        // so a missing image list stays missing after unparcelling.
        dest.writeStringList(images);
        dest.writeInt(showStatus);
    }

    /**
     * Reads in exactly writeToParcel's order. Any field added to one side must be added at the
     * same position in the other.
     */
    protected FavoriteXbbInfo(Parcel in) {
        contentId = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
        videoId = in.readString();
        tvlink = in.readString();
        imageExplain = in.readString();
        tag = in.readString();
        images = in.createStringArrayList();
        showStatus = in.readInt();
    }

    public static final Creator<FavoriteXbbInfo> CREATOR = new Creator<FavoriteXbbInfo>() {
        @Override
        public FavoriteXbbInfo createFromParcel(Parcel source) {
            return new FavoriteXbbInfo(source);
        }

        @Override
        public FavoriteXbbInfo[] newArray(int size) {
            return new FavoriteXbbInfo[size];
        }
    };
}

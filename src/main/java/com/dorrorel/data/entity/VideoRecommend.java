/*
 * Describes one recommended video item that Gson parses, that travels as a Parcelable, and that a
 * multi-type list adapter types through getItemType. Unlike VideoInfo, it writes itemType into the
 * Parcel, so the view type survives a round trip. The Parcel constructor and writeToParcel share
 * an order of 11 values: type, id, six strings, itemType, then browseCount and copywriter.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class VideoRecommend implements Parcelable, MultiItemEntity {

    /**
     * type is the server's value and is separate from itemType, which drives the adapter.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("_id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("playCount")
    private String playCount;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("duration")
    private String duration;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    public VideoRecommend() {
    }

    /**
     * Sets only itemType; all JSON fields stay null or 0.
     */
    public VideoRecommend(int itemType) {
        this.itemType = itemType;
    }


    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getPutTime() {
        return putTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * itemType is read between duration and browseCount, matching writeToParcel; any field added
     * later must go at the same position on both sides.
     */
    protected VideoRecommend(Parcel in) {
        type = in.readInt();
        id = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        playCount = in.readString();
        putTime = in.readString();
        requestId = in.readString();
        duration = in.readString();
        itemType = in.readInt();
        browseCount = in.readString();
        copywriter = in.readString();
    }

    public static final Creator<VideoRecommend> CREATOR = new Creator<VideoRecommend>() {
        @Override
        public VideoRecommend createFromParcel(Parcel in) {
            return new VideoRecommend(in);
        }

        @Override
        public VideoRecommend[] newArray(int size) {
            return new VideoRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(playCount);
        dest.writeString(putTime);
        dest.writeString(requestId);
        dest.writeString(duration);
        dest.writeInt(itemType);
        dest.writeString(browseCount);
        dest.writeString(copywriter);
    }

    /**
     * Has no JSON key annotation; it is set by the int constructor, by setItemType or from a
     * Parcel.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The list adapter reads this to choose the layout for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}

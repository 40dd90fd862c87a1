/*
 * Holds one recommended news row parsed by Gson. It implements the MultiItemEntity interface of
 * the com.chad.library adapter, whose getItemType returns itemType to that adapter. Rows can also
 * be built directly with a given itemType. All eight fields cross a Parcel in a fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class RecommendNews implements Parcelable, MultiItemEntity {

    /**
     * Because RECOMMEND_SERIES_NEWS_TYPE is 0, an itemType left unset, by JSON without an
     * "itemType" key or by the no-arg constructor, equals it.
     */
    public final static int RECOMMEND_SERIES_NEWS_SECTION_TYPE = 2;
    public final static int RECOMMEND_SERIES_TYPE = 1;
    public final static int RECOMMEND_SERIES_NEWS_TYPE = 0;

    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "_id")
    private long id;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "imageUrl")
    private String imageUrl;
    /**
     * A String as received; the count is not converted to a number here.
     */
    @SerializedName(value = "commentCount")
    private String commentCount;
    @SerializedName(value = "time")
    private long time;
    @SerializedName(value = "request_id")
    private String requestId;
    @SerializedName(value = "itemType")
    private int itemType;

    /**
     * Sets only itemType. Every other field keeps its default, 0 for numbers and null for strings.
     */
    public RecommendNews(int itemType) {
        this.itemType = itemType;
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

    public String getCommentCount() {
        return commentCount;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Writes eight values in a fixed order, and the Parcel constructor reads them in the same
     * order. requestId has no getter but still travels through the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.commentCount);
        dest.writeLong(this.time);
        dest.writeString(this.requestId);
        dest.writeInt(this.itemType);
    }

    public RecommendNews() {
    }

    protected RecommendNews(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.commentCount = in.readString();
        this.time = in.readLong();
        this.requestId = in.readString();
        this.itemType = in.readInt();
    }

    public static final Creator<RecommendNews> CREATOR = new Creator<RecommendNews>() {

        @Override
        public RecommendNews createFromParcel(final Parcel source) {
            return new RecommendNews(source);
        }

        @Override
        public RecommendNews[] newArray(final int size) {
            return new RecommendNews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

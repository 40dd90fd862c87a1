/*
 * Holds one car series from a search response: Gson fills the annotated fields from JSON keys, the
 * getters expose them, and a few getters turn integer flags into booleans. The Parcelable part
 * carries only the series id, name, level, image, local price, web link, forum name, forum id and
 * mids across a Parcel. Every other field is back at its default after a round trip, so a receiver
 * of a parcelled copy sees null lists and strings, zero counts and false flags.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSeriesInfo implements Parcelable {
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("level")
    private String level;
    @SerializedName("seriesImage")
    private String seriesImage;
    @SerializedName("localPrice")
    private String localPrice;
    @SerializedName("webLink")
    private String webLink;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("forumId")
    private long forumId;
    @SerializedName("m_comfuel")
    private String comfuel;
    @SerializedName("m_disl")
    private String disl;
    @SerializedName("m_transtype")
    private String transtype;
    @SerializedName("newFlag")
    private int newFlag;
    @SerializedName("stopSale")
    private int stopSale;
    @SerializedName("topFlag")
    private int topFlag;
    @SerializedName("picList")
    private List<SearchPicImages> picList;
    @SerializedName("videoCount")
    private int videoCount;
    @SerializedName("videoPic")
    private String videoPic;
    @SerializedName("midList")
    private List<SearchCar> midList;
    @SerializedName("alias")
    private String alias;
    @SerializedName("mids")
    private String mids;
    /**
     * Has no SerializedName and is set through setLast. It is not written to a Parcel, so a
     * parcelled copy always reads false here.
     */
    private boolean last;
    @SerializedName("sourceUrl")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    public String getMids() {
        return mids;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getLevel() {
        return level;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getForumName() {
        return forumName;
    }

    public long getForumId() {
        return forumId;
    }

    public String getComfuel() {
        return comfuel;
    }

    public String getDisl() {
        return disl;
    }

    public String getTranstype() {
        return transtype;
    }

    /**
     * True only when newFlag is exactly 1. A value of 0 or 2, or a key missing from the JSON
     * (which leaves the field at 0), all give false.
     */
    public boolean isNewFlag() {
        return newFlag == 1;
    }

    /**
     * Uses the same rule as isNewFlag: a stopSale of 1 gives true, and any other value gives
     * false.
     */
    public boolean isStopSale() {
        return stopSale == 1;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public List<SearchPicImages> getPicList() {
        return picList;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getVideoPic() {
        return videoPic;
    }

    /**
     * Returns the list parsed from the JSON key midList, not the mids string that getMids returns.
     */
    public List<SearchCar> getCarList() {
        return midList;
    }

    public String getAlias() {
        return alias;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public SearchSeriesInfo() {
    }

    public static final Creator<SearchSeriesInfo> CREATOR = new Creator<SearchSeriesInfo>() {
        @Override
        public SearchSeriesInfo createFromParcel(Parcel in) {
            return new SearchSeriesInfo(in);
        }

        @Override
        public SearchSeriesInfo[] newArray(int size) {
            return new SearchSeriesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding or moving a field needs the same change in both places, or every later read picks up
     * the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.level);
        dest.writeString(this.seriesImage);
        dest.writeString(this.localPrice);
        dest.writeString(this.webLink);
        dest.writeString(this.forumName);
        dest.writeLong(this.forumId);
        dest.writeString(this.mids);
    }

    /**
     * Rebuilds the nine parcelled fields in write order. picList, midList, the flags, sourceUrl
     * and the other unwritten fields stay null, zero or false.
     */
    protected SearchSeriesInfo(Parcel in) {
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.level = in.readString();
        this.seriesImage = in.readString();
        this.localPrice = in.readString();
        this.webLink = in.readString();
        this.forumName = in.readString();
        this.forumId = in.readLong();
        this.mids = in.readString();
    }
}

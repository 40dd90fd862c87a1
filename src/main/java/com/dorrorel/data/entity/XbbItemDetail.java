/*
 * Carries the body of one feed item, filled by Gson from JSON keys and passed between Android
 * components as a Parcelable. The body covers the title, cover image and its size, duration, video
 * link and hash, tag, image lists, and a group of play fields (time, URLs, type, status, views,
 * notice). Most fields are only read through getters, while a few setters (title, show status,
 * play notice and the play fields) let callers change a parsed instance in place. The Parcel
 * constructor and writeToParcel must keep the same field order and types.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XbbItemDetail implements Parcelable {
    /**
     * Two status codes for showStatus; the class stores whatever int the JSON holds and compares
     * it to neither.
     */
    public static final int SHOW_STATUS_NORMAL = 0x00000001;
    public static final int SHOW_STATUS_DELETE = 0x00000002;
    /**
     * class is a Java keyword, so this key is mapped to classType and read back through getSclass.
     */
    @SerializedName("class")
    int classType;
    @SerializedName("id")
    long itemId;
    @SerializedName("title")
    String title;
    @SerializedName("imageUrl")
    String imageUrl;
    @SerializedName("height")
    int height;
    @SerializedName("width")
    int width;
    @SerializedName("duration")
    String duration;
    @SerializedName("showstatus")
    int showStatus;
    @SerializedName("tvlink")
    String videoLink;
    @SerializedName("hash")
    String videoHash;
    @SerializedName("tag")
    String tag;
    @SerializedName("moreimage")
    List<String> moreImages;
    /**
     * Int form of the play time, from its own key next to the string playtime; the two are set
     * separately and never derived from each other.
     */
    @SerializedName("playtimeInt")
    int playtimeSeconds;
    @SerializedName("playtime")
    String playTime;
    @SerializedName("playurl")
    String playUrl;
    @SerializedName("playback")
    String playBackUrl;
    @SerializedName("playtype")
    String playType;
    @SerializedName("playing")
    int playingStatus;
    @SerializedName("playviews")
    String playViews;
    @SerializedName("playnotice")
    int playNotice;
    @SerializedName("mediaImage")
    private List<String> mediaImage;
    @SerializedName("mediaType")
    int mediaType;
    @SerializedName("smallmediaImage")
    private List<String> smallMediaImage;

    @SerializedName("softPics")
    private List<XBBImageEntity> previewImages;
    @SerializedName("imgexplain")
    String imageExplain;

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Reads in writeToParcel's order, which differs from the declaration order: id first, then
     * title, then classType. A string or string list written as null comes back as null.
     */
    protected XbbItemDetail(Parcel in) {
        itemId = in.readLong();
        title = in.readString();
        classType = in.readInt();
        imageUrl = in.readString();
        height = in.readInt();
        width = in.readInt();
        duration = in.readString();
        imageExplain = in.readString();
        showStatus = in.readInt();
        videoHash = in.readString();
        videoLink = in.readString();
        moreImages = in.createStringArrayList();
        tag = in.readString();
        playtimeSeconds = in.readInt();
        playTime = in.readString();
        playUrl = in.readString();
        playBackUrl = in.readString();
        playType = in.readString();
        playingStatus = in.readInt();
        playViews = in.readString();
        playNotice = in.readInt();
        mediaImage = in.createStringArrayList();
        smallMediaImage = in.createStringArrayList();
        mediaType = in.readInt();
    }

    public static final Creator<XbbItemDetail> CREATOR = new Creator<XbbItemDetail>() {
        @Override
        public XbbItemDetail createFromParcel(Parcel in) {
            return new XbbItemDetail(in);
        }

        @Override
        public XbbItemDetail[] newArray(int size) {
            return new XbbItemDetail[size];
        }
    };

    /**
     * Each write has a read at the same position in the Parcel constructor, so a new field must go
     * into both at the same place. Ints cannot be null, so an unset int travels as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.itemId);
        dest.writeString(this.title);
        dest.writeInt(this.classType);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.duration);
        dest.writeString(this.imageExplain);
        dest.writeInt(this.showStatus);
        dest.writeString(this.videoHash);
        dest.writeString(this.videoLink);
        dest.writeStringList(this.moreImages);
        dest.writeString(tag);
        dest.writeInt(playtimeSeconds);
        dest.writeString(playTime);
        dest.writeString(playUrl);
        dest.writeString(playBackUrl);
        dest.writeString(playType);
        dest.writeInt(playingStatus);
        dest.writeString(playViews);
        dest.writeInt(playNotice);
        dest.writeStringList(mediaImage);
        dest.writeStringList(smallMediaImage);
        dest.writeInt(mediaType);
    }

    public List<String> getMediaImage() {
        return mediaImage;
    }

    public List<String> getSmallmediaImage() {
        return smallMediaImage;
    }

    public void setPlayNotice(int playNotice) {
        this.playNotice = playNotice;
    }

    /**
     * Only 1 counts as set; 0, 2 or any other stored value returns false, including after
     * setPlayNotice with such a value.
     */
    public boolean getPlayNotice() {
        return playNotice == 1;
    }

    public String getPlayViews() {
        return playViews;
    }

    public int getPlaytimeInt() {
        return playtimeSeconds;
    }

    public void setPlaytimeInt(int playtimeSeconds) {
        this.playtimeSeconds = playtimeSeconds;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public void setPlayBackUrl(String playBackUrl) {
        this.playBackUrl = playBackUrl;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public int getPlayingStatus() {
        return playingStatus;
    }

    public void setPlayingStatus(int playingStatus) {
        this.playingStatus = playingStatus;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getMoreImages() {
        return moreImages;
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * No range check: any int is stored, not only SHOW_STATUS_NORMAL or SHOW_STATUS_DELETE.
     */
    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public long getId() {
        return itemId;
    }

    public int getHeight() {
        return height;
    }

    public String getImagexplain() {
        return imageExplain;
    }

    public int getSclass() {
        return classType;
    }

    public int getWidth() {
        return width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTimeLength() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoHash() {
        return videoHash;
    }

    public String getVideoLink() {
        return videoLink;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or empty imgexplain gives false;
     * any non-empty text, even one space, gives true.
     */
    public boolean getHasImageUpdate() {
        return !TextUtils.isEmpty(imageExplain);
    }

    public List<XBBImageEntity> getPreviewImages() {
        return previewImages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No-argument constructor for building an instance without a Parcel, which Gson can use when
     * creating objects from JSON.
     */
    public XbbItemDetail() {

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}

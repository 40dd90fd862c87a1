/*
 * Holds one block of an xbb's body as Gson fills it from the server's JSON, and carries it between
 * Android components as a Parcelable. The type string decides which fields a reader uses: text for
 * text blocks, picture, smallImg and size for pictures, the video fields and state for videos, and
 * the quote fields when a block quotes another xbb. The Parcel constructor and writeToParcel must
 * list the same eighteen fields in the same order with the same read and write kinds, because a
 * Parcel carries no field names.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One block of an xbb's body: text, a picture or a video ({@link #getType()} is "text", "pic" or
 * "video"; the page adds "cover"), with what a quoted xbb needs when the block quotes one.
 */
public class XBBDetailParagraph implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    @SerializedName("picture")
    private String picture;

    @SerializedName("smallImg")
    private String smallImg;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("video")
    private String video;

    @SerializedName("videoId")
    private String videoId;

    @SerializedName("duration")
    private String duration;

    @SerializedName("videoPlayCount")
    private String videoPlayCount;

    @SerializedName("ptag")
    private String ptag;

    /**
     * Kept as the raw int the server sends; its meaning is left to the code that reads it.
     */
    @SerializedName("quote")
    private int quote;

    @SerializedName("quoteXid")
    private long quoteXid;

    @SerializedName("quoteUid")
    private long quoteUid;

    @SerializedName("quoteDesc")
    private String quoteDesc;

    @SerializedName("quoteUsername")
    private String quoteUsername;

    @SerializedName("canQuote")
    private int canQuote;

    /**
     * 1 when the video can be played; any other value marks it unavailable.
     */
    @SerializedName("state")
    private int state;

    /**
     * Gson builds an instance through a no-argument constructor when one exists, and the setters
     * below let code such as the page's cover block fill an empty paragraph; removing this would
     * leave only the Parcel constructor.
     */
    public XBBDetailParagraph() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public String getPtag() {
        return ptag;
    }

    public void setPtag(String ptag) {
        this.ptag = ptag;
    }

    public int getQuote() {
        return quote;
    }

    public void setQuote(int quote) {
        this.quote = quote;
    }

    public long getQuoteXid() {
        return quoteXid;
    }

    public void setQuoteXid(long quoteXid) {
        this.quoteXid = quoteXid;
    }

    public long getQuoteUid() {
        return quoteUid;
    }

    public void setQuoteUid(long quoteUid) {
        this.quoteUid = quoteUid;
    }

    public String getQuoteDesc() {
        return quoteDesc;
    }

    public void setQuoteDesc(String quoteDesc) {
        this.quoteDesc = quoteDesc;
    }

    public String getQuoteUsername() {
        return quoteUsername;
    }

    public void setQuoteUsername(String quoteUsername) {
        this.quoteUsername = quoteUsername;
    }

    public int getCanQuote() {
        return canQuote;
    }

    public void setCanQuote(int canQuote) {
        this.canQuote = canQuote;
    }

    /**
     * There is no setter, so state only ever comes from the JSON or from a Parcel; a paragraph
     * built with the no-argument constructor keeps 0, which counts as unavailable.
     */
    public int getState() {
        return state;
    }

    /**
     * The literal is compared with equalsIgnoreCase, so a null type gives false instead of
     * throwing, and "TEXT" matches as well as "text"; the same holds for the three checks below.
     */
    public boolean isText() {
        return "text".equalsIgnoreCase(type);
    }

    public boolean isImage() {
        return "pic".equalsIgnoreCase(type);
    }

    public boolean isVideo() {
        return "video".equalsIgnoreCase(type);
    }

    /**
     * The server does not send "cover"; it is only true for a paragraph whose type was set by
     * setType.
     */
    public boolean isCover() {
        return "cover".equalsIgnoreCase(type);
    }

    /**
     * Reads back exactly what writeToParcel wrote, field by field in the same order; readString
     * returns null where null was written, so null strings survive the round trip.
     */
    protected XBBDetailParagraph(Parcel in) {
        type = in.readString();
        text = in.readString();
        picture = in.readString();
        smallImg = in.readString();
        width = in.readInt();
        height = in.readInt();
        video = in.readString();
        videoId = in.readString();
        duration = in.readString();
        videoPlayCount = in.readString();
        ptag = in.readString();
        quote = in.readInt();
        // quoteXid and quoteUid are longs on both sides; writing one as an int while reading it as
        // a long would shift every field after it.
        quoteXid = in.readLong();
        quoteUid = in.readLong();
        quoteDesc = in.readString();
        quoteUsername = in.readString();
        canQuote = in.readInt();
        state = in.readInt();
    }

    /**
     * Any new field has to be added here and in the Parcel constructor at the same position, or
     * later fields are read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(picture);
        dest.writeString(smallImg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(video);
        dest.writeString(videoId);
        dest.writeString(duration);
        dest.writeString(videoPlayCount);
        dest.writeString(ptag);
        dest.writeInt(quote);
        dest.writeLong(quoteXid);
        dest.writeLong(quoteUid);
        dest.writeString(quoteDesc);
        dest.writeString(quoteUsername);
        dest.writeInt(canQuote);
        dest.writeInt(state);
    }

    /**
     * 0 because no block carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the name CREATOR to rebuild paragraphs and arrays of them from a
     * Parcel, so the field must stay public static final.
     */
    public static final Creator<XBBDetailParagraph> CREATOR = new Creator<XBBDetailParagraph>() {
        @Override
        public XBBDetailParagraph createFromParcel(Parcel in) {
            return new XBBDetailParagraph(in);
        }

        @Override
        public XBBDetailParagraph[] newArray(int size) {
            return new XBBDetailParagraph[size];
        }
    };
}

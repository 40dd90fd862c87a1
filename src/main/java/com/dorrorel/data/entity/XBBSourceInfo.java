/*
 * Carries one content item from a JSON feed: Gson fills the annotated fields, while the quote
 * fields, canQuote, playCount, shareLive and shareTitle carry no @SerializedName and can be filled
 * through their setters. Most values are read-only; among the Gson-mapped fields only sourceId and
 * playnotice have setters. Several int flags are read as booleans by comparing them with 1. The
 * whole object crosses Android component boundaries as a Parcelable, where writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XBBSourceInfo implements Parcelable {

    /**
     * JSON key "id" lands here, not in a field named id.
     */
    @SerializedName("id")
    private long sourceId;
    @SerializedName("title")
    private String sourceTitle;
    @SerializedName("imageUrl")
    private String sourceImageUrl;
    @SerializedName("content")
    private String content;

    @SerializedName("imgexplain")
    private String imageNotes;
    @SerializedName("tvlink")
    private String video;
    /**
     * praiseCount and commentCount have package access rather than private, so other classes in
     * this package can write them directly.
     */
    @SerializedName("praiseCount")
    int praiseCount;
    @SerializedName("commentCount")
    int commentCount;
    @SerializedName("webLink")
    private String webLink;
    @SerializedName("moreimage")
    private List<String> moreImages;
    @SerializedName("tag")
    private String tag;
    @SerializedName("duration")
    private String duration;

    /**
     * playtimeInt and playtime come from separate JSON keys and neither is derived from the other;
     * getplaytime returns the string form.
     */
    @SerializedName("playtimeInt")
    private int playtimeInt;
    @SerializedName("playtime")
    private String playtime;
    @SerializedName("playtype")
    private String playtype;//平台
    @SerializedName("playing")
    private int playing;//正在直播标示
    @SerializedName("playviews")
    private String playviews;//直播浏览次数
    /**
     * No int getter exists for this flag; playIsNotice exposes it only as a boolean.
     */
    @SerializedName("playnotice")
    private int playnotice; //是否已预约

    private int quote; //是否含有报价信息 0无  1有
    private long quoteXid;//报价车系id
    private long quoteUid;//行情id
    private int quoteNum ;//点击数
    private String quoteDesc;//描述
    private String quoteUsername;//厂商名称

    private int canQuote; //是否可售车

    private String playCount;//直播次数

    public XBBSourceInfo() {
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

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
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

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPlaynotice(int playnotice) {
        this.playnotice = playnotice;
    }

    public String getDuration() {
        return duration;
    }

    public List<String> getMoreImages() {
        return moreImages;
    }

    public String getTag() {
        return tag;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public String getSourceImageUrl() {
        return sourceImageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageNotes() {
        return imageNotes;
    }

    public String getVideo() {
        return video;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getWebLink() {
        return webLink;
    }

    public int getPlaytimeInt() {
        return playtimeInt;
    }

    public String getplaytime() {
        return playtime;
    }

    public String getPlaytype() {
        return playtype;
    }

    public int getPlaying() {
        return playing;
    }

    public String getPlayviews() {
        return playviews;
    }

    /**
     * True only when playnotice is exactly 1, so a value of 0 or 2 gives false.
     */
    public boolean playIsNotice() {
        return playnotice == 1;
    }

    /**
     * Starts at 0, so isShareLive is false until setIsShareLive(1) is called; setIsShareLive(2)
     * also leaves it false.
     */
    private int shareLive = 0;

    public boolean isShareLive() {
        return shareLive == 1;
    }

    public void setIsShareLive(int isShareLive) {
        this.shareLive = isShareLive;
    }

    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;

    }

    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Parcelable.Creator<XBBSourceInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the 28 values in exactly the order writeToParcel writes them; a field added to one
     * method but not at the same position in the other shifts every later read onto the wrong
     * bytes.
     */
    protected XBBSourceInfo(Parcel in) {
        sourceId = in.readLong();
        sourceTitle = in.readString();
        sourceImageUrl = in.readString();
        content = in.readString();
        imageNotes = in.readString();
        video = in.readString();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        webLink = in.readString();
        // Pairs with writeStringList, so a null moreImages comes back as null and an empty list
        // comes back as an empty ArrayList.
        moreImages = in.createStringArrayList();
        tag = in.readString();
        duration = in.readString();
        playtimeInt = in.readInt();
        playtime = in.readString();
        playtype = in.readString();
        playing = in.readInt();
        playviews = in.readString();
        playnotice = in.readInt();
        quote = in.readInt();
        quoteXid = in.readLong();
        quoteUid = in.readLong();
        quoteNum = in.readInt();
        quoteDesc = in.readString();
        quoteUsername = in.readString();
        canQuote = in.readInt();
        playCount = in.readString();
        shareLive = in.readInt();
        shareTitle = in.readString();
    }

    public static final Creator<XBBSourceInfo> CREATOR = new Creator<XBBSourceInfo>() {
        @Override
        public XBBSourceInfo createFromParcel(Parcel in) {
            return new XBBSourceInfo(in);
        }

        @Override
        public XBBSourceInfo[] newArray(int size) {
            return new XBBSourceInfo[size];
        }
    };

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including those Gson does not map, so setter-assigned values such as
     * shareTitle survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sourceId);
        dest.writeString(sourceTitle);
        dest.writeString(sourceImageUrl);
        dest.writeString(content);
        dest.writeString(imageNotes);
        dest.writeString(video);
        dest.writeInt(praiseCount);
        dest.writeInt(commentCount);
        dest.writeString(webLink);
        dest.writeStringList(moreImages);
        dest.writeString(tag);
        dest.writeString(duration);
        dest.writeInt(playtimeInt);
        dest.writeString(playtime);
        dest.writeString(playtype);
        dest.writeInt(playing);
        dest.writeString(playviews);
        dest.writeInt(playnotice);
        dest.writeInt(quote);
        dest.writeLong(quoteXid);
        dest.writeLong(quoteUid);
        dest.writeInt(quoteNum);
        dest.writeString(quoteDesc);
        dest.writeString(quoteUsername);
        dest.writeInt(canQuote);
        dest.writeString(playCount);
        dest.writeInt(shareLive);
        dest.writeString(shareTitle);
    }
}

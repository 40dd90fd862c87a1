/*
 * Holds one video record from JSON, with display strings, numeric ids and counters, and hands out
 * its id and type through the RemoveDuplicateHelper methods. Some values arrive twice under
 * different keys, once as text and once as a number, and the two copies are stored independently.
 * The object is parcelled field by field, with the Parcel constructor mirroring writeToParcel's
 * order, and toString prints every field.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class XTVVideo implements Parcelable, RemoveDuplicateHelper {

    /**
     * JSON key "_id" fills id, which getRdhId hands out.
     */
    @SerializedName("_id")
    private long id;

    @SerializedName("tvType")
    private int type;

    @SerializedName("tvId")
    private String tvId;

    /**
     * Starts as the empty string, so getTitle returns "" rather than null when no title was set,
     * including when Gson, going through the no-arg constructor, finds no title key.
     */
    @SerializedName("title")
    private String title = "";

    @SerializedName("screenshotBig")
    private String screenshotBig;

    @SerializedName("screenshotSmall")
    private String screenshotSmall;

    @SerializedName("duration")
    private String duration;

    /**
     * publicTime is a long taken straight from JSON; no unit conversion is applied here.
     */
    @SerializedName("publicTime")
    private long publicTime;

    @SerializedName("categoryId")
    private int categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("playCount")
    private String playCount;

    /**
     * commentCount holds text and commentNum holds a number; they come from different keys, and
     * each setter changes only its own copy.
     */
    @SerializedName("commentCount")
    private String commentCount;

    @SerializedName("commentNum")
    private int commentNum;

    @SerializedName("webLink")
    private String webLink;

    @SerializedName("tvLink")
    private String tvLink;

    /**
     * durationNum is kept apart from the duration text, and neither is computed from the other.
     */
    @SerializedName("durationNum")
    private int durationNum;

    /**
     * Kept as a raw int; no method here turns it into a boolean.
     */
    @SerializedName("isSupport")
    private int isSupport;

    @SerializedName("praiseCount")
    private String praiseCount;

    /**
     * Leaves every field at its Java default except title.
     */
    public XTVVideo() {
    }

    /**
     * Reads the 18 values in the order writeToParcel writes them. id and publicTime are longs;
     * type, categoryId, commentNum, durationNum and isSupport are ints; the rest are strings.
     */
    protected XTVVideo(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.tvId = in.readString();
        this.title = in.readString();
        this.screenshotBig = in.readString();
        this.screenshotSmall = in.readString();
        this.duration = in.readString();
        this.publicTime = in.readLong();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.playCount = in.readString();
        this.commentCount = in.readString();
        this.commentNum = in.readInt();
        this.webLink = in.readString();
        this.tvLink = in.readString();
        this.durationNum = in.readInt();
        this.isSupport = in.readInt();
        this.praiseCount = in.readString();
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getScreenshotSmall() {
        return screenshotSmall;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getTvId() {
        return tvId;
    }

    public String getTitle() {
        return title;
    }

    public String getScreenshotBig() {
        return screenshotBig;
    }

    public String getDuration() {
        return duration;
    }

    public long getPublicTime() {
        return publicTime;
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

    public String getCommentCount() {
        return commentCount;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setScreenshotBig(String screenshotBig) {
        this.screenshotBig = screenshotBig;
    }

    public void setScreenshotSmall(String screenshotSmall) {
        this.screenshotSmall = screenshotSmall;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
    /**
     * tvLink has a getter but no setter, so within this class only Gson or the Parcel constructor
     * fills it.
     */
    public String getTvLink() {
        return tvLink;
    }

    public int getDurationNum() {
        return durationNum;
    }

    public void setDurationNum(int durationNum) {
        this.durationNum = durationNum;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Boxes id as a Long, while getRdhType below boxes type as an Integer.
     */
    @Override
    public Object getRdhId() {
        return id;
    }

    @Override
    public Object getRdhType() {
        return type;
    }

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    /**
     * Returns 4 for every instance; no field affects it.
     */
    public int getReadType()  {
        return 4;
    }

    /**
     * Prints all 18 fields in declaration order; strings are wrapped in single quotes, and a null
     * string prints as 'null'.
     */
    @Override
    public String toString() {
        return "XTVVideo{" +
                "id=" + id +
                ", type=" + type +
                ", tvId='" + tvId + '\'' +
                ", title='" + title + '\'' +
                ", screenshotBig='" + screenshotBig + '\'' +
                ", screenshotSmall='" + screenshotSmall + '\'' +
                ", duration='" + duration + '\'' +
                ", publicTime=" + publicTime +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", playCount='" + playCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", commentNum=" + commentNum +
                ", webLink='" + webLink + '\'' +
                ", tvLink='" + tvLink + '\'' +
                ", durationNum=" + durationNum +
                ", isSupport=" + isSupport +
                ", praiseCount='" + praiseCount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to the write order, or to the type of a write, must be mirrored in the Parcel
     * constructor, or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.tvId);
        dest.writeString(this.title);
        dest.writeString(this.screenshotBig);
        dest.writeString(this.screenshotSmall);
        dest.writeString(this.duration);
        dest.writeLong(this.publicTime);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.playCount);
        dest.writeString(this.commentCount);
        dest.writeInt(this.commentNum);
        dest.writeString(this.webLink);
        dest.writeString(this.tvLink);
        dest.writeInt(this.durationNum);
        dest.writeInt(this.isSupport);
        dest.writeString(this.praiseCount);
    }

    public static final Creator<XTVVideo> CREATOR = new Creator<XTVVideo>() {
        @Override
        public XTVVideo createFromParcel(Parcel source) {
            return new XTVVideo(source);
        }

        @Override
        public XTVVideo[] newArray(int size) {
            return new XTVVideo[size];
        }
    };
}

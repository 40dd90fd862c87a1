/*
 * Holds one recommended video with its author, counters and the current user's flags, filled from
 * JSON by Gson and passed between components as a Parcelable. Flags such as isCollected,
 * is_report, isSupport, is_vip and barrageType arrive as integers; the accessors treat only 1 as
 * true, and the setters write 1 or 0. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. getRdhId and getRdhType hand the video id and tvType to duplicate
 * removal.
 */
package com.dorrorel.activity.ui.xbb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.ShareInfo;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class RecommendVideoItem implements Parcelable, RemoveDuplicateHelper {

    /**
     * Returned boxed by getRdhId and paired with tvType from getRdhType.
     */
    @SerializedName("_id")
    long videoId;

    @SerializedName("tvType")
    int tvType;

    @SerializedName("tvLink")
    String tvLink;

    @SerializedName("title")
    String title;

    @SerializedName("screenshotBig")
    String screenshotBig;

    @SerializedName("screenshotSmall")
    String screenshotSmall;

    @SerializedName("duration")
    String duration;

    @SerializedName("categoryId")
    int categoryId;

    @SerializedName("categoryName")
    String categoryName;

    @SerializedName("playCount")
    String playCount;

    @SerializedName("commentCount")
    int commentCount;

    @SerializedName("webLink")
    String webLink;

    @SerializedName("praiseCount")
    int praiseCount;

    @SerializedName("shareInfo")
    ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @SerializedName("uid")
    long uid;

    @SerializedName("username")
    String userName;

    @SerializedName("icon")
    String userAvatar;

    @SerializedName("isCollected")
    int isCollected;

    @SerializedName("is_report")
    int isReport;

    @SerializedName("isSupport")
    int isSupport;

    @SerializedName("content")
    String contentText;

    @SerializedName("width")
    int width;

    @SerializedName("height")
    int height;

    /**
     * Parsed from the views key and kept apart from playCount; setVideoPlayCount changes only this
     * value.
     */
    @SerializedName("views")
    private String videoPlayCount;

    @SerializedName("type")
    int type;

    @SerializedName("barrageType")
    private int barrageType;

    public boolean barrageEnable() {
        return barrageType == 1;
    }

    /**
     * isVip and userType are filled only from JSON and are not written to the parcel, so an item
     * rebuilt from a parcel has both at 0.
     */
    @SerializedName("is_vip")
    private int isVip;

    public boolean getIsVip() {
        return isVip == 1;
    }

    @SerializedName("userType")
    private int userType;

    public int getUserType() {
        return userType;
    }

    /**
     * isQuote and isPlayed have no JSON key and are also left out of the parcel, so they start
     * false in an item rebuilt from a parcel.
     */
    private boolean isQuote = false;//是不是引用

    public void setQuote(boolean quote) {
        isQuote = quote;
    }

    public boolean isQuote() {
        return isQuote;
    }


    private boolean isPlayed;

    public boolean getIsPlayed() {
        return isPlayed;
    }

    /**
     * Returns true unconditionally; the values used alongside it come from getRdhId and
     * getRdhType.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    public void setIsPlayed(boolean played) {
        isPlayed = played;
    }

    public void addLikeCount() {
        // Marks the item as liked and adds one, so 9 becomes 10. isSupport is not checked first,
        // so each call adds one.
        isSupport = 1;
        praiseCount = praiseCount + 1;
    }

    public void reduceLikeCount() {
        // Clears the like and subtracts one with no lower bound, so a count of 0 becomes -1.
        isSupport = 0;
        praiseCount = praiseCount - 1;
    }

    public int getType() {
        return type;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContent() {
        return contentText;
    }

    public void setContent(String content) {
        contentText = content;
    }

    public void addCommentCount(int count) {
        // count is added as given, so a negative value lowers the total.
        commentCount = commentCount + count;
    }


    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setIsCollect(boolean isCollect) {
        // Writes 1 or 0, matching the equals-1 test in getIsCollection.
        isCollected = isCollect ? 1 : 0;
    }

    public void setIsReport(boolean isReport) {
        this.isReport = isReport ? 1 : 0;
    }

    /**
     * Same test as getIsReport; both read the stored integer as true only when it is 1.
     */
    public boolean isReport() {
        return isReport == 1;
    }

    public boolean getIsSupport() {
        return isSupport == 1;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport ? 1 : 0;
    }

    public boolean getIsCollection() {
        return isCollected == 1;
    }

    public boolean getIsReport() {
        return isReport == 1;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setTvLink(String tvLink) {
        this.tvLink = tvLink;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setScreenshotSmall(String screenshotSmall) {
        this.screenshotSmall = screenshotSmall;
    }

    public void setScreenshotBig(String screenshotBig) {
        this.screenshotBig = screenshotBig;
    }

    public void setId(long id) {
        this.videoId = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTvType(int tvType) {
        this.tvType = tvType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    /**
     * Nothing special such as a file descriptor is written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public RecommendVideoItem() {
    }

    /**
     * Reads back in the same order and with the same types that writeToParcel uses. A field added
     * in one place but not at the same spot in the other makes every later value read misaligned.
     */
    protected RecommendVideoItem(Parcel in) {
        this.videoId = in.readLong();
        this.tvType = in.readInt();
        this.tvLink = in.readString();
        this.title = in.readString();
        this.screenshotBig = in.readString();
        this.screenshotSmall = in.readString();
        this.duration = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.playCount = in.readString();
        this.commentCount = in.readInt();
        this.webLink = in.readString();
        this.praiseCount = in.readInt();
        // ShareInfo's class loader is passed so the nested Parcelable can be recreated.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.uid = in.readLong();
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.isCollected = in.readInt();
        this.isReport = in.readInt();
        this.isSupport = in.readInt();
        this.contentText = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.videoPlayCount = in.readString();
        this.type = in.readInt();
        this.barrageType = in.readInt();
    }

    /**
     * Used by Android to rebuild single items and arrays of them from a Parcel.
     */
    public static final Creator<RecommendVideoItem> CREATOR = new Creator<RecommendVideoItem>() {
        @Override
        public RecommendVideoItem createFromParcel(Parcel source) {
            return new RecommendVideoItem(source);
        }

        @Override
        public RecommendVideoItem[] newArray(int size) {
            return new RecommendVideoItem[size];
        }
    };

    public long getId() {
        return videoId;
    }

    public int getTvType() {
        return tvType;
    }

    public String getTvLink() {
        return tvLink;
    }

    public String getTitle() {
        return title;
    }

    public String getScreenshotBig() {
        return screenshotBig;
    }

    public String getScreenshotSmall() {
        return screenshotSmall;
    }

    public String getDuration() {
        return duration;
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

    public int getCommentCount() {
        return commentCount;
    }

    public String getWebLink() {
        return webLink;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    @Override
    public Object getRdhId() {
        return getId();
    }

    @Override
    public Object getRdhType() {
        return tvType;
    }

    /**
     * This order is the contract read back by the Parcel constructor; shareInfo is written with
     * the same flags passed in here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.videoId);
        dest.writeInt(this.tvType);
        dest.writeString(this.tvLink);
        dest.writeString(this.title);
        dest.writeString(this.screenshotBig);
        dest.writeString(this.screenshotSmall);
        dest.writeString(this.duration);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.playCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.webLink);
        dest.writeInt(this.praiseCount);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeLong(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeInt(this.isCollected);
        dest.writeInt(this.isReport);
        dest.writeInt(this.isSupport);
        dest.writeString(this.contentText);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.videoPlayCount);
        dest.writeInt(this.type);
        dest.writeInt(this.barrageType);
    }

}

/*
 * Holds one feed item that Gson fills from JSON, and passes it between Android components as a
 * Parcelable. Almost every field is only readable through a getter. Integer flags such as type,
 * isBigPic, isAd and is_resource become booleans by comparing them with a fixed value. Parcel data
 * carries no field names, so writeToParcel and the Parcel constructor must list the same fields in
 * the same order. The RemoveDuplicateHelper methods give id as the key and a fixed type of 0, and
 * they leave out any item whose is_resource is 1.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

import java.util.List;

public class CultureFeedEntityCulture extends CultureExposeEntity implements Parcelable, RemoveDuplicateHelper{
    @SerializedName("_id")
    private  long id;
    @SerializedName("type")
    private  int type;
    @SerializedName("title")
    private  String title;
    /**
     * The JSON key is "imageUrl" but it holds an array. getImageUrl returns this list object
     * itself, which is null when the key is absent.
     */
    @SerializedName("imageUrl")
    private  List<String> imageUrls;
    @SerializedName("label")
    private  String label;
    @SerializedName("isBigPic")
    private  int isBigPic;
    @SerializedName("recommendTag")
    private String recommendTag;

    @SerializedName("imgCount")
    private  int imgCount;
    /**
     * Counts such as commentCount, replyCount, playCount and views stay strings exactly as
     * delivered, so callers must parse them before doing any arithmetic.
     */
    @SerializedName("commentCount")
    private  String commentCount;
    @SerializedName("replyCount")
    private  String replyCount;
    @SerializedName("tvLink")
    private  String tvLink;

    @SerializedName("categoryId")
    private  int categoryId;
    @SerializedName("categoryName")
    private  String categoryName;
    @SerializedName("playCount")
    private  String playCount;
    @SerializedName("duration")
    private  String duration;
    @SerializedName("durationNum")
    private int durationNum;
    @SerializedName("rid")
    private int rid;
    @SerializedName("playtime")
    private String playtime;
    @SerializedName("playtimeInt")
    private int playtimeInt;
    @SerializedName("type_name")
    private  String typeName;
    @SerializedName("typeId")
    private  String typeId;
    @SerializedName("stream")
    private  String stream;
    @SerializedName("streamId")
    private  String streamId;
    @SerializedName("classify")
    private int classify;
    @SerializedName("imgurl")
    private String imgurl;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("content")
    private  String content;
    @SerializedName("playurl")
    private  String playurl;
    @SerializedName("playback")
    private  String playback;
    @SerializedName("operator")
    private int operator;
    @SerializedName("operatorName")
    private  String operatorName;
    @SerializedName("status")
    private int status;
    @SerializedName("locking")
    private int locking;
    @SerializedName("playing")
    private int playing;
    /**
     * The JSON key isPlayNotice fills playNotify. It is the only field with a setter, and
     * isPlayNotify and getIsPlayNotice both return it unchanged.
     */
    @SerializedName("isPlayNotice")
    private int playNotify;

    @SerializedName("praises")
    private int praises;
    @SerializedName("views")
    private  String views;

    @SerializedName("link")
    private String link;

    @SerializedName("shareLink")
    private String shareLink;

    @SerializedName("shareImage")
    private String shareImage;

    @SerializedName("adIndex")
    private int adIndex;

    @SerializedName("isAd")
    private int isAd;
    /**
     * True only when resource is exactly 1. A value of 0, a value of 2 or an absent key (default
     * 0) all give false. isRdh depends on this result.
     */
    public boolean getIs_resource() {
        return resource ==1;
    }
    /**
     * This field has no access modifier, so it is package-private, unlike the other fields. Gson
     * still fills it from "is_resource".
     */
    @SerializedName("is_resource")
    int resource;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List< String > getImageUrl() {
        return imageUrls;
    }

    public String getLabel() {
        return label;
    }

    public String getTvLink() {
        return tvLink;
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

    public String getDuration() {
        return duration;
    }

    public int getDurationNum() {
        return durationNum;
    }

    public int getImgCount() {
        return imgCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public int getRid() {
        return rid;
    }

    public String getPlaytime() {
        return playtime;
    }

    public int getPlaytimeInt() {
        return playtimeInt;
    }

    public String getType_name() {
        return typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getStream() {
        return stream;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getClassify() {
        return classify;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContent() {
        return content;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getPlayback() {
        return playback;
    }

    public int getOperator() {
        return operator;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getStatus() {
        return status;
    }

    public int getLocking() {
        return locking;
    }

    public int getPlaying() {
        return playing;
    }

    /**
     * The parameter is named status, but only playNotify is written. The status field is left
     * unchanged.
     */
    public void setPlayNotify(int status) {
        this.playNotify = status;
    }

    /**
     * Despite the "is" prefix, this returns the raw int rather than a boolean.
     */
    public int isPlayNotify() {
        return playNotify;
    }

    public int getPraises() {
        return praises;
    }

    public String getViews() {
        return views;
    }

    /**
     * An item counts as a post only when type is exactly 2.
     */
    public boolean isPost() {
        return type == 2;
    }

    public boolean isAd(){
        return isAd == 1;
    }
    public boolean isBigPic(){
        return isBigPic == 1;
    }
    /**
     * Returns the raw isBigPic int, for callers that need the stored value rather than the result
     * of isBigPic(), which compares it with 1.
     */
    public int getmIsBigPic(){
        return isBigPic;
    }
    public int getIsPlayNotice() {
        return playNotify;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the value of the JSON key shareLink under a different getter name.
     */
    public String getShareUrl() {
        return shareLink;
    }

    public String getShareImage() {
        return shareImage;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public int getIsAd() {
        return isAd;
    }
    public String getRecommendTag() {
        return recommendTag;
    }

    /**
     * The long id is autoboxed to a Long, so the key handed to the duplicate helper is a Long
     * object.
     */
    @Override
    public Object getRdhId() {
        return id;
    }

    /**
     * Returns Integer 0 for every instance, so the type never tells two items of this class apart.
     */
    @Override
    public Object getRdhType() {
        return 0;
    }

    /**
     * This is the opposite of getIs_resource: resource 1 gives false, and any other value,
     * including the default 0, gives true.
     */
    @Override
    public boolean isRdh() {
        return !getIs_resource();
    }

    /**
     * Android uses CREATOR to rebuild instances through the protected Parcel constructor, and to
     * size arrays when it unparcels a typed array.
     */
    public static final Creator<CultureFeedEntityCulture> CREATOR = new Creator<CultureFeedEntityCulture>() {
        @Override
        public CultureFeedEntityCulture createFromParcel(Parcel in) {
            return new CultureFeedEntityCulture(in);
        }

        @Override
        public CultureFeedEntityCulture[] newArray(int size) {
            return new CultureFeedEntityCulture[size];
        }
    };

    /**
     * A no-argument constructor for Gson and for direct creation. All fields keep their Java
     * defaults until they are filled.
     */
    public CultureFeedEntityCulture() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: id, type, title, imageUrls, label, isBigPic, recommendTag, the counts, and so
     * on, ending with resource. Adding a field means adding it at the same position here and in
     * the Parcel constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        // writeStringList writes a null marker for a null list, and createStringArrayList then
        // reads it back as null, so an absent imageUrls stays null after the round trip.
        dest.writeStringList(this.imageUrls);
        dest.writeString(this.label);
        dest.writeInt(this.isBigPic);
        dest.writeString(this.recommendTag);

        dest.writeInt(this.imgCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.replyCount);
        dest.writeString(this.tvLink);

        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.playCount);
        dest.writeString(this.duration);
        dest.writeInt(this.durationNum);
        dest.writeInt(this.rid);
        dest.writeString(this.playtime);
        dest.writeInt(this.playtimeInt);
        dest.writeString(this.typeName);
        dest.writeString(this.typeId);
        dest.writeString(this.stream);
        dest.writeString(this.streamId);
        dest.writeInt(this.classify);
        dest.writeString(this.imgurl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.content);
        dest.writeString(this.playurl);
        dest.writeString(this.playback);
        dest.writeInt(this.operator);
        dest.writeString(this.operatorName);
        dest.writeInt(this.status);
        dest.writeInt(this.locking);
        dest.writeInt(this.playing);
        dest.writeInt(this.playNotify);
        dest.writeInt(this.praises);
        dest.writeString(this.views);

        dest.writeString(this.link);
        dest.writeString(this.shareLink);
        dest.writeString(this.shareImage);
        dest.writeInt(this.adIndex);
        dest.writeInt(this.isAd);
        dest.writeInt(this.resource);

    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it. A long is followed by ints and
     * strings; reading an int where a string was written would misread all the fields after it.
     */
    protected CultureFeedEntityCulture(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.title = in.readString();
        this.imageUrls = in.createStringArrayList();
        this.label = in.readString();
        this.isBigPic = in.readInt();
        this.recommendTag = in.readString();

        this.imgCount = in.readInt();
        this.commentCount = in.readString();
        this.replyCount = in.readString();
        this.tvLink = in.readString();

        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.playCount = in.readString();
        this.duration = in.readString();
        this.durationNum = in.readInt();
        this.rid = in.readInt();
        this.playtime = in.readString();
        this.playtimeInt = in.readInt();
        this.typeName = in.readString();
        this.typeId = in.readString();
        this.stream = in.readString();
        this.streamId = in.readString();
        this.classify = in.readInt();
        this.imgurl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.content = in.readString();
        this.playurl = in.readString();
        this.playback = in.readString();
        this.operator = in.readInt();
        this.operatorName = in.readString();
        this.status = in.readInt();
        this.locking = in.readInt();
        this.playing = in.readInt();
        this.playNotify = in.readInt();
        this.praises = in.readInt();
        this.views = in.readString();

        this.link = in.readString();
        this.shareLink = in.readString();
        this.shareImage = in.readString();
        this.adIndex = in.readInt();
        this.isAd = in.readInt();
        this.resource = in.readInt();

    }
}

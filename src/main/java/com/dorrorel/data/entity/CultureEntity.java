/*
 * Gson model of one feed item: identity and type codes, text and links, image lists and counts,
 * comment and reply counts, and video link, category, play count and duration. It has no setters,
 * so its values come only from parsing or a parcel. It is Parcelable and writes all twenty-one
 * fields in one fixed order, which the Parcel constructor reads back the same way.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CultureEntity implements Parcelable {

    @SerializedName("_id")
    private long id;
    @SerializedName("type")
    private int type;
    /**
     * Marked transient, so Gson skips it by default and the JSON imageUrl key fills imageUrls
     * instead; this field gets a value only through the parcel, where it is still written and
     * read.
     */
    @SerializedName("imageUrl")
    private transient String imageUrl;
    @SerializedName("title")
    private String title;
    /**
     * 文章简介
     */
    @SerializedName("message")
    private String message;
    @SerializedName("link")
    private String link;
    /**
     * Kept as the int sent in JSON; no boolean conversion happens here.
     */
    @SerializedName("isAd")
    private int isAd;

    @SerializedName("channel_id")
    private long channelId;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("columnList")
    //标签栏目集合，可能有也可能没有
    private List<CultureLabelColumnEntity> columnList;

    @SerializedName("imageUrl")
    private List<String> imageUrls;
    @SerializedName("label")
    private int label;
    //图片个数
    @SerializedName("imgCount")
    private int imgCount;
    /**
     * Counts such as commentCount, replyCount and playCount are strings, so they are kept as sent
     * and never parsed as numbers.
     */
    @SerializedName("commentCount")
    private String commentCount;
    @SerializedName("replyCount")
    private String replyCount;
    //视频地址
    @SerializedName("tvLink")
    private String tvLink;
    //视频对应品牌ID
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("categoryName")
    private String categoryName;
    //相对于视频播放量
    @SerializedName("playCount")
    private String playCount;
    //视频时长
    @SerializedName("duration")
    private String duration;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public int getIsAd() {
        return isAd;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<CultureLabelColumnEntity> getColumnList() {
        return columnList;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getLabel() {
        return label;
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


    /**
     * Writes fields in declaration order, so adding or moving a field means changing this method
     * and the Parcel constructor together, or later fields are read into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.link);
        dest.writeInt(this.isAd);
        dest.writeLong(this.channelId);
        dest.writeString(this.name);
        dest.writeString(this.url);
        // The typed-list and string-list writes record null, so a missing columnList or imageUrls
        // comes back null rather than empty.
        dest.writeTypedList(this.columnList);
        dest.writeStringList(this.imageUrls);
        dest.writeInt(this.label);
        dest.writeInt(this.imgCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.replyCount);
        dest.writeString(this.tvLink);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.playCount);
        dest.writeString(this.duration);
    }

    public CultureEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected CultureEntity(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        this.link = in.readString();
        this.isAd = in.readInt();
        this.channelId = in.readLong();
        this.name = in.readString();
        this.url = in.readString();
        // Needs CultureLabelColumnEntity.CREATOR to rebuild each column entry.
        this.columnList = in.createTypedArrayList(CultureLabelColumnEntity.CREATOR);
        this.imageUrls = in.createStringArrayList();
        this.label = in.readInt();
        this.imgCount = in.readInt();
        this.commentCount = in.readString();
        this.replyCount = in.readString();
        this.tvLink = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.playCount = in.readString();
        this.duration = in.readString();
    }

    public static final Parcelable.Creator<CultureEntity> CREATOR = new Parcelable.Creator<CultureEntity>() {
        @Override
        public CultureEntity createFromParcel(Parcel source) {
            return new CultureEntity(source);
        }

        @Override
        public CultureEntity[] newArray(int size) {
            return new CultureEntity[size];
        }
    };

    /**
     * No file descriptors are held, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one history record with post, author and car fields parsed by Gson, and serves as an
 * adapter item, a Parcelable and a duplicate-removal entry. getItemType chooses between two
 * layouts depending on whether the count, price and image fields are empty. For duplicate checks
 * the record reports its id together with its type. isSelect is not part of the JSON or the
 * Parcel, so it is false on every freshly built instance.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class HistoryEntity implements Parcelable, MultiItemEntity, RemoveDuplicateHelper {

    /**
     * The two values getItemType can return; no other value is ever produced.
     */
    public static final int HISTORY_TYPE = 1;
    public static final int HISTORY_TYPE_NO_PIC = 2;
    @SerializedName("type")
    private int type;
    @SerializedName("tag")
    private String tag;
    @SerializedName("_id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * This key is capitalised unlike the others; Gson matches keys case-sensitively, so only
     * "PostType" fills this field.
     */
    @SerializedName("PostType")
    private int postType;
    @SerializedName("xbbType")
    private int xbbType;
    @SerializedName("postCount")
    private String postCount;
    @SerializedName("replyCount")
    private String replyCount;
    @SerializedName("price")
    private String price;
    @SerializedName("authorId")
    private long authorId;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("author_pic")
    private String authorPic;
    @SerializedName("mediaLevel")
    private int mediaLevel;
    @SerializedName("comment_num")
    private int commentNum;

    /**
     * transient makes Gson skip it, and writeToParcel leaves it out too, so it reads false again
     * after parsing or parceling.
     */
    public transient boolean isSelect = false;

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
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

    public int getPostType() {
        return postType;
    }

    public int getXbbType() {
        return xbbType;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getPrice() {
        return price;
    }

    public long getAuthorId() {
        return authorId;
    }

    /**
     * Although declared among the getters, these car fields sit after commentNum at the end of
     * both the Parcel read and write sequences.
     */
    @SerializedName("seriesId")
    private long seriesId;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("carYear")
    private String carYear;

    @SerializedName("carName")
    private String carName;

    @SerializedName("saleType")
    private int saleType;

    public HistoryEntity() {
    }

    /**
     * Each read must use the same type as its write: readLong for id, authorId and seriesId,
     * readInt for the int fields. Reading an int where a long was written misaligns everything
     * after it.
     */
    protected HistoryEntity(Parcel in) {
        this.type = in.readInt();
        this.tag = in.readString();
        this.id = in.readLong();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.postType = in.readInt();
        this.xbbType = in.readInt();
        this.postCount = in.readString();
        this.replyCount = in.readString();
        this.price = in.readString();
        this.authorId = in.readLong();
        this.authorName = in.readString();
        this.authorPic = in.readString();
        this.mediaLevel = in.readInt();
        this.commentNum = in.readInt();
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.carYear = in.readString();
        this.carName = in.readString();
        this.saleType = in.readInt();
    }

    public static final Creator<HistoryEntity> CREATOR = new Creator<HistoryEntity>() {
        @Override
        public HistoryEntity createFromParcel(Parcel source) {
            return new HistoryEntity(source);
        }

        @Override
        public HistoryEntity[] newArray(int size) {
            return new HistoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public int getMediaLevel() {
        return mediaLevel;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCarName() {
        return carName;
    }

    public int getSaleType() {
        return saleType;
    }

    /**
     * Keep in step with the Parcel constructor: type, tag, id, title, imageUrl, postType, xbbType,
     * postCount, replyCount, price, authorId, authorName, authorPic, mediaLevel, commentNum,
     * seriesId, seriesName, carYear, carName, saleType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.tag);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.postType);
        dest.writeInt(this.xbbType);
        dest.writeString(this.postCount);
        dest.writeString(this.replyCount);
        dest.writeString(this.price);
        dest.writeLong(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorPic);
        dest.writeInt(this.mediaLevel);
        dest.writeInt(this.commentNum);
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.carYear);
        dest.writeString(this.carName);
        dest.writeInt(this.saleType);
    }

    @Override
    public int getItemType() {
        // NO_PIC only when postCount, replyCount, price and imageUrl are all null or empty.
        // Example: postCount "", replyCount null, price "" and imageUrl "" give 2; the same with a
        // non-empty imageUrl gives 1; a non-empty price gives 1 whatever imageUrl holds.
        if (TextUtils.isEmpty(postCount) && TextUtils.isEmpty(replyCount) && TextUtils.isEmpty(price)) {
            if (TextUtils.isEmpty(imageUrl)){
                return HISTORY_TYPE_NO_PIC;
            }
            return HISTORY_TYPE;
        }
        return HISTORY_TYPE;
    }

    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        // The long id is autoboxed into a Long.
        return id;
    }

    @Override
    public Object getRdhType() {
        // The int type is autoboxed, so this entry reports the pair of id and type.
        return type;
    }
}

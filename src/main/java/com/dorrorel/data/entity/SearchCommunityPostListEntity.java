/*
 * Represents one post in the community search result list. Its text, forum name, counts and time
 * are kept as strings, its id as a long, and its picture and digest flags as ints. It implements
 * MultiItemEntity for a multi-type list adapter, and every instance reports the same type. Gson
 * fills the fields from JSON, and writeToParcel and the Parcel constructor carry all ten fields in
 * one fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class SearchCommunityPostListEntity implements Parcelable, MultiItemEntity {

    /**
     * This is the only item type the class defines; getItemType returns it for every post, so all
     * posts map to the same adapter type.
     */
    public static final int TYPE_NORMAL = 1;
    @SerializedName("content")
    private String content;
    @SerializedName("title")
    private String title;
    /**
     * Stored as the raw int from JSON; isPic turns it into a boolean, while the int itself is what
     * gets parceled and printed by toString.
     */
    @SerializedName("isPic")
    private int pic;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("id")
    private long id;
    @SerializedName("comments")
    private String comments;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("isDigest")
    private int digest;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when the flag equals 1; a missing key leaves 0 and gives false.
     */
    public boolean isPic() {
        return pic == 1;
    }

    public String getForumName() {
        return forumName;
    }

    public long getId() {
        return id;
    }

    public String getComments() {
        return comments;
    }

    public String getPutTime() {
        return putTime;
    }

    /**
     * Follows the same rule as isPic: a digest of 1 is true, and any other value, such as 0 or 2,
     * is false.
     */
    public boolean isDigest() {
        return digest == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is content, title, pic, forumName, id, comments, putTime, digest,
        // browseCount, copywriter. The constructor below must read in exactly this sequence, since
        // a Parcel carries no field names.
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeInt(this.pic);
        dest.writeString(this.forumName);
        dest.writeLong(this.id);
        dest.writeString(this.comments);
        dest.writeString(this.putTime);
        dest.writeInt(this.digest);
        dest.writeString(this.browseCount);
        dest.writeString(this.copywriter);
    }

    public SearchCommunityPostListEntity() {
    }

    protected SearchCommunityPostListEntity(Parcel in) {
        this.content = in.readString();
        this.title = in.readString();
        this.pic = in.readInt();
        this.forumName = in.readString();
        this.id = in.readLong();
        this.comments = in.readString();
        this.putTime = in.readString();
        this.digest = in.readInt();
        this.browseCount = in.readString();
        this.copywriter = in.readString();
    }

    public static final Creator<SearchCommunityPostListEntity> CREATOR = new Creator<SearchCommunityPostListEntity>() {
        @Override
        public SearchCommunityPostListEntity createFromParcel(Parcel source) {
            return new SearchCommunityPostListEntity(source);
        }

        @Override
        public SearchCommunityPostListEntity[] newArray(int size) {
            return new SearchCommunityPostListEntity[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw pic and digest ints under the labels mIsPic and mIsDigest rather than the
        // boolean getter results.
        return "SearchCommunityPostListEntity{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", mIsPic=" + pic +
                ", forumName='" + forumName + '\'' +
                ", id=" + id +
                ", comments='" + comments + '\'' +
                ", putTime='" + putTime + '\'' +
                ", mIsDigest=" + digest +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return TYPE_NORMAL;
    }
}

/*
 * Holds one general search hit parsed by Gson from the annotated JSON keys. image, praiseCount and
 * xbbUid can be changed later through setters; the other fields are set only by Gson or by the
 * Parcel constructor. For RemoveDuplicateHelper it hands over its id as the key and its type as a
 * second value, and it reports true from isRdh. writeToParcel and the Parcel constructor carry all
 * twelve fields in one fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class SearchResult implements Parcelable, RemoveDuplicateHelper {

    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("putTime")
    private String pubTime;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private int type;
    /**
     * comments and praiseCount are Strings, not numbers, so they keep whatever text the server
     * sent.
     */
    @SerializedName("comments")
    private String comments;
    @SerializedName("image")
    private String image;
    @SerializedName("praiseCount")
    private String praiseCount;
    @SerializedName("xbbUid")
    private long xbbUid;
    /**
     * Filled from the JSON key playbackLength but read back through getPlayDuration rather than a
     * getter matching the field.
     */
    @SerializedName("playbackLength")
    private String playbackLength;
    @SerializedName("playbackNum")
    private String playbackNum;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getComments() {
        return comments;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getXbbUid() {
        return xbbUid;
    }

    public void setXbbUid(long xbbUid) {
        this.xbbUid = xbbUid;
    }

    public String getPlaybackNum() {
        return playbackNum;
    }

    public String getPlayDuration() {
        return playbackLength;
    }

    /**
     * Leaves out sourceUrl, playbackLength and playbackNum, so log output does not show them.
     */
    @Override
    public String toString() {
        return "SearchResult{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", pubTime='" + pubTime + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", comments='" + comments + '\'' +
                ", image='" + image + '\'' +
                ", praiseCount='" + praiseCount + '\'' +
                ", xbbUid=" + xbbUid +
                '}';
    }

    @Override
    public Object getRdhId() {
        // id is autoboxed to a Long; two results with the same id give Long objects that are equal
        // by equals, which identity comparison does not promise for large values.
        return id;
    }

    @Override
    public Object getRdhType() {
        // type is autoboxed to an Integer, paired with the id returned by getRdhId.
        return type;
    }

    @Override
    public boolean isRdh() {
        // Returns true for every instance, with no check on the fields.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sourceUrl, declared first, is written last, and playbackNum comes before playbackLength,
        // the reverse of their declaration order.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pubTime);
        dest.writeString(this.content);
        dest.writeInt(this.type);
        dest.writeString(this.comments);
        dest.writeString(this.image);
        dest.writeString(this.praiseCount);
        dest.writeLong(this.xbbUid);
        dest.writeString(this.playbackNum);
        dest.writeString(this.playbackLength);
        dest.writeString(this.sourceUrl);
    }

    public SearchResult() {
    }

    /**
     * Reads mirror writeToParcel: long, three Strings, int, three Strings, long, then playbackNum
     * before playbackLength, then sourceUrl. The last three are Strings, so swapping them on one side swaps their
     * values without any error.
     */
    protected SearchResult(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.pubTime = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.comments = in.readString();
        this.image = in.readString();
        this.praiseCount = in.readString();
        this.xbbUid = in.readLong();
        this.playbackNum = in.readString();
        this.playbackLength = in.readString();
        this.sourceUrl = in.readString();
    }

    /**
     * Android reads this static field to rebuild SearchResult objects from a Parcel; newArray
     * supplies typed arrays of the given size.
     */
    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}

/*
 * A list item with a type, a numeric id, a title, a comment count, a time, a tag and an image URL,
 * filled from JSON by Gson or through setters and carried between components as a Parcel. The
 * comment count and time are kept as the strings the JSON gives, with no parsing.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostSpeaking implements Parcelable {

    @SerializedName("type")
    private int type;
    /**
     * A long, so it must go through writeLong and readLong; an int call in either method would
     * shift every field after it.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("commentCount")
    private String commentCount;
    @SerializedName("time")
    private String time;
    @SerializedName("tag")
    private String tag;
    @SerializedName("imageUrl")
    private String imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven fields in declaration order: type, id, title, commentCount, time, tag,
        // imageUrl.
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.commentCount);
        dest.writeString(this.time);
        dest.writeString(this.tag);
        dest.writeString(this.imageUrl);
    }

    /**
     * Lets callers create an empty item and fill it through the setters.
     */
    public PostSpeaking() {
    }

    /**
     * Reads the same seven values in the same order; a new field must be added at the same place
     * here and in writeToParcel.
     */
    protected PostSpeaking(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.title = in.readString();
        this.commentCount = in.readString();
        this.time = in.readString();
        this.tag = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Creator<PostSpeaking> CREATOR = new Creator<PostSpeaking>() {
        @Override
        public PostSpeaking createFromParcel(Parcel source) {
            return new PostSpeaking(source);
        }

        @Override
        public PostSpeaking[] newArray(int size) {
            return new PostSpeaking[size];
        }
    };
}

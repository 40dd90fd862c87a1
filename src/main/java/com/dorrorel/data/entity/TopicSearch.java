/*
 * Represents one topic in search results, filled by Gson and parcelable. It offers thid and a
 * local type for RemoveDuplicateHelper. type carries no @SerializedName and can be set with
 * setType. getRdhType returns whatever is stored there, so the pair of thid and type is what the
 * duplicate contract sees.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class TopicSearch extends Entity implements Parcelable, RemoveDuplicateHelper{
    @SerializedName("thid")
    int thid;
    @SerializedName("title")
    String title;
    @SerializedName("message")
    String message;
    @SerializedName("image")
    String image;
    @SerializedName("views")
    String views;
    /**
     * An int flag here, while TopicSearchList uses the same JSON key for a list of these objects.
     */
    @SerializedName("myTheme")
    int myTheme;

    private int type;

    public void setThid(int thid) {
        this.thid = thid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides the inherited message accessors so they read and write this class's own message
     * field, mapped from the JSON key message.
     */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getThid() {
        return thid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getViews() {
        return views;
    }

    public int getType() {
        return type;
    }

    public int getMyTheme() {
        return myTheme;
    }

    public void setMyTheme(int myTheme) {
        this.myTheme = myTheme;
    }

    /**
     * Parcelable protocol
     */
    public static final Creator<TopicSearch> CREATOR = new Creator<TopicSearch>() {

        @Override
        public TopicSearch createFromParcel(Parcel in) {
            return new TopicSearch(in);
        }

        @Override
        public TopicSearch[] newArray(int size) {
            return new TopicSearch[size];
        }
    };

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six JSON-mapped fields in this order; the Parcel constructor must read them
        // back the same way.
        dest.writeInt(this.thid);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.image);
        dest.writeString(this.views);
        dest.writeInt(this.myTheme);
    }

    protected TopicSearch(Parcel in) {
        this.thid = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.image = in.readString();
        this.views = in.readString();
        this.myTheme = in.readInt();
    }

    public TopicSearch() {
    }

    @Override
    public Object getRdhId() {
        return thid;
    }

    @Override
    public Object getRdhType() {
        return type;
    }

    @Override
    public boolean isRdh() {
        return true;
    }
}

/*
 * Holds one hot topic entry whose fields are mapped to JSON keys by the @SerializedName names, and
 * carries it between Android components through a Parcel. CREATOR rebuilds an instance with the
 * protected Parcel constructor, which reads values by position. That constructor must therefore
 * read in the exact order writeToParcel writes. There are no setters, so values change only by
 * building a new instance.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XBBHotTopic implements Parcelable {

    /**
     * thid : 12
     * title : title
     * message : message
     * image : imageUrl
     * views : 103456
     * attend_num : 16789
     * position : 1
     * pushUser : []
     */

    @SerializedName("thid")
    int thid;
    @SerializedName("title")
    String title;
    @SerializedName("message")
    String message;
    @SerializedName("image")
    private String image;
    @SerializedName("views")
    private String views;
    @SerializedName("attend_num")
    private String attendNum;
    @SerializedName("position")
    private int position;
    @SerializedName("pushUser")
    private List<String> pushUser;

    public int getThid() {
        return thid;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public String getViews() {
        return views;
    }

    public String getAttend_num() {
        return attendNum;
    }

    public List<String> getPushUser() {
        return pushUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is thid, title, message, image, position, views, attendNum, pushUser. Here
        // position comes before views, unlike the field declarations, and the Parcel constructor
        // below follows this same sequence.
        dest.writeInt(this.thid);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.image);
        dest.writeInt(this.position);
        dest.writeString(this.views);
        dest.writeString(this.attendNum);
        // writeStringList accepts a null list, and createStringArrayList then returns null, so an
        // absent pushUser stays null after a round trip.
        dest.writeStringList(this.pushUser);
    }

    protected XBBHotTopic(Parcel in) {
        this.thid = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.image = in.readString();
        this.position = in.readInt();
        this.views = in.readString();
        this.attendNum = in.readString();
        this.pushUser = in.createStringArrayList();
    }

    /**
     * The Android framework looks up this static field by the name CREATOR to unparcel the type;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<XBBHotTopic> CREATOR =
            new Parcelable.Creator<XBBHotTopic>() {
                @Override
                public XBBHotTopic createFromParcel(Parcel source) {
                    return new XBBHotTopic(source);
                }

                @Override
                public XBBHotTopic[] newArray(int size) {
                    return new XBBHotTopic[size];
                }
            };
}

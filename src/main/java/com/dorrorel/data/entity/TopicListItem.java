/*
 * Describes one topic list entry with its images, parsed by Gson and passed between components as
 * a Parcelable. For RemoveDuplicateHelper it offers thId as the id and a constant 0 as the type,
 * so every item reports the same type and differs only by thId.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

import java.util.List;

public class TopicListItem implements Parcelable, RemoveDuplicateHelper {

    @SerializedName("thid")
    int thId;
    @SerializedName("title")
    String title;
    @SerializedName("message")
    String content;
    @SerializedName("image")
    String image;
    @SerializedName("views")
    String views;
    @SerializedName("xid")
    long xid;
    @SerializedName("type")
    int type;
    @SerializedName("imgs")
    List<TopicListPicItem> listImgs;



    /**
     * Reads in the exact order writeToParcel writes: thId, four strings, xid, type, and then the
     * image list built with TopicListPicItem.CREATOR.
     */
    protected TopicListItem(Parcel in) {
        thId = in.readInt();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        views = in.readString();
        xid = in.readLong();
        type = in.readInt();
        // createTypedArrayList yields null when a null list was written, so getListImgs can return
        // null after a round trip as well as after parsing.
        listImgs = in.createTypedArrayList(TopicListPicItem.CREATOR);
    }

    public static final Creator<TopicListItem> CREATOR = new Creator<TopicListItem>() {
        @Override
        public TopicListItem createFromParcel(Parcel in) {
            return new TopicListItem(in);
        }

        @Override
        public TopicListItem[] newArray(int size) {
            return new TopicListItem[size];
        }
    };

    public String getViews() {
        return views;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getXid() {
        return xid;
    }

    public int getType() {
        return type;
    }

    public List<TopicListPicItem> getListImgs() {
        return listImgs;
    }

    public int getThId() {
        return thId;
    }

    public void setThId(int thId) {
        this.thId = thId;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object getRdhId() {
        return thId;
    }

    @Override
    public Object getRdhType() {
        // Always an Integer 0, independent of the type field.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(thId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(views);
        dest.writeLong(xid);
        dest.writeInt(type);
        // A null listImgs is written as a null marker and read back as null.
        dest.writeTypedList(listImgs);
    }

    @Override
    public boolean isRdh() {
        return true;
    }
}

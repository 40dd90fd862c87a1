/*
 * One sort option with an id, a title and a selected flag, parsed by Gson, carried in a Parcel,
 * and usable as an adapter row through MultiItemEntity.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class PostSortItem implements Parcelable, MultiItemEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("isSelected")
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // The selected flag is written as one byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public PostSortItem() {
    }

    protected PostSortItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        // Reads id, title and flag in the same order writeToParcel writes them.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<PostSortItem> CREATOR = new Creator<PostSortItem>() {
        @Override
        public PostSortItem createFromParcel(Parcel source) {
            return new PostSortItem(source);
        }

        @Override
        public PostSortItem[] newArray(int size) {
            return new PostSortItem[size];
        }
    };

    /**
     * Always 0, so every sort option uses the same row type in a multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * Describes one theme search result that Gson parses from JSON, that can be carried across a
 * Parcel, and that is keyed by its thread id for duplicate removal.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class SearchThemeItem implements Parcelable, RemoveDuplicateHelper {
    @SerializedName("thid")
    private long threadId;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("views")
    private String views;
    @SerializedName("image")
    private String image;
    @SerializedName("flag")
    private int flag;

    public long getId() {
        return threadId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCount() {
        return views;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reports true only when flag equals 1.
     */
    public boolean getFlag() {
        return flag == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor, which reads back the long, the four
     * strings and the int in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.threadId);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.views);
        dest.writeString(this.image);
        dest.writeInt(this.flag);
    }

    public SearchThemeItem() {
    }

    protected SearchThemeItem(Parcel in) {
        this.threadId = in.readLong();
        this.title = in.readString();
        this.message = in.readString();
        this.views = in.readString();
        this.image = in.readString();
        this.flag = in.readInt();
    }

    public static final Creator<SearchThemeItem> CREATOR = new Creator<SearchThemeItem>() {
        @Override
        public SearchThemeItem createFromParcel(Parcel source) {
            return new SearchThemeItem(source);
        }

        @Override
        public SearchThemeItem[] newArray(int size) {
            return new SearchThemeItem[size];
        }
    };

    /**
     * The long thread id is boxed to a Long, so duplicate checks compare items by thread id.
     */
    @Override
    public Object getRdhId() {
        return threadId;
    }

    /**
     * Returns a constant boxed Integer 0, so every item reports the same type and only the id
     * tells items apart.
     */
    @Override
    public Object getRdhType() {
        return 0;
    }

    /**
     * Returns true for every item, so none is left out of duplicate handling.
     */
    @Override
    public boolean isRdh() {
        return true;
    }
}

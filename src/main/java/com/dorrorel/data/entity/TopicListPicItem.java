/*
 * Pairs an image URL with its ptag string for a topic list entry. Being parcelable lets
 * TopicListItem write and rebuild its image list. There is no public constructor, so instances
 * come from Gson or the CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicListPicItem implements Parcelable{

    @SerializedName("imageUrl")
    String imgUrl;
    @SerializedName("ptag")
    String tag;


    protected TopicListPicItem(Parcel in) {
        imgUrl = in.readString();
        tag = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public static final Creator<TopicListPicItem> CREATOR = new Creator<TopicListPicItem>() {
        @Override
        public TopicListPicItem createFromParcel(Parcel in) {
            return new TopicListPicItem(in);
        }

        @Override
        public TopicListPicItem[] newArray(int size) {
            return new TopicListPicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes imgUrl and then tag; the Parcel constructor reads them in the same order.
        dest.writeString(imgUrl);
        dest.writeString(tag);
    }

    public String getTag() {
        return tag;
    }
}

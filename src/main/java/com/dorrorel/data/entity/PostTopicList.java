/*
 * Wraps the list of PostEntity objects that Gson reads from the JSON key "list" so it can travel
 * between components as a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.model.PostEntity;

import java.util.List;

public class PostTopicList extends Entity implements Parcelable {

    @SerializedName("list")
    List<PostEntity> list;

    public List<PostEntity> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as a typed list, and the Parcel constructor rebuilds it as a new
        // ArrayList with PostEntity.CREATOR.
        dest.writeTypedList(this.list);
    }

    public PostTopicList() {
    }

    protected PostTopicList(Parcel in) {
        this.list = in.createTypedArrayList(PostEntity.CREATOR);
    }

    public static final Creator<PostTopicList> CREATOR = new Creator<PostTopicList>() {
        @Override
        public PostTopicList createFromParcel(Parcel source) {
            return new PostTopicList(source);
        }

        @Override
        public PostTopicList[] newArray(int size) {
            return new PostTopicList[size];
        }
    };
}

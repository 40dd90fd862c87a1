/*
 * Extends Response with the list of feedback options taken from the JSON "list" key. Parcelling
 * writes the parent's fields first and then the list, and the Parcel constructor reads them in
 * that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedBackEntity extends Response {

    @SerializedName("list")
    private List<FeedBack> feedBackList = new ArrayList<FeedBack>();

    public List<FeedBack> getList() {
        return feedBackList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList records each element's class with its data, which is why readList needs
        // FeedBack's class loader to rebuild the items.
        dest.writeList(feedBackList);
    }

    protected FeedBackEntity(Parcel in) {
        // The parent's fields come first in the parcel, so super must read them before the list.
        super(in);
        in.readList(feedBackList, FeedBack.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedBackEntity> CREATOR = new Parcelable.Creator<FeedBackEntity>() {

        @Override
        public FeedBackEntity createFromParcel(Parcel source) {
            return new FeedBackEntity(source);
        }

        @Override
        public FeedBackEntity[] newArray(int size) {
            return new FeedBackEntity[size];
        }
    };
}

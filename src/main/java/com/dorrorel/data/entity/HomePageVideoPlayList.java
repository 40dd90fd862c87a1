/*
 * Wraps a list of recommended videos parsed from the "lists" key and carries it through a Parcel.
 * writeToParcel writes only that list, and CREATOR passes the Parcel to the constructor, which
 * rebuilds each element with XbbRecommendVideo.CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageVideoPlayList extends Entity implements Parcelable {

    /**
     * Package-private, so classes in this package can read or set it directly.
     */
    @SerializedName("lists")
    List<XbbRecommendVideo> lists;

    public List<XbbRecommendVideo> getLists() {
        return lists;
    }

    protected HomePageVideoPlayList(Parcel in) {
        // Reads back the single list written by writeToParcel; a null list comes back as null.
        this.lists = in.createTypedArrayList(XbbRecommendVideo.CREATOR);
    }

    public static final Creator<HomePageVideoPlayList> CREATOR = new Creator<HomePageVideoPlayList>() {
        @Override
        public HomePageVideoPlayList createFromParcel(Parcel source) {
            return new HomePageVideoPlayList(source);
        }

        @Override
        public HomePageVideoPlayList[] newArray(int size) {
            return new HomePageVideoPlayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.lists);
    }
}

/*
 * Holds the "lists" array of recommended videos for the home page and moves it through a Parcel.
 * The only state written is that list, and the Parcel constructor reads it back with
 * XbbRecommendVideo.CREATOR, so both sides stay in step with one call each.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageVideoRecommendList extends Entity implements Parcelable {

    /**
     * Package-private, so code in the same package can reach it without the getter.
     */
    @SerializedName("lists")
    List<XbbRecommendVideo> lists;

    public List<XbbRecommendVideo> getLists() {
        return lists;
    }

    protected HomePageVideoRecommendList(Parcel in) {
        // Mirrors writeToParcel; a null list written there is returned here as null.
        this.lists = in.createTypedArrayList(XbbRecommendVideo.CREATOR);
    }

    public static final Creator<HomePageVideoRecommendList> CREATOR = new Creator<HomePageVideoRecommendList>() {
        @Override
        public HomePageVideoRecommendList createFromParcel(Parcel source) {
            return new HomePageVideoRecommendList(source);
        }

        @Override
        public HomePageVideoRecommendList[] newArray(int size) {
            return new HomePageVideoRecommendList[size];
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

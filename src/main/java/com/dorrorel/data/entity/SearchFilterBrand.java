/*
 * Represents one brand option in a search filter, with an int id and a name read from the JSON
 * keys pbid and pbname, and parcels them as an int followed by a string.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchFilterBrand implements Parcelable {

    @SerializedName("pbid")
    private int id;
    @SerializedName("pbname")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id before name; both sides have to change together because
        // the Parcel holds no field names.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public SearchFilterBrand() {
    }

    protected SearchFilterBrand(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<SearchFilterBrand> CREATOR = new Creator<SearchFilterBrand>() {
        @Override
        public SearchFilterBrand createFromParcel(Parcel source) {
            return new SearchFilterBrand(source);
        }

        @Override
        public SearchFilterBrand[] newArray(int size) {
            return new SearchFilterBrand[size];
        }
    };
}

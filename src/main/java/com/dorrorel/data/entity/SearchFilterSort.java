/*
 * Represents one sort choice for series search results as a name and a value string, filled from
 * JSON by Gson and parceled name first, then value.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchFilterSort implements Parcelable {

    @SerializedName("sortName")
    private String sortName;
    @SerializedName("sortValue")
    private String sortValue;

    public String getSortName() {
        return sortName;
    }

    /**
     * Returned exactly as received; nothing here checks it or maps it to a known set.
     */
    public String getSortValue() {
        return sortValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sortName);
        dest.writeString(this.sortValue);
    }

    public SearchFilterSort() {
    }

    protected SearchFilterSort(Parcel in) {
        this.sortName = in.readString();
        this.sortValue = in.readString();
    }

    /**
     * SearchFilter uses this to rebuild its seriesSorts list element by element through
     * createFromParcel.
     */
    public static final Creator<SearchFilterSort> CREATOR = new Creator<SearchFilterSort>() {
        @Override
        public SearchFilterSort createFromParcel(Parcel source) {
            return new SearchFilterSort(source);
        }

        @Override
        public SearchFilterSort[] newArray(int size) {
            return new SearchFilterSort[size];
        }
    };
}

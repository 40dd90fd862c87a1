/*
 * Wraps one page of news search results: Gson fills the hasMore flag, the SearchNewsEntity list
 * and a SearchChangeInfo, and the whole tree can be parceled because both nested types are
 * Parcelable.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNewsResult implements Parcelable {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("newsList")
    private List<SearchNewsEntity> newsList;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    /**
     * hasMore arrives as an int and only the value 1 counts as true, so 0, 2 or a missing key
     * (default 0) all give false.
     */
    public boolean getHasMore() {
        return hasMore == 1;
    }

    public List<SearchNewsEntity> getNewsList() {
        return newsList;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public SearchNewsResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.newsList);
        dest.writeParcelable(this.changeInfo, flags);
    }

    protected SearchNewsResult(Parcel in) {
        this.hasMore = in.readInt();
        this.newsList = in.createTypedArrayList(SearchNewsEntity.CREATOR);
        // Passing SearchChangeInfo's class loader lets the Parcel find that class when it rebuilds
        // the nested object written by writeParcelable.
        this.changeInfo = in.readParcelable(SearchChangeInfo.class.getClassLoader());
    }

    public static final Creator<SearchNewsResult> CREATOR = new Creator<SearchNewsResult>() {
        @Override
        public SearchNewsResult createFromParcel(Parcel source) {
            return new SearchNewsResult(source);
        }

        @Override
        public SearchNewsResult[] newArray(int size) {
            return new SearchNewsResult[size];
        }
    };
}

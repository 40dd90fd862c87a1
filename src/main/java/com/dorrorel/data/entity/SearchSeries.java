/*
 * Holds one page of series search results. Gson fills a boolean hasMore, the SearchSeriesEntity
 * list from the JSON key mSeriesInfo and a SearchChangeInfo, and the whole tree can be parceled.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSeries implements Parcelable {
    @SerializedName("hasMore")
    private boolean hasMore;
    @SerializedName("mSeriesInfo")
    private List<SearchSeriesEntity> seriesInfo;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<SearchSeriesEntity> getSeriesInfo() {
        return seriesInfo;
    }


    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.seriesInfo);
        dest.writeParcelable(this.changeInfo, flags);
    }

    public SearchSeries() {
    }

    protected SearchSeries(Parcel in) {
        this.hasMore = in.readByte() != 0;
        this.seriesInfo = in.createTypedArrayList(SearchSeriesEntity.CREATOR);
        this.changeInfo = in.readParcelable(SearchChangeInfo.class.getClassLoader());
    }

    public static final Creator<SearchSeries> CREATOR = new Creator<SearchSeries>() {
        @Override
        public SearchSeries createFromParcel(Parcel source) {
            return new SearchSeries(source);
        }

        @Override
        public SearchSeries[] newArray(int size) {
            return new SearchSeries[size];
        }
    };
}

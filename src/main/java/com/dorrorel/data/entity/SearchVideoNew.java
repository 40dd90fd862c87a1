/*
 * Wraps a page of video results, a hasMore code and a SearchChangeInfo object from JSON, and can
 * pass all three through a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVideoNew implements Parcelable {
    @SerializedName("videos")
    private List<SearchVideoEntity> videos;
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    /**
     * True only when hasMore equals 1; 0 or any other code means there is no further page.
     */
    public boolean getHasMore() {
        return hasMore == 1;
    }

    public List<SearchVideoEntity> getVideos() {
        return videos;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }

    public SearchVideoNew() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        // The typed list is rebuilt on read with SearchVideoEntity.CREATOR. changeInfo is written
        // together with its class name, so the reader supplies SearchChangeInfo's class loader.
        // The write order must stay int, then list, then parcelable.
        dest.writeTypedList(this.videos);
        dest.writeParcelable(this.changeInfo, flags);
    }

    protected SearchVideoNew(Parcel in) {
        this.hasMore = in.readInt();
        this.videos = in.createTypedArrayList(SearchVideoEntity.CREATOR);
        this.changeInfo = in.readParcelable(SearchChangeInfo.class.getClassLoader());
    }

    public static final Creator<SearchVideoNew> CREATOR = new Creator<SearchVideoNew>() {
        @Override
        public SearchVideoNew createFromParcel(Parcel source) {
            return new SearchVideoNew(source);
        }

        @Override
        public SearchVideoNew[] newArray(int size) {
            return new SearchVideoNew[size];
        }
    };
}

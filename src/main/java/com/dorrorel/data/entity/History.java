/*
 * Wraps a list of history entries parsed from "historyList" and carries it through a Parcel. Only
 * the list is written, and it is read back with HistoryEntity.CREATOR, so the write and read sides
 * stay one call each.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History extends Response implements Parcelable {

    @SerializedName("historyList")
    private List<HistoryEntity> historyList;

    public List<HistoryEntity> getList() {
        return historyList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.historyList);
    }

    public History() {
    }

    protected History(Parcel in) {
        this.historyList = in.createTypedArrayList(HistoryEntity.CREATOR);
    }

    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel source) {
            return new History(source);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

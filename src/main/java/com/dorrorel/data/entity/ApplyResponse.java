/*
 * Response that adds a join count read from the joinCount JSON key, exposed through getCount, and
 * parcelable so it can be passed between components.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApplyResponse extends Response {
    @SerializedName("joinCount")
    private int joinCount;

    public int getCount() {
        return joinCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The count is an int written after the superclass values; the Parcel constructor reads it
        // back with readInt at the same position.
        dest.writeInt(this.joinCount);
    }

    public ApplyResponse() {
    }

    protected ApplyResponse(Parcel in) {
        super(in);
        this.joinCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ApplyResponse> CREATOR = new Parcelable.Creator<ApplyResponse>() {
        @Override
        public ApplyResponse createFromParcel(Parcel source) {
            return new ApplyResponse(source);
        }

        @Override
        public ApplyResponse[] newArray(int size) {
            return new ApplyResponse[size];
        }
    };
}

/*
 * Extends Response with a follow status number taken from the followStatus JSON key, which
 * getState returns unchanged. Parceling writes the Response state first and then the status int,
 * and the Parcel constructor reads them in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FollowResponse extends Response {
    /**
     * Package-private, so other code in this package can read it directly; getState returns the
     * raw int without mapping it to FollowStatus.
     */
    @SerializedName("followStatus")
    int followStatus;

    public int getState() {
        return followStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.followStatus);
    }

    public FollowResponse() {
    }

    protected FollowResponse(Parcel in) {
        super(in);
        this.followStatus = in.readInt();
    }

    public static final Parcelable.Creator<FollowResponse> CREATOR = new Parcelable.Creator<FollowResponse>() {
        @Override
        public FollowResponse createFromParcel(Parcel source) {
            return new FollowResponse(source);
        }

        @Override
        public FollowResponse[] newArray(int size) {
            return new FollowResponse[size];
        }
    };
}

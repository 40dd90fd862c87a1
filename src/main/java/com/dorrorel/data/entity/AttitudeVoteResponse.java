/*
 * Extends Response with the "positiveSide" and "negativeSide" values kept as strings, and carries
 * them across Parcels after the Response part. Unlike AttitudeVote, which reads the same keys as
 * ints, this class hands callers text.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class AttitudeVoteResponse extends Response {
    @SerializedName("positiveSide")
    private String positiveSide;

    @SerializedName("negativeSide")
    private String negativeSide;

    public String getPositiveSide() {
        return positiveSide;
    }

    public String getNegativeSide() {
        return negativeSide;
    }

    public AttitudeVoteResponse() {
    }

    /**
     * Reads the Response part first, then positiveSide before negativeSide, which is the order
     * writeToParcel writes them.
     */
    protected AttitudeVoteResponse(Parcel in) {
        super(in);
        this.positiveSide = in.readString();
        this.negativeSide = in.readString();
    }

    public static final Creator<AttitudeVoteResponse> CREATOR = new Creator<AttitudeVoteResponse>() {
        @Override
        public AttitudeVoteResponse createFromParcel(Parcel source) {
            return new AttitudeVoteResponse(source);
        }

        @Override
        public AttitudeVoteResponse[] newArray(int size) {
            return new AttitudeVoteResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.positiveSide);
        dest.writeString(this.negativeSide);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

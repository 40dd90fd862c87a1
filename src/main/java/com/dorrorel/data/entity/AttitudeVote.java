/*
 * Extends Response with two integer counts read from the JSON keys "positiveSide" and
 * "negativeSide", and carries them across Parcels after the Response part. AttitudeVoteResponse
 * reads the same keys as strings, so the class a caller parses into decides the field type.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class AttitudeVote extends Response {

    @SerializedName("positiveSide")
    private int positiveSide;
    @SerializedName("negativeSide")
    private int negativeSide;

    public int getPositiveSide() {
        return positiveSide;
    }

    public int getNegativeSide() {
        return negativeSide;
    }

    public AttitudeVote() {
    }

    /**
     * super(in) must come first because writeToParcel writes the Response fields before the two
     * ints, positiveSide then negativeSide.
     */
    protected AttitudeVote(Parcel in) {
        super(in);
        this.positiveSide = in.readInt();
        this.negativeSide = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.positiveSide);
        dest.writeInt(this.negativeSide);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttitudeVote> CREATOR = new Creator<AttitudeVote>() {
        @Override
        public AttitudeVote createFromParcel(Parcel source) {
            return new AttitudeVote(source);
        }

        @Override
        public AttitudeVote[] newArray(int size) {
            return new AttitudeVote[size];
        }
    };
}

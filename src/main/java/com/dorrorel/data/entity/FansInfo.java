/*
 * A fan's user id and avatar URL, filled by Gson or by the setters and parcelled as an int
 * followed by a string.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FansInfo implements Parcelable {
    @SerializedName("fansUid")
    int fansUid;
    @SerializedName("fansAvatar")
    String fansAvatar;

    public FansInfo() {
    }

    protected FansInfo(Parcel in) {
        // Reads in the order writeToParcel writes: fansUid first, then fansAvatar. Changing only
        // one side would mix the two up.
        fansUid = in.readInt();
        fansAvatar = in.readString();
    }

    public int getFansUid() {
        return fansUid;
    }

    public void setFansUid(int fansUid) {
        this.fansUid = fansUid;
    }

    public String getFansAvatar() {
        return fansAvatar;
    }

    public void setFansAvatar(String fansAvatar) {
        this.fansAvatar = fansAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fansUid);
        dest.writeString(fansAvatar);
    }

    /**
     * The nested Parcelable.Creator type, reached through the implemented interface, rebuilds
     * instances through the protected Parcel constructor.
     */
    public static final Creator<FansInfo> CREATOR = new Creator<FansInfo>() {
        @Override
        public FansInfo createFromParcel(Parcel in) {
            return new FansInfo(in);
        }

        @Override
        public FansInfo[] newArray(int size) {
            return new FansInfo[size];
        }
    };
}

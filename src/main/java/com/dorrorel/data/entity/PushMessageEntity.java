/*
 * Holds a count that Gson reads from the "newCount" key, next to the status and message it
 * inherits from Entity. It can be sent through a Parcel by way of CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushMessageEntity extends Entity implements Parcelable {
    @SerializedName (value = "newCount")
    private int newCount;

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    /**
     * Success means status equals exactly 1. Status 0, or any other code, returns false.
     */
    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Writes newCount as a single int, so the Parcel constructor must read exactly one int back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.newCount);
    }

    public PushMessageEntity() {
    }

    /**
     * Called by CREATOR, and reads the value at the same position writeToParcel wrote it.
     */
    protected PushMessageEntity(Parcel in) {
        this.newCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessageEntity> CREATOR = new Creator<PushMessageEntity
            >() {

        @Override
        public PushMessageEntity createFromParcel(final Parcel source) {
            return new PushMessageEntity(source);
        }

        @Override
        public PushMessageEntity[] newArray(final int size) {
            return new PushMessageEntity[size];
        }
    };
}

/*
 * Adds a detail id, a message id and a time to the fields that Response handles, and makes the
 * whole result Parcelable. The getters expose detailId as getId, msgId as getIndexId and time as
 * getMillis. writeToParcel writes the Response part first and the Parcel constructor reads it
 * first through super(in), so those super calls must stay ahead of the three longs.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MessageResult extends Response {

    @SerializedName("detailId")
    private long detailId;

    @SerializedName("msgId")
    private long msgId;

    @SerializedName("time")
    private long time;

    public long getId() {
        return detailId;
    }

    public long getIndexId() {
        return msgId;
    }

    public long getMillis() {
        return time;
    }

    public MessageResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.detailId);
        dest.writeLong(this.msgId);
        dest.writeLong(this.time);
    }

    protected MessageResult(Parcel in) {
        super(in);
        this.detailId = in.readLong();
        this.msgId = in.readLong();
        this.time = in.readLong();
    }

    public static final Creator<MessageResult> CREATOR = new Creator<MessageResult>() {
        @Override
        public MessageResult createFromParcel(Parcel source) {
            return new MessageResult(source);
        }

        @Override
        public MessageResult[] newArray(int size) {
            return new MessageResult[size];
        }
    };
}

/*
 * Holds an id and type pair that is sent as JSON or passed through a Parcel. Both fields carry
 * @Expose, so they are still included when Gson is built to exclude fields without that
 * annotation. No setters exist, so values set by the public constructor, Gson or the Parcel stay
 * fixed afterwards.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryRequestEntity implements Parcelable {

    @Expose(serialize = true)
    @SerializedName("type")
    private int type;

    @Expose(serialize = true)
    @SerializedName("id")
    private long id;

    /**
     * Gson can call a no-argument constructor even when it is private, so it can build instances
     * from JSON without going through the public constructor.
     */
    @SuppressWarnings("unused")
    private HistoryRequestEntity() {
    }

    /**
     * Arguments come as id first, then type, the reverse of the field declaration order.
     */
    public HistoryRequestEntity(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id then type, the same order the Parcel constructor reads them.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
    }

    protected HistoryRequestEntity(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
    }

    public static final Creator<HistoryRequestEntity> CREATOR = new Creator<HistoryRequestEntity>() {
        @Override
        public HistoryRequestEntity createFromParcel(Parcel source) {
            return new HistoryRequestEntity(source);
        }

        @Override
        public HistoryRequestEntity[] newArray(int size) {
            return new HistoryRequestEntity[size];
        }
    };
}

/*
 * Holds one setting row of uid, type and status, filled by Gson or rebuilt from a Parcel. The
 * package-private fields have no setters.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushMsgSetting implements Parcelable {
    @SerializedName("uid")
    int uid;
    @SerializedName("type")
    int type;
    @SerializedName("status")
    int status;

    /**
     * Reads uid, type and status in the order writeToParcel writes them. Since all three are ints,
     * changing either order would swap values without any error.
     */
    protected PushMsgSetting(Parcel in) {
        uid = in.readInt();
        type = in.readInt();
        status = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands Android's Parcelable machinery the Parcel constructor, and PushMsgSettingList uses it
     * to rebuild each element.
     */
    public static final Creator<PushMsgSetting> CREATOR = new Creator<PushMsgSetting>() {

        @Override
        public PushMsgSetting createFromParcel(final Parcel source) {
            return new PushMsgSetting(source);
        }

        @Override
        public PushMsgSetting[] newArray(final int size) {
            return new PushMsgSetting[size];
        }
    };
}

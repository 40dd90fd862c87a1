/*
 * A Response subclass carrying the "aesKey" string, which it exposes through getEncryptKey.
 * Parcelling writes Response's state first and then the key, and the protected constructor reads
 * them back in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EncryptKey extends Response {

    @SerializedName("aesKey")
    private String aesKey;

    public String getEncryptKey() {
        // Returns the key text as received from JSON; nothing here decodes or checks it.
        return aesKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.aesKey);
    }

    protected EncryptKey(Parcel in) {
        super(in);
        this.aesKey = in.readString();
    }

    public static final Parcelable.Creator<EncryptKey> CREATOR = new Parcelable.Creator<EncryptKey>() {
        @Override
        public EncryptKey createFromParcel(Parcel source) {
            return new EncryptKey(source);
        }

        @Override
        public EncryptKey[] newArray(int size) {
            return new EncryptKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

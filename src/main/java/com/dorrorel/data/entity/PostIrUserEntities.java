/*
 * Extends Response with a list of users taken from the "iruser" key. Its parcel form is the
 * Response fields followed by the typed user list, and these are read back in the same order using
 * PostIrUserEntity's CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostIrUserEntities extends Response {

    @SerializedName("iruser")
    List<PostIrUserEntity> irUserList;

    public List<PostIrUserEntity> getIrUserList() {
        return irUserList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel, because the Parcel constructor calls super(in)
        // before it reads the list.
        dest.writeTypedList(irUserList);
    }

    public PostIrUserEntities() {
    }

    protected PostIrUserEntities(Parcel in) {
        super(in);
        // Rebuilds the list with PostIrUserEntity's CREATOR, mirroring writeTypedList.
        this.irUserList = in.createTypedArrayList(PostIrUserEntity.CREATOR);
    }

    public static final Parcelable.Creator<PostIrUserEntities> CREATOR = new Parcelable.Creator<PostIrUserEntities>() {
        @Override
        public PostIrUserEntities createFromParcel(Parcel source) {
            return new PostIrUserEntities(source);
        }

        @Override
        public PostIrUserEntities[] newArray(int size) {
            return new PostIrUserEntities[size];
        }
    };
}

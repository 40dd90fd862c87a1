/*
 * One batch of pushed users: Gson fills the list from "pushUser" and the flag from "hasMore". The
 * whole batch can cross a Parcel, with each user rebuilt by PushUserEntity.CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushUserEntities implements Parcelable {

    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("pushUser")
    private List<PushUserEntity> pushUsers;


    /**
     * True only when hasMore is exactly 1. A missing key leaves 0, which gives false.
     */
    public boolean isHasMoreUsers() {
        return hasMore == 1;
    }

    /**
     * Null when the JSON had no "pushUser" key, because Gson leaves absent fields unset.
     */
    public List<PushUserEntity> getPushUserList() {

        return pushUsers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // hasMore goes first and the list second; the Parcel constructor reads them in that same
        // order.
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.pushUsers);
    }

    public PushUserEntities() {
    }

    protected PushUserEntities(Parcel in) {
        this.hasMore = in.readInt();
        this.pushUsers = in.createTypedArrayList(PushUserEntity.CREATOR);
    }

    public static final Creator<PushUserEntities> CREATOR = new Creator<PushUserEntities>() {

        @Override
        public PushUserEntities createFromParcel(final Parcel source) {
            return new PushUserEntities(source);
        }

        @Override
        public PushUserEntities[] newArray(final int size) {
            return new PushUserEntities[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

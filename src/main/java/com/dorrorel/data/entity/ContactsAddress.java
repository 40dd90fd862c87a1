/*
 * Holds a list of Contacts read by Gson from the "list" key and lets it move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor carry only that list, as a
 * typed list.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 联系人列表
 */

public class ContactsAddress extends Entity implements Parcelable {

    public List<Contacts> getList() {
        return list;
    }

    @SerializedName("list")
    private List<Contacts> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only parceled state, and the Parcel constructor reads it back with
        // Contacts.CREATOR to match this typed write.
        dest.writeTypedList(this.list);
    }

    public ContactsAddress() {
    }

    protected ContactsAddress(Parcel in) {
        this.list = in.createTypedArrayList(Contacts.CREATOR);
    }

    public static final Parcelable.Creator<ContactsAddress> CREATOR = new Parcelable.Creator<ContactsAddress>() {
        @Override
        public ContactsAddress createFromParcel(Parcel source) {
            return new ContactsAddress(source);
        }

        @Override
        public ContactsAddress[] newArray(int size) {
            return new ContactsAddress[size];
        }
    };
}

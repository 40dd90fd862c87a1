/*
 * Pairs a phone number, a display name and an avatar Uri for one address-book entry, set through
 * the constructor or the setters. It is Parcelable so it can be passed between Android components.
 * Fields are written as phone, name, icon, and the Parcel constructor must read them back in that
 * same order.
 */
package com.dorrorel.data.entity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机号，用户昵称头像通讯录
 */

public class ContactsEntity implements Parcelable {

    /**
     * 手机号
     */
    private String phone;
    /**
     * 用户昵称
     */
    private String name;
    /**
     * 用户头像
     */
    private Uri icon;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getIcon() {
        return icon;
    }

    public void setIcon(Uri icon) {
        this.icon = icon;
    }

    public ContactsEntity(String phone, String name, Uri icon) {
        this.phone = phone;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.name);
        // writeParcelable records the Uri's class so readParcelable can rebuild it, and a null
        // icon is written as null and comes back null.
        dest.writeParcelable(this.icon, flags);
    }

    protected ContactsEntity(Parcel in) {
        this.phone = in.readString();
        this.name = in.readString();
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContactsEntity> CREATOR = new Parcelable.Creator<ContactsEntity>() {
        @Override
        public ContactsEntity createFromParcel(Parcel source) {
            return new ContactsEntity(source);
        }

        @Override
        public ContactsEntity[] newArray(int size) {
            return new ContactsEntity[size];
        }
    };
}

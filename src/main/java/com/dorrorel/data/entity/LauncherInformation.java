/*
 * Wraps the UserInformation found under the userInfo JSON key in a Response, so Gson can parse it
 * and Android components can pass it around as a Parcelable.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LauncherInformation extends Response{

    @SerializedName("userInfo")
    private UserInformation userInfo;

    public UserInformation getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go into the Parcel first and userInfo after them, and the Parcel
        // constructor reads them in the same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userInfo, flags);
    }

    public LauncherInformation() {
    }

    protected LauncherInformation(Parcel in) {
        super(in);
        // UserInformation's class loader lets readParcelable locate that type's CREATOR.
        this.userInfo = in.readParcelable(UserInformation.class.getClassLoader());
    }

    public static final Parcelable.Creator<LauncherInformation> CREATOR = new Parcelable.Creator<LauncherInformation>() {
        @Override
        public LauncherInformation createFromParcel(Parcel source) {
            return new LauncherInformation(source);
        }

        @Override
        public LauncherInformation[] newArray(int size) {
            return new LauncherInformation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

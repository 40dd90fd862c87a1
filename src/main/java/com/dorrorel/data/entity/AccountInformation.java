/*
 * Account contact details, a telephone number and an email address mapped from JSON by Gson, that
 * can be passed between components as a Parcel. The superclass state is written first, then
 * telephone, then email; the Parcel constructor must read in exactly that order, and CREATOR is
 * what Android uses to rebuild the object from a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountInformation extends Response {

    @SerializedName("telephone")
    private String telephone;
    @SerializedName("email")
    private String email;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.telephone);
        dest.writeString(this.email);
    }

    public AccountInformation() {
    }

    protected AccountInformation(Parcel in) {
        // super(in) has to run first because the superclass values sit ahead of telephone and
        // email in the Parcel.
        super(in);
        this.telephone = in.readString();
        this.email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AccountInformation> CREATOR = new Parcelable.Creator<AccountInformation>() {
        @Override
        public AccountInformation createFromParcel(Parcel source) {
            return new AccountInformation(source);
        }

        @Override
        public AccountInformation[] newArray(int size) {
            return new AccountInformation[size];
        }
    };
}

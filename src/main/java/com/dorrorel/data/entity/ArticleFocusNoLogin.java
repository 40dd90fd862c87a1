/*
 * Wraps a single image URL from the 'imageUrl' key and carries it through a Parcel as one string,
 * written and read in a single matching step.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleFocusNoLogin implements Parcelable {
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
    }

    public ArticleFocusNoLogin() {
    }

    protected ArticleFocusNoLogin(Parcel in) {
        // A null imageUrl comes back as null, because writeString and readString both carry null.
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<ArticleFocusNoLogin> CREATOR = new Parcelable.Creator<ArticleFocusNoLogin>() {
        @Override
        public ArticleFocusNoLogin createFromParcel(Parcel source) {
            return new ArticleFocusNoLogin(source);
        }

        @Override
        public ArticleFocusNoLogin[] newArray(int size) {
            return new ArticleFocusNoLogin[size];
        }
    };
}

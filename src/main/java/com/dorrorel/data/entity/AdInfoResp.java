/*
 * Feed entry carrying one ad content string, mapped from the content JSON key and parcelable for
 * passing between components. The inherited feed values go into the Parcel first and content last,
 * and the Parcel constructor reads them back in that same order through super(in).
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdInfoResp extends BaseFeedEntity implements Parcelable {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass values, so it must be the last value read in the Parcel
        // constructor.
        dest.writeString(this.content);
    }

    public AdInfoResp() {
    }

    protected AdInfoResp(Parcel in) {
        super(in);
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdInfoResp> CREATOR = new Parcelable.Creator<AdInfoResp>() {
        @Override
        public AdInfoResp createFromParcel(Parcel source) {
            return new AdInfoResp(source);
        }

        @Override
        public AdInfoResp[] newArray(int size) {
            return new AdInfoResp[size];
        }
    };
}

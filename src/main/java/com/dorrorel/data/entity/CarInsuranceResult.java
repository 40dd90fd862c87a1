/*
 * Extends Response with a url that Gson reads from JSON and that survives parcelling.
 * writeToParcel sends the superclass data first and then url, and the parcel constructor reads
 * them in the same order, so the two must stay aligned.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarInsuranceResult extends Response implements Parcelable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
    }

    public CarInsuranceResult() {
    }

    protected CarInsuranceResult(Parcel in) {
        super(in);
        // Read only after super(in) has consumed the superclass data, mirroring the order in
        // writeToParcel.
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarInsuranceResult> CREATOR = new Creator<CarInsuranceResult>() {
        @Override
        public CarInsuranceResult createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarInsuranceResult[] newArray(int size) {
            return buildArray(size);
        }

        public CarInsuranceResult buildFromParcel(Parcel in) {
            return new CarInsuranceResult(in);
        }

        public CarInsuranceResult[] buildArray(int size) {
            return new CarInsuranceResult[size];
        }
    };
}

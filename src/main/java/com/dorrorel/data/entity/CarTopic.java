/*
 * A car topic made of a numeric record id and a title. It passes through a Parcel in the order id,
 * then title, and prints both in toString.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarTopic implements Parcelable {
    @SerializedName("recordId")
    private int recordId;
    @SerializedName("title")
    private String title;

    /**
     * Exposes recordId under the shorter name getId.
     */
    public int getId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public static final Creator<CarTopic> CREATOR = new Creator<CarTopic>() {
        @Override
        public CarTopic createFromParcel(Parcel source) {
            return new CarTopic(source);
        }

        @Override
        public CarTopic[] newArray(int size) {
            return new CarTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id comes first, then the title, and the parcel constructor reads them in the same
        // order.
        dest.writeInt(this.recordId);
        dest.writeString(this.title);
    }

    public CarTopic() {
    }

    protected CarTopic(Parcel in) {
        this.recordId = in.readInt();
        this.title = in.readString();
    }

    @Override
    public String toString() {
        // Prints recordId under the label id, e.g. CarTopic{id=3, title='SUV'}.
        return "CarTopic{" +
                "id=" + recordId +
                ", title='" + title + '\'' +
                '}';
    }
}

/*
 * Represents one index letter with a count, plus a position that starts at 0 and is assigned
 * through setPosition. All three fields are parceled, so a position set before the object is
 * passed between components survives the round trip.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FindCarNewEnergyLetter implements Parcelable {

    @SerializedName("letter")
    private String letter;

    @SerializedName("num")
    private int num;

    /**
     * Stays 0 until setPosition is called; without an annotation, Gson fills it only if the JSON
     * has a key named position.
     */
    private int position = 0;

    public FindCarNewEnergyLetter() {
    }

    protected FindCarNewEnergyLetter(Parcel in) {
        this.letter = in.readString();
        this.num = in.readInt();
        this.position = in.readInt();
    }

    public String getLetter() {
        return letter;
    }

    public int getNum() {
        return num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.letter);
        dest.writeInt(this.num);
        dest.writeInt(this.position);
    }

    public static final Creator<FindCarNewEnergyLetter> CREATOR = new Creator<FindCarNewEnergyLetter>() {
        @Override
        public FindCarNewEnergyLetter createFromParcel(Parcel source) {
            return new FindCarNewEnergyLetter(source);
        }

        @Override
        public FindCarNewEnergyLetter[] newArray(int size) {
            return new FindCarNewEnergyLetter[size];
        }
    };
}

/*
 * Holds one search entry with a name, an int id and an attribute string, parsed by Gson.
 * FindCarNewEnergy parcels these entries with writeList and readList rather than the typed calls.
 * Those calls still go through this class's writeToParcel and CREATOR, so the field order here
 * must stay the same on both sides: name, id, attribute.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FindCarNewEnergySearch implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    /**
     * Kept as the raw server string; this class does not interpret it.
     */
    @SerializedName("attribute")
    private String attribute;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.attribute);
    }

    public FindCarNewEnergySearch() {
    }

    protected FindCarNewEnergySearch(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.attribute = in.readString();
    }

    public static final Creator<FindCarNewEnergySearch> CREATOR = new Creator<FindCarNewEnergySearch>() {
        @Override
        public FindCarNewEnergySearch createFromParcel(Parcel source) {
            return new FindCarNewEnergySearch(source);
        }

        @Override
        public FindCarNewEnergySearch[] newArray(int size) {
            return new FindCarNewEnergySearch[size];
        }
    };
}

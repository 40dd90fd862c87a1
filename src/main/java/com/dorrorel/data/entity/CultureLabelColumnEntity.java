/*
 * Holds one column of a label, with a numeric category id and a display name that Gson fills from
 * category_id and name. It is parcelled as a long followed by a string, and the Parcel constructor
 * reads them back in that same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CultureLabelColumnEntity implements Parcelable {

    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("name")
    private String name;

    /**
     * The getters expose the fields under label-prefixed names. The JSON keys are still
     * category_id and name.
     */
    public long getLabelCategoryId() {
        return categoryId;
    }

    public String getLabelCategoryName() {
        return name;
    }

    public static final Creator<CultureLabelColumnEntity> CREATOR = new Creator<CultureLabelColumnEntity>() {
        @Override
        public CultureLabelColumnEntity createFromParcel(Parcel in) {
            return new CultureLabelColumnEntity(in);
        }

        @Override
        public CultureLabelColumnEntity[] newArray(int size) {
            return new CultureLabelColumnEntity[size];
        }
    };

    public CultureLabelColumnEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come before the string, matching the reads in the Parcel constructor.
        dest.writeLong(this.categoryId);
        dest.writeString(this.name);
    }

    protected CultureLabelColumnEntity(Parcel in) {
        this.categoryId = in.readLong();
        this.name = in.readString();
    }
}

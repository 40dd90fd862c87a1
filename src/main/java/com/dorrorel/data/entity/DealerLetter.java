/*
 * One alphabetical section header in the dealer brand list. Its letter is the header text and its
 * brands are the section's children, and isHeader always returns true. Parcelling writes the
 * SectionHeaderImpl state first, then the letter and the brand list, and the protected constructor
 * reads them back in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.ArrayList;
import java.util.List;

public class DealerLetter extends SectionHeaderImpl<DealerCarBrand> implements Parcelable {

    @SerializedName("letter")
    private String letter;

    @SerializedName("brandList")
    private ArrayList<DealerCarBrand> brandList;

    @Override
    public String text() {
        return letter;
    }

    @Override
    public List<DealerCarBrand> getChildren() {
        // Returns the same list instance as getBrandList, so a change made through either getter
        // is seen by both.
        return brandList;
    }

    public String getLetter() {
        return letter;
    }

    public List<DealerCarBrand> getBrandList() {
        return brandList;
    }

    public DealerLetter() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.letter);
        dest.writeTypedList(this.brandList);
    }

    protected DealerLetter(Parcel in) {
        super(in);
        this.letter = in.readString();
        this.brandList = in.createTypedArrayList(DealerCarBrand.CREATOR);
    }

    public static final Parcelable.Creator<DealerLetter> CREATOR = new Parcelable.Creator<DealerLetter>() {
        @Override
        public DealerLetter createFromParcel(Parcel source) {
            return new DealerLetter(source);
        }

        @Override
        public DealerLetter[] newArray(int size) {
            return new DealerLetter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean isHeader() {
        return true;
    }
}

/*
 * A sub-brand section header inside a brand. Its name is the header text, its car series are the
 * section's children, and isHeader always returns true. Parcelling writes the SectionHeaderImpl
 * state, the name, then the series list through DealerCarSeries.CREATOR; the protected constructor
 * reads them back in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.ArrayList;
import java.util.List;

public class DealerSubBrand extends SectionHeaderImpl<DealerCarSeries> implements Parcelable {

    @SerializedName("subBrandName")
    private String subBrandName;

    @SerializedName("seriesList")
    private ArrayList<DealerCarSeries> seriesList;

    @Override
    public String text() {
        return subBrandName;
    }

    @Override
    public List<DealerCarSeries> getChildren() {
        // Returns the same list instance as getSeriesList, or null when the JSON had no
        // "seriesList" key.
        return seriesList;
    }

    public String getSubBrandName() {
        return subBrandName;
    }

    public ArrayList<DealerCarSeries> getSeriesList() {
        return seriesList;
    }

    public DealerSubBrand() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.subBrandName);
        dest.writeTypedList(this.seriesList);
    }

    protected DealerSubBrand(Parcel in) {
        super(in);
        this.subBrandName = in.readString();
        this.seriesList = in.createTypedArrayList(DealerCarSeries.CREATOR);
    }

    public static final Parcelable.Creator<DealerSubBrand> CREATOR = new Parcelable.Creator<DealerSubBrand>() {
        @Override
        public DealerSubBrand createFromParcel(Parcel source) {
            return new DealerSubBrand(source);
        }

        @Override
        public DealerSubBrand[] newArray(int size) {
            return new DealerSubBrand[size];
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

/*
 * Describes one brand in the new-energy brand list and acts as a section header whose children are
 * that brand's series. Gson fills the brand fields and the series list, and text() and
 * getChildren() expose them to the section-list base class. Parceling first delegates to the base
 * class and then writes the brand fields; the Parcel constructor reads them back in the same
 * order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class FindCarNewEnergyBrands extends SectionHeaderImpl<FindCarNewEnergySeries> {

    @SerializedName("brandId")
    private int brandId;

    @SerializedName("brandIcon")
    private String brandIcon;

    @SerializedName("brandName")
    private String brandName;

    @SerializedName("letter")
    private String letter;

    @SerializedName("seriesList")
    private List<FindCarNewEnergySeries> seriesList;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLetter() {
        return letter;
    }

    public List<FindCarNewEnergySeries> getSeriesList() {
        return seriesList;
    }

    @Override
    public String text() {
        // String concatenation turns a missing value into the text null: letter "B" with brandName
        // "Example" gives "B Example", and a null letter gives "null Example".
        return letter +" "+brandName;
    }

    @Override
    public List<FindCarNewEnergySeries> getChildren() {
        return seriesList;
    }

    @Override
    public boolean isHeader() {
        // Every instance reports itself as a header, whether seriesList is empty, null or filled.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class state goes first; moving this call would shift every following field out
        // of line with super(in) in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.brandId);
        dest.writeString(this.brandIcon);
        dest.writeString(this.brandName);
        dest.writeString(this.letter);
        dest.writeTypedList(this.seriesList);
    }

    public FindCarNewEnergyBrands() {
    }

    protected FindCarNewEnergyBrands(Parcel in) {
        super(in);
        this.brandId = in.readInt();
        this.brandIcon = in.readString();
        this.brandName = in.readString();
        this.letter = in.readString();
        this.seriesList = in.createTypedArrayList(FindCarNewEnergySeries.CREATOR);
    }

    public static final Parcelable.Creator<FindCarNewEnergyBrands> CREATOR = new Parcelable.Creator<FindCarNewEnergyBrands>() {
        @Override
        public FindCarNewEnergyBrands createFromParcel(Parcel source) {
            return new FindCarNewEnergyBrands(source);
        }

        @Override
        public FindCarNewEnergyBrands[] newArray(int size) {
            return new FindCarNewEnergyBrands[size];
        }
    };
}

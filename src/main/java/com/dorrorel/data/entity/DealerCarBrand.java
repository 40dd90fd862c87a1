/*
 * A car brand node in a letter-grouped brand tree, built by Gson from JSON, holding an id, a name,
 * an icon URL and the brand's sub-brands. Parcelling writes the SectionPositionImpl state first
 * and then the brand's own fields. Each DealerSubBrand is parcelled through its own CREATOR, so
 * the whole subtree below the brand travels in one Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.ArrayList;

public class DealerCarBrand extends SectionPositionImpl implements Parcelable {
    @SerializedName("brandId")
    private int brandId;

    @SerializedName("brandName")
    private String brandName;

    @SerializedName("brandIcon")
    private String brandIcon;

    @SerializedName("subBrandList")
    private ArrayList<DealerSubBrand> subBrandList;

    public int getId() {
        return brandId;
    }

    public String getName() {
        return brandName;
    }

    public String getImageUrl() {
        return brandIcon;
    }

    public ArrayList<DealerSubBrand> getSubBrandList() {
        return subBrandList;
    }

    public DealerCarBrand() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the Parcel layout: superclass state, brandId, brandName, brandIcon,
        // then the typed list. The constructor below must read the same types in the same
        // sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.brandIcon);
        dest.writeTypedList(this.subBrandList);
    }

    protected DealerCarBrand(Parcel in) {
        super(in);
        this.brandId = in.readInt();
        this.brandName = in.readString();
        this.brandIcon = in.readString();
        // createTypedArrayList rebuilds the list written by writeTypedList; a null list written
        // there comes back as null, and an empty one as an empty ArrayList.
        this.subBrandList = in.createTypedArrayList(DealerSubBrand.CREATOR);
    }

    public static final Parcelable.Creator<DealerCarBrand> CREATOR = new Parcelable.Creator<DealerCarBrand>() {
        @Override
        public DealerCarBrand createFromParcel(Parcel source) {
            return new DealerCarBrand(source);
        }

        @Override
        public DealerCarBrand[] newArray(int size) {
            return new DealerCarBrand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

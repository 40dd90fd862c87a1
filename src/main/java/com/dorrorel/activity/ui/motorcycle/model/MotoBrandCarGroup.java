/*
 * Holds one sub-brand group from a brand's JSON, mapped by Gson through the @SerializedName keys:
 * its id, name, series count and list of series entries. It also travels through a Parcel, where
 * writeToParcel and the Parcel constructor must use the same field order, and the nested series
 * entries are rebuilt through MotoBrandCarGroupList.CREATOR.
 */
package com.dorrorel.activity.ui.motorcycle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class MotoBrandCarGroup extends SectionHeaderImpl<MotoBrandCarGroupList> implements Parcelable {
    @SerializedName("subBrandId")
    private int subBrandId;

    @SerializedName("subBrandName")
    private String subBrandName;

    /**
     * Taken from JSON as given; nothing here keeps it in step with the size of seriesList.
     */
    @SerializedName("seriesNum")
    private int seriesNum;

    @SerializedName("seriesList")
    private List<MotoBrandCarGroupList> seriesList;

    /**
     * Reads fields in the order writeToParcel writes them: int, string, int, then the typed list.
     * A null list written by writeTypedList comes back as null.
     */
    protected MotoBrandCarGroup(Parcel in) {
        subBrandId = in.readInt();
        subBrandName = in.readString();
        seriesNum = in.readInt();
        seriesList = in.createTypedArrayList(MotoBrandCarGroupList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subBrandId);
        dest.writeString(subBrandName);
        dest.writeInt(seriesNum);
        dest.writeTypedList(seriesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MotoBrandCarGroup> CREATOR = new Creator<MotoBrandCarGroup>() {
        @Override
        public MotoBrandCarGroup createFromParcel(Parcel in) {
            return new MotoBrandCarGroup(in);
        }

        @Override
        public MotoBrandCarGroup[] newArray(int size) {
            return new MotoBrandCarGroup[size];
        }
    };

    public String getSubBrandName() {
        return subBrandName;
    }

    public int getSubBrandId() {
        return subBrandId;
    }

    public String getName() {
        return getSubBrandName();
    }

    public List<MotoBrandCarGroupList> getSeriesList() {
        return seriesList;
    }
}

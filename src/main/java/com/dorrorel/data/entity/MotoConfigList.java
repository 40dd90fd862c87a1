/*
 * A named group of single-valued specification rows, shaped as a section header for a sectioned
 * list: text() gives the group name as the header label, and getChildren() gives the rows beneath
 * it. It is bound from the JSON keys "groupName" and "configs" and parcelled with superclass state
 * first, then the name, then the rows.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class MotoConfigList extends SectionHeaderImpl<MotoValues> implements Parcelable {

    @SerializedName("groupName")
    private String          groupName;
    @SerializedName("configs")
    private List<MotoValues> configs;

    @Override
    public String text() {
        return groupName;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public List<MotoValues> getChildren() {
        return configs;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MotoValues> getConfigs() {
        return configs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupName);
        dest.writeTypedList(this.configs);
    }

    public MotoConfigList() {
    }

    protected MotoConfigList(Parcel in) {
        super(in);
        this.groupName = in.readString();
        // Rows are rebuilt with MotoValues.CREATOR to match writeTypedList; a null list written
        // there comes back as null, not as an empty list.
        this.configs = in.createTypedArrayList(MotoValues.CREATOR);
    }

    public static final Parcelable.Creator<MotoConfigList> CREATOR = new Parcelable.Creator<MotoConfigList>() {
        @Override
        public MotoConfigList createFromParcel(Parcel source) {
            return new MotoConfigList(source);
        }

        @Override
        public MotoConfigList[] newArray(int size) {
            return new MotoConfigList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

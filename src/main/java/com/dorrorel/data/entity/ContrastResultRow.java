/*
 * One row of the comparison table: a SectionPositionImpl carrying the KeyAndValue cells, one per
 * compared car, which ContrastResult.buildRows fills through setKeyAndValues. It is also the base
 * class of KeyAndValue, so the fields parceled here are written before a cell's own key and value.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.List;

public class ContrastResultRow extends SectionPositionImpl {

    @Keep
    private List<ContrastResult.KeyAndValue> keyAndValues;

    public List<ContrastResult.KeyAndValue> getKeyAndValues() {
        return keyAndValues;
    }

    public void setKeyAndValues(List<ContrastResult.KeyAndValue> keyAndValues) {
        this.keyAndValues = keyAndValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first and read first by the Parcel constructor, with the
        // cell list after it.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.keyAndValues);
    }

    public ContrastResultRow() {
    }

    protected ContrastResultRow(Parcel in) {
        super(in);
        this.keyAndValues = in.createTypedArrayList(ContrastResult.KeyAndValue.CREATOR);
    }

    public static final Parcelable.Creator<ContrastResultRow> CREATOR = new Parcelable.Creator<ContrastResultRow>() {
        @Override
        public ContrastResultRow createFromParcel(Parcel source) {
            return new ContrastResultRow(source);
        }

        @Override
        public ContrastResultRow[] newArray(int size) {
            return new ContrastResultRow[size];
        }
    };
}

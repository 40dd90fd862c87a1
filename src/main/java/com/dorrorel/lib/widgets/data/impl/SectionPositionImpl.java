/*
 * A SectionData subtype that adds a section position index and makes that index the only basis of
 * equality, hashing and parceling. Parceling writes and reads just this one int, in the Parcel
 * constructor and in writeToParcel.
 */
package com.dorrorel.lib.widgets.data.impl;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.support.annotation.Keep;

import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.SectionData;

@SuppressLint("ParcelCreator")
public class SectionPositionImpl extends SectionData implements SectionPosition {

    @Keep
    private int sectionPosition;

    @Override
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    @Override
    public int getSectionPosition() {
        return sectionPosition;
    }

    public SectionPositionImpl() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SectionPositionImpl that = (SectionPositionImpl) o;

        return sectionPosition == that.sectionPosition;
    }

    @Override
    public int hashCode() {
        // The hash is the position itself, consistent with equals, which compares only that field.
        return sectionPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sectionPosition);
    }

    protected SectionPositionImpl(Parcel in) {
        this.sectionPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

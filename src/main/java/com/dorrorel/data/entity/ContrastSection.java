/*
 * A header in the sectioned comparison table: its text is held in a superclass field and its
 * children are the rows beneath it. ContrastResult creates it with null children and later
 * attaches rows through the package-private setChildren. isHeader returns true for every instance.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class ContrastSection extends SectionHeaderImpl<ContrastResultRow> {

    private List<ContrastResultRow> children;

    public ContrastSection(String text, List<ContrastResultRow> children) {
        this.text = text;
        this.children = children;
    }

    @Override
    public List<ContrastResultRow> getChildren() {
        return children;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Package-private, so only code in this package, such as ContrastResult.buildRows, can replace
     * the rows.
     */
    void setChildren(List<ContrastResultRow> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields first, then the rows, matching the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.children);
    }

    protected ContrastSection(Parcel in) {
        super(in);
        this.children = in.createTypedArrayList(ContrastResultRow.CREATOR);
    }

    public static final Parcelable.Creator<ContrastSection> CREATOR = new Parcelable.Creator<ContrastSection>() {
        @Override
        public ContrastSection createFromParcel(Parcel source) {
            return new ContrastSection(source);
        }

        @Override
        public ContrastSection[] newArray(int size) {
            return new ContrastSection[size];
        }
    };

    @Override
    public boolean isHeader() {
        return true;
    }
}

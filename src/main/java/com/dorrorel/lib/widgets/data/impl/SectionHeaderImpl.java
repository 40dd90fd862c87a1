/*
 * A section header with a label, a header flag that starts true, and a section position; all three
 * are written to a Parcel and read back in one fixed order. Equality and hashing depend only on
 * the label, so headers with the same text but different positions or flags compare equal.
 * getChildren returns null, so this type carries no child items.
 */
package com.dorrorel.lib.widgets.data.impl;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.dorrorel.lib.widgets.data.SectionHeader;

import java.util.List;

@SuppressLint("ParcelCreator")
public class SectionHeaderImpl<T> implements SectionHeader<T> {

    protected String text;
    protected boolean isHeader = true;

    protected int sectionPosition;

    public SectionHeaderImpl() {
    }

    /**
     * Fields are read back in the order writeToParcel writes them: text, position, then the flag
     * as a byte, where any nonzero value means true. Changing one order without the other mixes up
     * the values.
     */
    protected SectionHeaderImpl(Parcel in) {
        this.text = in.readString();
        this.sectionPosition = in.readInt();
        this.isHeader = in.readByte() != 0;
    }

    public SectionHeaderImpl(String text) {
        this.text = text;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    @Override
    public int getSectionPosition() {
        return sectionPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SectionHeaderImpl sectionHeader = (SectionHeaderImpl) o;
        // Null-safe label comparison: two null labels count as equal.
        return text() != null ? text().equals(sectionHeader.text()) : sectionHeader.text() == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null label hashes to 0, and any other label hashes as its string.
        return text() != null ? text().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SectionHeaderImpl{" +
                "text='" + text + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.sectionPosition);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<T> getChildren() {
        return null;
    }
}

/*
 * Holds rating data from the server: an array of marks, a moderator mark value, a personal mark
 * value, and a flag for whether the current board is a moderator board. Gson annotations map the
 * three numeric fields to their JSON keys, and the flag is set by the caller through setModeartor.
 * The class is a Parcelable, so it can be passed between Android components.
 */
package com.dorrorel.comp.views.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Response;

/**
 * 评分的实体类
 */

public class MarksEntity extends Response {

    @SerializedName("rateList")
    private int[] marks;

    @SerializedName("moderatorRice")
    private int moderatorMarks;

    @SerializedName("personerRice")
    private int personalMarks;

    // 表示当前板块是否为版主板
    private boolean moderator;

    public int[] getMarks() {
        return marks;
    }

    public int getModeratorMarks() {
        return moderatorMarks;
    }

    public int getPersonalMarks() {
        return personalMarks;
    }

    public void setModeartor(boolean moderator){
        this.moderator = moderator;
    }

    public boolean isModeartor() {
        return moderator;
    }

    /**
     * Writes the parent's fields first, then these four in a fixed order. The Parcel constructor
     * must read them back in exactly this order, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(this.marks);
        dest.writeInt(this.moderatorMarks);
        dest.writeInt(this.personalMarks);
        // The boolean is written as a byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.moderator ? (byte) 1 : (byte) 0);
    }

    public MarksEntity() {
    }

    protected MarksEntity(Parcel in) {
        // The Response fields are read before this class's own fields to match the write order.
        super(in);
        this.marks = in.createIntArray();
        this.moderatorMarks = in.readInt();
        this.personalMarks = in.readInt();
        this.moderator = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MarksEntity> CREATOR = new Parcelable.Creator<MarksEntity>() {
        @Override
        public MarksEntity createFromParcel(Parcel source) {
            return new MarksEntity(source);
        }

        @Override
        public MarksEntity[] newArray(int size) {
            return new MarksEntity[size];
        }
    };
}

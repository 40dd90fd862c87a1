package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to awarding or taking marks on a reply: the base response and the marks given.
 */
public class MarkResponse extends Response {

    @SerializedName("mark")
    private int mark;

    public int getMark() {
        return mark;
    }

    public MarkResponse() {
    }

    protected MarkResponse(Parcel in) {
        super(in);
        this.mark = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields first, then mark, as the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mark);
    }

    public static final Parcelable.Creator<MarkResponse> CREATOR = new Parcelable.Creator<MarkResponse>() {
        @Override
        public MarkResponse createFromParcel(Parcel source) {
            return new MarkResponse(source);
        }

        @Override
        public MarkResponse[] newArray(int size) {
            return new MarkResponse[size];
        }
    };
}

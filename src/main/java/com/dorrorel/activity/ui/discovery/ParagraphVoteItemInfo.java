/*
 * A vote option holding an id and a text value, mapped from JSON by Gson and passed between
 * Android components as a Parcelable through CREATOR.
 */
package com.dorrorel.activity.ui.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParagraphVoteItemInfo implements Parcelable {

    @Expose
    @SerializedName("optionId")
    private int optionId;

    @Expose
    @SerializedName("optionVal")
    private String optionVal;

    /**
     * Only the text is set, so optionId stays 0.
     */
    public ParagraphVoteItemInfo(String optionVal) {
        this.optionVal = optionVal;
    }

    public ParagraphVoteItemInfo(int optionId,String optionVal) {
        this.optionId = optionId;
        this.optionVal = optionVal;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getOptionVal() {
        return optionVal;
    }

    public void setOptionVal(String optionVal) {
        this.optionVal = optionVal;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, int first and then string;
     * changing one order without the other corrupts both values.
     */
    protected ParagraphVoteItemInfo(Parcel in) {
        optionId = in.readInt();
        optionVal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(optionVal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParagraphVoteItemInfo> CREATOR = new Creator<ParagraphVoteItemInfo>() {

        @Override
        public ParagraphVoteItemInfo createFromParcel(Parcel parcel) {
            return new ParagraphVoteItemInfo(parcel);
        }

        @Override
        public ParagraphVoteItemInfo[] newArray(int size) {
            return new ParagraphVoteItemInfo[size];
        }


    };
}

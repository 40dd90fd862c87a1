/*
 * Holds one JSON-parsed item with a title, image, issue number, two side texts and an id, and
 * carries it across Parcels. It takes part in duplicate removal through RemoveDuplicateHelper,
 * where getRdhId supplies xid and getRdhType supplies a fixed 0. The two side texts can be
 * replaced after parsing through their setters, and the replacements travel in the Parcel too.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class Attitude implements Parcelable, RemoveDuplicateHelper {

    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("issue")
    private int issue;
    @SerializedName("positiveSide")
    private String positiveSide;
    @SerializedName("negativeSide")
    private String negativeSide;
    @SerializedName("xid")
    private long xid;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getIssue() {
        return issue;
    }

    public String getPositiveSide() {
        return positiveSide;
    }

    public String getNegativeSide() {
        return negativeSide;
    }

    /**
     * Returns xid, the value read from the JSON key "xid"; the class has no separate id field.
     */
    public long getId() {
        return xid;
    }

    public void setPositiveSide(String positiveSide) {
        this.positiveSide = positiveSide;
    }

    public void setNegativeSide(String negativeSide) {
        this.negativeSide = negativeSide;
    }

    public Attitude() {
    }

    /**
     * Reads in declaration order, matching writeToParcel; xid is read as a long to match
     * writeLong.
     */
    protected Attitude(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.issue = in.readInt();
        this.positiveSide = in.readString();
        this.negativeSide = in.readString();
        this.xid = in.readLong();
    }

    public static final Creator<Attitude> CREATOR = new Creator<Attitude>() {
        @Override
        public Attitude createFromParcel(Parcel source) {
            return new Attitude(source);
        }

        @Override
        public Attitude[] newArray(int size) {
            return new Attitude[size];
        }
    };

    /**
     * Returns xid boxed as a Long, so the identity used for duplicate checks is the same number
     * getId returns.
     */
    @Override
    public Object getRdhId() {
        return xid;
    }

    /**
     * Fixed type 0 for every Attitude, while BiddingWinEntity reports 1, so the two kinds report
     * different types.
     */
    @Override
    public Object getRdhType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeInt(this.issue);
        dest.writeString(this.positiveSide);
        dest.writeString(this.negativeSide);
        dest.writeLong(this.xid);
    }

    /**
     * Returns true for every instance, so every Attitude takes part in duplicate handling.
     */
    @Override
    public boolean isRdh() {
        return true;
    }
}

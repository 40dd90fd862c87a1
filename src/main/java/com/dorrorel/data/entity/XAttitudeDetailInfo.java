/*
 * Holds a debate topic as Gson reads it: its texts, image and link, both sides' titles and
 * descriptions, the vote counts, and the user's own attitude and support flag. It travels between
 * screens as a Parcelable. Only attitude, commentCount and support have setters, so they are the
 * only values that can change after parsing, while the vote totals stay as loaded. writeToParcel
 * and the Parcel constructor move all thirteen fields in one order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The topic of an X-attitude debate: its question, the two sides and the votes.
 */
public class XAttitudeDetailInfo implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    @SerializedName("webLink")
    private String webLink;

    @SerializedName("positiveTitle")
    private String positiveTitle;

    @SerializedName("negativeTitle")
    private String negativeTitle;

    @SerializedName("positiveSideDesc")
    private String positiveSideDesc;

    @SerializedName("negativeSideDesc")
    private String negativeSideDesc;

    /**
     * Votes for the positive side.
     */
    @SerializedName("positiveSide")
    private int positiveSide;

    /**
     * Votes for the negative side.
     */
    @SerializedName("negativeSide")
    private int negativeSide;

    /**
     * The side the user took: 0 none, else the side.
     */
    @SerializedName("attitude")
    private int attitude;

    @SerializedName("commentCount")
    private int commentCount;

    /**
     * 1 once the user has voted.
     */
    @SerializedName("isSupport")
    private int support;

    public XAttitudeDetailInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getPositiveTitle() {
        return positiveTitle;
    }

    public String getNegativeTitle() {
        return negativeTitle;
    }

    public String getPositiveSideDesc() {
        return positiveSideDesc;
    }

    public String getNegativeSideDesc() {
        return negativeSideDesc;
    }

    public int getPositiveSide() {
        return positiveSide;
    }

    public int getNegativeSide() {
        return negativeSide;
    }

    public int getAttitude() {
        return attitude;
    }

    /**
     * The value is stored as given, with no check that it is 0 or a valid side. Setting it leaves
     * positiveSide, negativeSide and the support flag as they were.
     */
    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isSupport() {
        // True only for exactly 1. This flag and attitude are separate fields, each set by its own
        // setter.
        return support == 1;
    }

    public void setSupport(int support) {
        this.support = support;
    }


    /**
     * Eight strings are read first, then five ints, matching writeToParcel. Reading in any other
     * order would give each field a neighbour's value.
     */
    protected XAttitudeDetailInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        webLink = in.readString();
        positiveTitle = in.readString();
        negativeTitle = in.readString();
        positiveSideDesc = in.readString();
        negativeSideDesc = in.readString();
        positiveSide = in.readInt();
        negativeSide = in.readInt();
        attitude = in.readInt();
        commentCount = in.readInt();
        support = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(webLink);
        dest.writeString(positiveTitle);
        dest.writeString(negativeTitle);
        dest.writeString(positiveSideDesc);
        dest.writeString(negativeSideDesc);
        // The ints come after all the strings. A new field must go at the same place here and in
        // the Parcel constructor.
        dest.writeInt(positiveSide);
        dest.writeInt(negativeSide);
        dest.writeInt(attitude);
        dest.writeInt(commentCount);
        dest.writeInt(support);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XAttitudeDetailInfo> CREATOR = new Creator<XAttitudeDetailInfo>() {
        @Override
        public XAttitudeDetailInfo createFromParcel(Parcel in) {
            return new XAttitudeDetailInfo(in);
        }

        @Override
        public XAttitudeDetailInfo[] newArray(int size) {
            return new XAttitudeDetailInfo[size];
        }
    };
}

package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Adds commentId to the MissionCompleteResponse fields, both for Gson and for parcelling.
 */
public class CommentReply extends MissionCompleteResponse {
    @SerializedName("commentId")
    private long commentId;

    public long getId() {
        return commentId;
    }

    public CommentReply() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first and commentId last. CommentReply(Parcel) reads in
        // the same order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.commentId);
    }

    protected CommentReply(Parcel in) {
        super(in);
        this.commentId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel and newArray only forward to parseReply and newReplyArray.
     */
    public static final Parcelable.Creator<CommentReply> CREATOR = new Parcelable.Creator<CommentReply>() {
        public CommentReply parseReply(Parcel parcel) {
            return new CommentReply(parcel);
        }

        public CommentReply[] newReplyArray(int size) {
            return new CommentReply[size];
        }

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return parseReply(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public CommentReply[] newArray(int size) {
            return newReplyArray(size);
        }
    };
}

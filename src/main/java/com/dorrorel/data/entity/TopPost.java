/*
 * Gives top posts their own Parcelable type on top of Post. All state and the parcel layout come
 * from Post, so this class only supplies a CREATOR that builds TopPost instances.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Top post entity
 */
public class TopPost extends Post implements Parcelable {
    /**
     * Parcelable protocol
     */
    public static final Creator<TopPost> CREATOR = new Creator<TopPost>() {

        @Override
        public TopPost createFromParcel(Parcel in) {
            return new TopPost(in);
        }

        @Override
        public TopPost[] newArray(int size) {
            return new TopPost[size];
        }
    };

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after Post's fields, so the Parcel constructor only needs to call
        // super(in).
        super.writeToParcel(dest, flags);
    }

    protected TopPost(Parcel in) {
        super(in);
    }

    public TopPost() {
    }
}

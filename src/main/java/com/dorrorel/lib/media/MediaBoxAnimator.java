/*
 * Parcelable holder for an enter and an exit animation resource id, so the pair can travel inside
 * Intent extras or a Bundle. writeToParcel and the Parcel constructor must keep the same field
 * order, enter first and then out, or the two values would be swapped when unparcelled.
 */
package com.dorrorel.lib.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnimRes;

public class MediaBoxAnimator implements Parcelable {
    private final int enterAnim;

    private final int outAnim;

    public MediaBoxAnimator(@AnimRes int enterAnim, @AnimRes int outAnim) {
        this.enterAnim = enterAnim;
        this.outAnim = outAnim;
    }

    public int getEnter() {
        return enterAnim;
    }

    public int getOut() {
        return outAnim;
    }

    /**
     * Android looks up CREATOR by name to rebuild instances; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<MediaBoxAnimator> CREATOR = new Creator<MediaBoxAnimator>() {
        @Override
        public MediaBoxAnimator createFromParcel(Parcel source) {
            return new MediaBoxAnimator(source);
        }

        @Override
        public MediaBoxAnimator[] newArray(int size) {
            return new MediaBoxAnimator[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enterAnim);
        dest.writeInt(this.outAnim);
    }

    protected MediaBoxAnimator(Parcel in) {
        this.enterAnim = in.readInt();
        this.outAnim = in.readInt();
    }
}

package com.dorrorel.lib.media.data;

import android.os.Parcel;

/**
 * A picture; a GIF is told apart so that screens that can't send animations can refuse it.
 */
public class MediaImage extends Media {

    public enum IMAGE_TYPE {
        NORMAL, GIF
    }

    private IMAGE_TYPE imageType = IMAGE_TYPE.NORMAL;

    public MediaImage() {
    }

    public MediaImage(boolean camera) {
        super(camera);
    }

    protected MediaImage(Parcel in) {
        super(in);
        imageType = IMAGE_TYPE.values()[in.readInt()];
    }

    @Override
    public TYPE getType() {
        return TYPE.IMAGE;
    }

    public IMAGE_TYPE getImageType() {
        return imageType;
    }

    public void setImageType(IMAGE_TYPE imageType) {
        this.imageType = imageType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(imageType.ordinal());
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel source) {
            return new MediaImage(source);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}

package com.dorrorel.lib.media.data;

import android.os.Parcel;

/**
 * A video: its length in milliseconds and the path of a still picture of it, made on demand.
 */
public class MediaVideo extends Media {

    private long duration;
    private String thumbnail;

    public MediaVideo() {
    }

    public MediaVideo(boolean camera) {
        super(camera);
    }

    protected MediaVideo(Parcel in) {
        super(in);
        duration = in.readLong();
        thumbnail = in.readString();
    }

    @Override
    public TYPE getType() {
        return TYPE.VIDEO;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeString(thumbnail);
    }

    public static final Creator<MediaVideo> CREATOR = new Creator<MediaVideo>() {
        @Override
        public MediaVideo createFromParcel(Parcel source) {
            return new MediaVideo(source);
        }

        @Override
        public MediaVideo[] newArray(int size) {
            return new MediaVideo[size];
        }
    };
}

/*
 * An image entry that adds a caption (notes), an id (pid) and a thumbnail URL to ImageEntity's
 * imageUrl, and moves between components as a Parcelable. equals and hashCode combine the
 * superclass result with notes only, so two entries with matching superclass state and notes are
 * equal even if pid or thumbnail differ. The Parcel form is imageUrl, notes, pid, thumbnail, in
 * that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NoteImageEntity extends ImageEntity implements Parcelable {

    @SerializedName("notes")
    private String notes;
    @SerializedName("pid")
    private long   pid;
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * With this constructor pid stays 0 and thumbnail stays null; the other constructor sets
     * thumbnail, and JSON binding or the Parcel can set both.
     */
    public NoteImageEntity(String imageUrl, String notes) {
        super(imageUrl);
        this.notes = notes;
    }

    public NoteImageEntity(String imageUrl, String notes, String thumbnail) {
        super(imageUrl);
        this.notes = notes;
        this.thumbnail = thumbnail;
    }

    public long getPid() {
        return pid;
    }

    public String getNotes() {
        return notes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoteImageEntity)) return false;
        // The superclass must agree before notes is compared; a null note equals only another null
        // note.
        if (!super.equals(o)) return false;

        NoteImageEntity entity = (NoteImageEntity) o;

        return notes != null ? notes.equals(entity.notes) : entity.notes == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes notes into the superclass hash with the usual 31 multiplier, using the same fields
        // as equals, so equal entries hash alike.
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        return result;
    }

    protected NoteImageEntity(Parcel in) {
        // Reads the fields in the exact order writeToParcel writes them, with the long pid between
        // the notes string and the thumbnail.
        this.imageUrl = in.readString();
        this.notes = in.readString();
        this.pid = in.readLong();
        this.thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.notes);
        dest.writeLong(this.pid);
        dest.writeString(this.thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteImageEntity> CREATOR = new Creator<NoteImageEntity>() {
        @Override
        public NoteImageEntity createFromParcel(Parcel source) {
            return new NoteImageEntity(source);
        }

        @Override
        public NoteImageEntity[] newArray(int size) {
            return new NoteImageEntity[size];
        }
    };
}

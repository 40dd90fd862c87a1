/*
 * Holds one label or channel entry from JSON: an id, name, type, url, image and a nested list of
 * columns. It is parcelled field by field. The column list is written as a typed list, so each
 * CultureLabelColumnEntity writes itself through its own writeToParcel. The read side rebuilds the
 * list through that class's CREATOR. If the column parcel layout changes, both classes must still
 * agree on it.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CultureLabelEntityCulture extends CultureExposeEntity implements Parcelable {

    @SerializedName("channel_id")
    private long channelId;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Each element is a CultureLabelColumnEntity. The list is null when the JSON has no columnList
     * key.
     */
    @SerializedName("columnList")
    private List<CultureLabelColumnEntity> columnList;

    public long getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CultureLabelColumnEntity> getColumnList() {
        return columnList;
    }

    public static final Creator<CultureLabelEntityCulture> CREATOR = new Creator<CultureLabelEntityCulture>() {
        @Override
        public CultureLabelEntityCulture createFromParcel(Parcel in) {
            return new CultureLabelEntityCulture(in);
        }

        @Override
        public CultureLabelEntityCulture[] newArray(int size) {
            return new CultureLabelEntityCulture[size];
        }
    };

    public CultureLabelEntityCulture() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.channelId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        // writeTypedList writes the element count and then calls each element's writeToParcel. A
        // null list is written as a null marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.columnList);
    }

    protected CultureLabelEntityCulture(Parcel in) {
        this.channelId = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.imageUrl = in.readString();
        // This must use CultureLabelColumnEntity.CREATOR, because only that class knows how to
        // read back what its elements wrote.
        this.columnList = in.createTypedArrayList(CultureLabelColumnEntity.CREATOR);
    }
}

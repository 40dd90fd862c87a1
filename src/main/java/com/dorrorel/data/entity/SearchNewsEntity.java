/*
 * Holds one news hit from a search response. Gson fills the private fields from the JSON keys
 * named in the annotations, and the getters expose them read-only, since the class has no setters.
 * The object can also travel inside Android Parcels, so a new field must be added to writeToParcel
 * and to the Parcel constructor at the same position.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchNewsEntity implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("id")
    private long id;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("source_info")
    private String sourceInfo;
    /**
     * Takes a JSON array of strings; getImageUrl returns this same list object, not a copy, so a
     * caller that changes it changes the entity.
     */
    @SerializedName("imageUrl")
    private List<String> imageUrl;
    @SerializedName("type")
    private int type;


    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getId() {
        return id;
    }

    public String getPutTime() {
        return putTime;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }


    @Override
    public String toString() {
        return "SearchNewsEntity{" +
                "title='" + title + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", id=" + id +
                ", putTime='" + putTime + '\'' +
                ", source_info='" + sourceInfo + '\'' +
                ", imageUrl=" + imageUrl +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is String, String, long, String, String, string list, int; the Parcel constructor
        // reads in exactly this order, and a mismatch would shift every later value.
        dest.writeString(this.title);
        dest.writeString(this.sourceUrl);
        dest.writeLong(this.id);
        dest.writeString(this.putTime);
        dest.writeString(this.sourceInfo);
        dest.writeStringList(this.imageUrl);
        dest.writeInt(this.type);
    }

    public SearchNewsEntity() {
    }

    protected SearchNewsEntity(Parcel in) {
        this.title = in.readString();
        this.sourceUrl = in.readString();
        this.id = in.readLong();
        this.putTime = in.readString();
        this.sourceInfo = in.readString();
        // createStringArrayList pairs with writeStringList, so a null imageUrl comes back as null
        // rather than as an empty list.
        this.imageUrl = in.createStringArrayList();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SearchNewsEntity> CREATOR = new Parcelable.Creator<SearchNewsEntity>() {
        @Override
        public SearchNewsEntity createFromParcel(Parcel source) {
            return new SearchNewsEntity(source);
        }

        @Override
        public SearchNewsEntity[] newArray(int size) {
            return new SearchNewsEntity[size];
        }
    };
}

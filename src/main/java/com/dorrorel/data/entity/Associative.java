/*
 * Holds one JSON-parsed entry with a type, name, id, count, image, price text, link and an int
 * price color, and carries it across Parcels. It also acts as a MultiItemEntity for a multi-type
 * list adapter, where getItemType reports the same type 0 for every instance regardless of the
 * type field. Only type, name and id have setters, so the other fields come from Gson or from a
 * Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class Associative implements Parcelable,MultiItemEntity {

    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private long id;
    @SerializedName("count")
    private int count;
    @SerializedName("seriesImage")
    private String seriesImage;
    @SerializedName("localPrice")
    private String localPrice;
    @SerializedName("webLink")
    private String webLink;
    /**
     * Kept as the raw int delivered in JSON; this class does no conversion on it.
     */
    @SerializedName("priceColor")
    private int priceColor;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getWebLink() {
        return webLink;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public Associative() {
    }

    /**
     * The parcel order is type, name, seriesImage, localPrice, webLink, id, count, priceColor. This is not the
     * declaration order, so keep it equal to writeToParcel rather than to the field list.
     */
    protected Associative(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.seriesImage = in.readString();
        this.localPrice = in.readString();
        this.webLink = in.readString();
        this.id = in.readLong();
        this.count = in.readInt();
        this.priceColor = in.readInt();
    }

    public static final Creator<Associative> CREATOR = new Creator<Associative>() {
        @Override
        public Associative createFromParcel(Parcel source) {
            return new Associative(source);
        }

        @Override
        public Associative[] newArray(int size) {
            return new Associative[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same mixed order the Parcel constructor reads, with seriesImage, localPrice
     * and webLink placed between name and id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.seriesImage);
        dest.writeString(this.localPrice);
        dest.writeString(this.webLink);
        dest.writeLong(this.id);
        dest.writeInt(this.count);
        dest.writeInt(this.priceColor);
    }

    /**
     * Returns 0 for every instance, independent of the type field, so an adapter keyed on item
     * type sees one kind for all Associative items.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

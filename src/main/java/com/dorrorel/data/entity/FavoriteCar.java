/*
 * Holds one favorited car as mapped from JSON through Gson's @SerializedName keys, plus local list
 * state for editing, selection, swipe pinning and view type. Equality, hashing and the
 * duplicate-removal identity all rest on the same pair, carId and type. The Parcel constructor and
 * writeToParcel must keep one field order. The saving flag and the transient edit/select flags are
 * not written to the parcel, so they read back as their defaults after a round trip.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class FavoriteCar implements RemoveDuplicateHelper, Parcelable {

    @SerializedName("_id")              private long carId;
    @SerializedName("type")             private int type;
    @SerializedName("name")             private String name;
    @SerializedName("imageUrl")         private String imageUrl;
    @SerializedName("price")            private String price;
    @SerializedName("saleType")         int saleType;
    @SerializedName("pserid")           long seriesId;
    @SerializedName("sname")            String seriesName;
    @SerializedName("carYear")          String carYear;
    @SerializedName("carName")          String carName;
    @SerializedName("m_issaving")       private int saving;

    /**
     * Transient, so Gson skips these on both read and write. They are also left out of the parcel,
     * so they always start as false on a rebuilt instance.
     */
    private transient boolean editable =false, select = false;
    /**
     * Not transient, unlike editable and select, and it is parcelled as a single byte.
     */
    private boolean pinedToSwipeLeft;
    private int viewType = 0;

    public FavoriteCar() {}

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public long getId() { return carId; }

    public int getType() { return type; }

    public String getName() { return name; }

    public String getImageUrl() { return imageUrl; }

    public String getPrice() { return price; }

    public boolean isPinedToSwipeLeft() { return pinedToSwipeLeft; }

    public void setPinedToSwipeLeft(boolean pinedToSwipeLeft) { this.pinedToSwipeLeft = pinedToSwipeLeft;}

    public int getViewType() { return viewType;}

    public void setViewType(int viewType) { this.viewType = viewType; }

    public int getSaleType() {
        return saleType;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarYear() {
        return carYear;
    }

    /**
     * Only the exact value 1 counts as saving. A missing key leaves the int at 0, which gives
     * false. The field is not parcelled, so it is false after a parcel round trip.
     */
    public boolean isSaving() { return saving == 1; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteCar favoriteCar = (FavoriteCar) o;

        // Only the id and the type are compared. Two entries with the same carId but different
        // types are different items, and name, price and the UI flags play no part.
        if (carId != favoriteCar.carId) return false;
        return type == favoriteCar.type;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, then mixes in the
        // type. For example, carId 5 and type 2 give 5 * 31 + 2 = 157.
        int result = (int) (carId ^ (carId >>> 32));
        result = 31 * result + type;
        return result;
    }

    /**
     * Returns true unconditionally. The id and type returned below are the same fields that equals
     * compares.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        return carId;
    }

    @Override
    public Object getRdhType() {
        return type;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A field added or moved on
     * one side must be matched on the other, or every later value is read from the wrong bytes.
     */
    protected FavoriteCar(Parcel in) {
        carId  = in.readLong();
        type   = in.readInt();
        name   = in.readString();
        imageUrl  = in.readString();
        price  = in.readString();
        saleType = in.readInt();
        seriesId = in.readLong();
        seriesName = in.readString();
        carYear = in.readString();
        carName = in.readString();
        viewType = in.readInt();
        // The boolean is stored as a byte, and any non-zero value is read back as true.
        pinedToSwipeLeft = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong (carId  );
        dest.writeInt  (type   );
        dest.writeString (name );
        dest.writeString (imageUrl);
        dest.writeString(price);
        dest.writeInt(saleType);
        dest.writeLong(seriesId);
        dest.writeString(seriesName);
        dest.writeString(carYear);
        dest.writeString(carName);
        dest.writeInt(viewType);
        dest.writeByte((byte) (pinedToSwipeLeft ? 1 : 0));
    }

    /**
     * Android rebuilds a FavoriteCar from a parcel through this static field; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<FavoriteCar> CREATOR = new Creator<FavoriteCar>() {

        @Override
        public FavoriteCar createFromParcel(Parcel source) {
            return new FavoriteCar(source);
        }

        @Override
        public FavoriteCar[] newArray(int size) {
            return new FavoriteCar[size];
        }
    };
}

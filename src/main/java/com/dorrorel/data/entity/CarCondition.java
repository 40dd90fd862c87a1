/*
 * Represents one selectable filter condition: a display value, a selection flag, an attribute, and
 * both integer and double price bounds, all as plain mutable state. Identity rests on id and type
 * alone, so collections treat two conditions with the same pair as one even when their text or
 * selection differs. Every field goes into the parcel, and the Parcel constructor reads them back
 * in the same fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarCondition implements Parcelable {

    private int id;

    private String value;

    private int type;

    private int index;

    private int backgroundId;

    private int imageId;

    private String price;

    private boolean selected;

    private String attribute;

    /**
     * The integer bounds default to 0 and 80, and the double bounds to the same values, so a
     * condition built without prices already spans 0 to 80.
     */
    private int minPrice = 0;

    private int maxPrice = 80;

    private double minDPrice = 0;

    private double maxDPrice = 80;

    public CarCondition() {
    }

    /**
     * Sets only value, id, type and selected. Index, attribute, price and the two image-related
     * ints stay at their defaults, and the bounds stay 0 to 80.
     */
    public CarCondition(String value, int id, int type, boolean selected) {
        this.value = value;
        this.id = id;
        this.selected = selected;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMinDPrice() {
        return minDPrice;
    }

    public void setMinDPrice(double minDPrice) {
        this.minDPrice = minDPrice;
    }

    public double getMaxDPrice() {
        return maxDPrice;
    }

    public void setMaxDPrice(double maxDPrice) {
        this.maxDPrice = maxDPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Compares only id and type. For example, two conditions with id 3 and type 2 are equal even
     * if their values differ and only one is selected, so a HashSet keeps just the first. Using
     * getClass rather than instanceof means a subclass instance never equals a plain CarCondition.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CarCondition condition = (CarCondition) obj;
        return id == condition.id && type == condition.type;
    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike: id 3 and type 2 give 31*3+2
     * = 95. Different pairs can collide, for example id 0 with type 95 also gives 95, and a large
     * id simply wraps on int overflow.
     */
    @Override
    public int hashCode() {
        return 31 * id + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores selected as a byte, 1 or 0, because Parcel is written positionally. Type comes after
     * selected rather than next to id, and the Parcel constructor must keep this exact sequence of
     * ints, strings and doubles.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.value);
        dest.writeInt(this.index);
        dest.writeInt(this.backgroundId);
        dest.writeInt(this.imageId);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.attribute);
        dest.writeInt(this.minPrice);
        dest.writeInt(this.maxPrice);
        dest.writeDouble(this.minDPrice);
        dest.writeDouble(this.maxDPrice);
        dest.writeString(this.price);
    }

    /**
     * Any nonzero byte reads back as selected; all other fields return in write order.
     */
    protected CarCondition(Parcel in) {
        this.id = in.readInt();
        this.value = in.readString();
        this.index = in.readInt();
        this.backgroundId = in.readInt();
        this.imageId = in.readInt();
        this.selected = in.readByte() != 0;
        this.type = in.readInt();
        this.attribute = in.readString();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
        this.minDPrice = in.readDouble();
        this.maxDPrice = in.readDouble();
        this.price = in.readString();
    }

    public static final Creator<CarCondition> CREATOR = new Creator<CarCondition>() {
        @Override
        public CarCondition createFromParcel(Parcel source) {
            return new CarCondition(source);
        }

        @Override
        public CarCondition[] newArray(int size) {
            return new CarCondition[size];
        }
    };
}

/*
 * Holds one color option: an id, a name, a color string and a selection flag. Gson fills it from
 * JSON through its field names, and it moves between Android components as a Parcelable. The
 * parcel constructor reads colorId, colorName, color and selected in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarImageColorModel implements Parcelable {
    @SerializedName("colorId")
    private int    colorId;
    @SerializedName("colorName")
    private String colorName;

    @SerializedName("color")
    private String color;

    /**
     * Selection flag that callers change through setSelected; it travels through the parcel as a
     * single byte.
     */
    private boolean selected;

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side alone
     * shifts every later value into the wrong field.
     */
    protected CarImageColorModel(Parcel in) {
        colorId = in.readInt();
        colorName = in.readString();
        color = in.readString();
        selected = in.readByte() != 0;
    }

    public CarImageColorModel() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColor() {
        return color;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(colorId);
        dest.writeString(colorName);
        dest.writeString(color);
        // Writes the flag as 1 or 0; the parcel constructor turns any nonzero byte back into true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances, and both callbacks
     * delegate to the helper methods below.
     */
    public static final Creator<CarImageColorModel> CREATOR = new Creator<CarImageColorModel>() {
        @Override
        public CarImageColorModel createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarImageColorModel[] newArray(int size) {
            return buildArray(size);
        }

        public CarImageColorModel buildFromParcel(Parcel in) {
            return new CarImageColorModel(in);
        }

        public CarImageColorModel[] buildArray(int size) {
            return new CarImageColorModel[size];
        }
    };
}

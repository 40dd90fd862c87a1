/*
 * Brand summary that Gson reads from bId, brandName, brandIcon, description, changeInfo and type,
 * and that travels between Android components as a Parcelable. The nested SearchChangeInfo is
 * parceled inside it, and the local expand flag is parceled too, so expand survives a round trip.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarBrandInfo implements Parcelable {
    @SerializedName("bId")
    private int id;
    @SerializedName("brandName")
    private String name;
    @SerializedName("brandIcon")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;
    @SerializedName("type")
    private int type;

    /**
     * Has no annotation, so Gson maps it under its own name. It starts false and changes only
     * through setExpand or a Parcel.
     */
    private boolean expand = false;

    public CarBrandInfo() {
    }

    protected CarBrandInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        // Uses the SearchChangeInfo class loader so the nested object can be rebuilt; a null
        // written by writeParcelable comes back as null.
        changeInfo = in.readParcelable(SearchChangeInfo.class.getClassLoader());
        // Any non-zero byte reads back as true.
        this.expand = in.readByte() != 0;
        this.type = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChangeInfo(SearchChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static final Creator<CarBrandInfo> CREATOR = new Creator<CarBrandInfo>() {
        @Override
        public CarBrandInfo createFromParcel(Parcel source) {
            return new CarBrandInfo(source);
        }

        @Override
        public CarBrandInfo[] newArray(int size) {
            return new CarBrandInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, imageUrl, description, changeInfo, expand and type in that order, matching
     * the Parcel constructor; type comes last, after the single byte for expand.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeParcelable(changeInfo, flags);
        dest.writeByte(this.expand ? (byte) 1 : (byte)0);
        dest.writeInt(type);
    }
}

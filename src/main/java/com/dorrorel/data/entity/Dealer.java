/*
 * Holds one car dealer's data as Gson reads it: its id, names, address, phone, coordinates,
 * location ids, price, flags and popular car. It also carries a distance that is computed locally
 * and not taken from JSON. Integer flags become booleans by comparing them with 1. The whole
 * object, including distance and the empty flag, is parcelled in a fixed order that does not
 * follow the declaration order. writeToParcel and the Parcel constructor must stay in step with
 * each other.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Dealer extends Entity implements Parcelable {
    @SerializedName("dealerId")
    private long dealerId;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("address")
    private String address;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("ext")
    private int ext;
    /**
     * longitude and latitude are boxed Doubles, so they can be null when the JSON leaves them out.
     */
    @SerializedName("longitude")
    private Double longitude;   // 经度
    @SerializedName("latitude")
    private Double latitude;    //纬度
    @SerializedName("type")
    private int type;
    @SerializedName("isValid")
    private int valid;
    @SerializedName("isCurrentCity")
    private int currentCity;//1：当前城市。0：非当前城市。
    @SerializedName("provinceId")
    private long provinceId;
    @SerializedName("cityId")
    private long cityId;
    @SerializedName("price")
    private String price;
    /**
     * Comes from the JSON key isEmpty, and can also be changed locally through setEmpty.
     */
    @SerializedName("isEmpty")
    private boolean empty;
    @SerializedName("isAuthed")
    private int authed;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("hotCar")
    private String hotCar;
    @SerializedName("isHidden")
    private int hidden;

    /**
     * It starts at Integer.MAX_VALUE, so a dealer whose distance was never set has a larger value
     * than any realistic computed distance.
     */
    private double distance = 2147483647;   //本地计算的与用户的距离

    public boolean isAuthed() {
        return authed == 1;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public long getId() {
        return dealerId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return valid == 1;
    }

    public boolean isCurrentCity() {
        return currentCity == 1;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public String getPrice() {
        return price;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getExt() {
        return ext;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHotCar() {
        return hotCar;
    }

    /**
     * Returns 0 for null, empty or whitespace-only text, or text that is just "万" once trimmed.
     * Otherwise it drops the last character and parses the rest, so "12.5万" gives 12.5. The cut is
     * made on the untrimmed string, and a remainder that is not a number throws
     * NumberFormatException.
     */
    public Double getDoublePrice() {
        if (TextUtils.isEmpty(price) || price.trim().equals("万") || price.trim().length() == 0) {
            return 0d;
        } else {
            return Double.parseDouble(price.substring(0, price.length() - 1));
        }
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Returns the primitive distance boxed as a Double, so the result is never null.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    public Dealer() {
    }

    /**
     * Builds a dealer locally from basic contact and location data. The remaining fields keep
     * their defaults: for example, valid is 0, so isValid is false, and distance stays at
     * Integer.MAX_VALUE.
     */
    public Dealer(long id, String shortName, String address, String telephone, int ext, Double longitude, Double latitude) {
        this.dealerId = id;
        this.shortName = shortName;
        this.address = address;
        this.telephone = telephone;
        this.ext = ext;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Reads in the order writeToParcel writes: the id, names and flags, the location ids, price,
     * telephone and ext, the coordinates, distance, empty, and then the rest.
     */
    protected Dealer(Parcel in) {
        this.dealerId = in.readLong();
        this.shortName = in.readString();
        this.address = in.readString();
        this.type = in.readInt();
        this.valid = in.readInt();
        this.currentCity = in.readInt();
        this.provinceId = in.readLong();
        this.cityId = in.readLong();
        this.price = in.readString();
        this.telephone = in.readString();
        this.ext = in.readInt();
        // readValue pairs with writeValue, so a null coordinate stays null instead of failing, as
        // a plain readDouble would.
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        // distance is parcelled too, so a value computed before the dealer is passed on is kept.
        this.distance = in.readDouble();
        this.empty = in.readByte() != 0;
        this.authed = in.readInt();
        this.fullName = in.readString();
        this.hotCar = in.readString();
        this.hidden = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dealerId);
        dest.writeString(this.shortName);
        dest.writeString(this.address);
        dest.writeInt(this.type);
        dest.writeInt(this.valid);
        dest.writeInt(this.currentCity);
        dest.writeLong(this.provinceId);
        dest.writeLong(this.cityId);
        dest.writeString(this.price);
        dest.writeString(this.telephone);
        dest.writeInt(this.ext);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeDouble(this.distance);
        // The boolean is stored as one byte, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte(this.empty ? (byte) 1 : (byte) 0);
        dest.writeInt(this.authed);
        dest.writeString(this.fullName);
        dest.writeString(this.hotCar);
        dest.writeInt(this.hidden);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds dealers from a Parcel through the protected constructor, and uses newArray
     * to size arrays of them.
     */
    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel source) {
            return new Dealer(source);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };
}

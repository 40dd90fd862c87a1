/*
 * Stores one vehicle's basic specification values as bound from JSON, with each key given by its
 * @SerializedName, and moves them between components as a Parcelable. Every value, including
 * numeric-looking ones such as horsepower or length, is kept as a String exactly as received, and
 * no parsing or unit conversion happens here. The Parcel form is the twenty-five strings in
 * declaration order, so the write method and the Parcel constructor must list them identically.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MotoConfigBasicInfo implements Parcelable {

    @SerializedName("carYear")
    private String carYear;
    @SerializedName("brandName")
    private String brandName;
    @SerializedName("carName")
    private String carName;
    @SerializedName("gradeName")
    private String gradeName;
    /**
     * From here on the JSON keys carry an "m_" prefix that the Java names drop, and several names
     * are shortened further, so search by the key string when matching a payload field.
     */
    @SerializedName("m_fuel")
    private String fuel;
    @SerializedName("m_disl")
    private String disl;
    @SerializedName("m_horsepower")
    private String horsepower;
    @SerializedName("m_dry_weight")
    private String dryWeight;
    @SerializedName("m_length")
    private String length;
    @SerializedName("m_width")
    private String width;
    @SerializedName("m_height")
    private String height;
    @SerializedName("m_oilbox")
    private String oilbox;
    @SerializedName("m_cylinder")
    private String cylinder;
    @SerializedName("m_power")
    private String power;
    @SerializedName("m_torque")
    private String torque;
    @SerializedName("m_cooling")
    private String cooling;
    /**
     * Key "m_fb_brand" maps to frBrand, while "m_fb_type" maps to fbType, so the two front-brake
     * fields use different prefixes in Java.
     */
    @SerializedName("m_fb_brand")
    private String frBrand;
    @SerializedName("m_front_brake")
    private String frBrake;
    @SerializedName("m_fb_type")
    private String fbType;
    /**
     * The rear-brake fields follow the key names more closely: rbBrand, rearBrake and rbType.
     */
    @SerializedName("m_rb_brand")
    private String rbBrand;
    @SerializedName("m_rear_brake")
    private String rearBrake;
    @SerializedName("m_rb_type")
    private String rbType;
    @SerializedName("m_front_tyre")
    private String frTyre;
    @SerializedName("m_rear_tyre")
    private String rearTyre;
    @SerializedName("m_seat_height")
    private String seatHeight;

    /**
     * Getters return the stored strings unchanged; a key missing from the JSON leaves its field
     * null, and a null value travels through the Parcel as null.
     */
    public String getCarYear() {
        return carYear;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCarName() {
        return carName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getFuel() {
        return fuel;
    }

    public String getDisl() {
        return disl;
    }

    public String getHorsepower() {
        return horsepower;
    }

    public String getDryWeight() {
        return dryWeight;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getOilbox() {
        return oilbox;
    }

    public String getCylinder() {
        return cylinder;
    }

    public String getPower() {
        return power;
    }

    public String getTorque() {
        return torque;
    }

    public String getCooling() {
        return cooling;
    }

    public String getFrBrand() {
        return frBrand;
    }

    public String getFrBrake() {
        return frBrake;
    }

    public String getFbType() {
        return fbType;
    }

    public String getRbBrand() {
        return rbBrand;
    }

    public String getRearBrake() {
        return rearBrake;
    }

    public String getRbType() {
        return rbType;
    }

    public String getFrTyre() {
        return frTyre;
    }

    public String getRearTyre() {
        return rearTyre;
    }

    public String getSeatHeight() {
        return seatHeight;
    }

    /**
     * seatHeight is the only field with a setter, so it is the only value a caller can change
     * after binding or unparcelling.
     */
    public void setSeatHeight(String seatHeight) {
        this.seatHeight = seatHeight;
    }

    /**
     * Used for JSON binding; every field starts null.
     */
    public MotoConfigBasicInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twenty-five writeString calls in declaration order; writeString accepts null, so absent
     * values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carYear);
        dest.writeString(this.brandName);
        dest.writeString(this.carName);
        dest.writeString(this.gradeName);
        dest.writeString(this.fuel);
        dest.writeString(this.disl);
        dest.writeString(this.horsepower);
        dest.writeString(this.dryWeight);
        dest.writeString(this.length);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.oilbox);
        dest.writeString(this.cylinder);
        dest.writeString(this.power);
        dest.writeString(this.torque);
        dest.writeString(this.cooling);
        dest.writeString(this.frBrand);
        dest.writeString(this.frBrake);
        dest.writeString(this.fbType);
        dest.writeString(this.rbBrand);
        dest.writeString(this.rearBrake);
        dest.writeString(this.rbType);
        dest.writeString(this.frTyre);
        dest.writeString(this.rearTyre);
        dest.writeString(this.seatHeight);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them; adding a field to one
     * method but not the other shifts every later value into the wrong field.
     */
    protected MotoConfigBasicInfo(Parcel in) {
        this.carYear = in.readString();
        this.brandName = in.readString();
        this.carName = in.readString();
        this.gradeName = in.readString();
        this.fuel = in.readString();
        this.disl = in.readString();
        this.horsepower = in.readString();
        this.dryWeight = in.readString();
        this.length = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.oilbox = in.readString();
        this.cylinder = in.readString();
        this.power = in.readString();
        this.torque = in.readString();
        this.cooling = in.readString();
        this.frBrand = in.readString();
        this.frBrake = in.readString();
        this.fbType = in.readString();
        this.rbBrand = in.readString();
        this.rearBrake = in.readString();
        this.rbType = in.readString();
        this.frTyre = in.readString();
        this.rearTyre = in.readString();
        this.seatHeight = in.readString();
    }

    /**
     * Required by the Parcelable contract and looked up reflectively by the name CREATOR, so no
     * direct reference to it appears in the code.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MotoConfigBasicInfo> CREATOR = new Parcelable
            .Creator<MotoConfigBasicInfo>() {
        @Override
        public MotoConfigBasicInfo createFromParcel(Parcel source) {
            return new MotoConfigBasicInfo(source);
        }

        @Override
        public MotoConfigBasicInfo[] newArray(int size) {
            return new MotoConfigBasicInfo[size];
        }
    };
}

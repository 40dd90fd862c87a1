/*
 * Bundles the data for a car insurance request (province and city ids, city name, plate number, a
 * new-car flag, contact name and phone) into a mutable Parcelable that can move between Android
 * components. Callers either create it empty and fill it through setters or use the all-fields
 * constructor. writeToParcel and the parcel constructor handle the seven fields in the same order,
 * and CREATOR rebuilds instances from that constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInsurancePerson implements Parcelable {
    private long    provinceId;    //省份id
    private String  cityName;      //城市
    private long    cityId;        //城市id
    private String  carNumber;     //车牌号
    private boolean newCar;        //是否为新车
    private String  name;          //联系人
    private String  tel;           //联系电话


    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public boolean isNewCar() {
        return newCar;
    }

    public void setNewCar(boolean newCar) {
        this.newCar = newCar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public CarInsurancePerson() {
    }

    /**
     * Sets all seven fields at once; the isNewCar argument fills the newCar field.
     */
    public CarInsurancePerson(long provinceId, String cityName, long cityId,
            String carNumber, boolean isNewCar, String name, String tel) {
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        this.carNumber = carNumber;
        this.newCar = isNewCar;
        this.name = name;
        this.tel = tel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, string, long, string, byte, string, string. The parcel constructor
        // must read the same types in the same sequence, or later values come back shifted.
        dest.writeLong(this.provinceId);
        dest.writeString(this.cityName);
        dest.writeLong(this.cityId);
        dest.writeString(this.carNumber);
        // The boolean goes out as 1 or 0, and the parcel constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.newCar ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.tel);
    }

    protected CarInsurancePerson(Parcel in) {
        this.provinceId = in.readLong();
        this.cityName = in.readString();
        this.cityId = in.readLong();
        this.carNumber = in.readString();
        this.newCar = in.readByte() != 0;
        this.name = in.readString();
        this.tel = in.readString();
    }

    /**
     * Public static CREATOR that Android looks up when unparcelling; both callbacks route through
     * the helper methods to the protected parcel constructor.
     */
    public static final Creator<CarInsurancePerson> CREATOR = new Creator<CarInsurancePerson>() {
        @Override
        public CarInsurancePerson createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarInsurancePerson[] newArray(int size) {
            return buildArray(size);
        }

        public CarInsurancePerson buildFromParcel(Parcel in) {
            return new CarInsurancePerson(in);
        }

        public CarInsurancePerson[] buildArray(int size) {
            return new CarInsurancePerson[size];
        }
    };
}

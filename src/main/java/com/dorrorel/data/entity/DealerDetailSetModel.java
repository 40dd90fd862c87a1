/*
 * Full detail of one dealer as sent in JSON: names, address, coordinates, contact, logo, web link,
 * two integer flags and three nested lists (letters with brands, promotions, cars). The isAuthed
 * and isHidden flags become booleans by comparing with 1. writeToParcel writes no superclass
 * state, only this class's fields in a fixed order. The protected constructor reads them back in
 * that same order, rebuilding the nested lists through each element type's CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DealerDetailSetModel extends Entity implements Parcelable {

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("address")
    private String address;

    @SerializedName("type")
    private int type;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("ext")
    private int ext;

    @SerializedName("logo")
    private String logo;

    @SerializedName("webLink")
    private String webLink;

    @SerializedName("isAuthed")
    private int authed;

    @SerializedName("letterList")
    private ArrayList<DealerLetter> letterList;

    @SerializedName("promotionalList")
    private List<DealerPromotion> promotionalList;

    @SerializedName("carList")
    private List<DealerCar> carList;

    @SerializedName("isHidden")
    private int hidden;

    public boolean isAuthed() {
        return authed == 1;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getFullName() {
        return fullName;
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

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getExt() {
        return ext;
    }

    public ArrayList<DealerLetter> getLetterList() {
        return letterList;
    }

    public List<DealerPromotion> getPromotionalList() {
        return promotionalList;
    }

    public List<DealerCar> getCarList() {
        return carList;
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    public DealerDetailSetModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is strings, type, two boxed coordinates, telephone, ext, logo, link,
        // three lists, then authed and hidden last. The constructor must read the same types in
        // the same order, or every later field shifts.
        dest.writeString(this.fullName);
        dest.writeString(this.shortName);
        dest.writeString(this.address);
        dest.writeInt(this.type);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeString(this.telephone);
        dest.writeInt(this.ext);
        dest.writeString(this.logo);
        dest.writeString(this.webLink);
        dest.writeTypedList(this.letterList);
        dest.writeTypedList(this.promotionalList);
        dest.writeTypedList(this.carList);
        dest.writeInt(this.authed);
        dest.writeInt(this.hidden);
    }

    protected DealerDetailSetModel(Parcel in) {
        this.fullName = in.readString();
        this.shortName = in.readString();
        this.address = in.readString();
        this.type = in.readInt();
        // readValue returns the boxed Double written above, or null when null was written.
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.telephone = in.readString();
        this.ext = in.readInt();
        this.logo = in.readString();
        this.webLink = in.readString();
        // Each list is rebuilt with its element CREATOR. promotionalList and carList are declared
        // as List but become ArrayList instances after unparcelling.
        this.letterList = in.createTypedArrayList(DealerLetter.CREATOR);
        this.promotionalList = in.createTypedArrayList(DealerPromotion.CREATOR);
        this.carList = in.createTypedArrayList(DealerCar.CREATOR);
        this.authed = in.readInt();
        this.hidden = in.readInt();
    }

    public static final Parcelable.Creator<DealerDetailSetModel> CREATOR = new Parcelable.Creator<DealerDetailSetModel>() {
        @Override
        public DealerDetailSetModel createFromParcel(Parcel source) {
            return new DealerDetailSetModel(source);
        }

        @Override
        public DealerDetailSetModel[] newArray(int size) {
            return new DealerDetailSetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

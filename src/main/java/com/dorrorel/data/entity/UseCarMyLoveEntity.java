/*
 * Holds one vehicle record that Gson fills from JSON, with keys mapped onto fields by
 * @SerializedName, and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must list the same 25 fields in the same order, because a Parcel
 * stores no field names and any mismatch shifts every later read. The transient values editable,
 * selected, pinned and type hold list state on the client only. Gson skips them, they are not
 * parceled, and every constructor resets them to their initializers. The accessors are plain reads
 * and writes with no checks.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Extends Entity, but neither parcel method touches Entity's state, so only the fields declared
 * here survive a Parcel round trip.
 */
public class UseCarMyLoveEntity extends Entity implements Parcelable {
    @SerializedName("czid")
    int czid;
    @SerializedName("carid")
    int carid;
    @SerializedName("pserid")
    int pserid;
    @SerializedName("mid")
    int mid;
    @SerializedName("psername")
    String psername;
    @SerializedName("mname")
    String mname;
    @SerializedName("car_name")
    String carName;
    @SerializedName("buytime")
    String buytime;
    @SerializedName("car_city")
    int carCity;
    @SerializedName("city_name")
    String cityName;
    @SerializedName("isold")
    int isold;
    @SerializedName("dateline")
    int dateline;
    @SerializedName("card_number")
    String cardNumber;
    @SerializedName("imgurl")
    String imgurl;
    /**
     * The key car_status fills mstatus, which getMstatus and setMstatus expose; the field name
     * does not match the key.
     */
    @SerializedName("car_status")
    int mstatus;
    @SerializedName("ismycar")
    int ismycar;
    /**
     * Gson ignores transient fields and writeToParcel omits these, so a copy rebuilt from a Parcel
     * starts with editable, selected and pinned all false, whatever the sender held.
     */
    private transient boolean editable = false;
    private transient boolean selected = false;
    private transient boolean pinned;

    @SerializedName("pbid")
    int pbid;
    @SerializedName("drivecard")
    String driveCardUrl;
    @SerializedName("license")
    String licenseUrl;
    /**
     * invoice_photo fills invoiceUrl, while the separate key invoice fills invoicePic; both are
     * plain strings, read through getInvoiceUrl and getInvoicePic.
     */
    @SerializedName("invoice_photo")
    String invoiceUrl;
    @SerializedName("licenseDrivecardStatus")
    int licenseStatus;
    @SerializedName("invoice_status")
    int invoiceStatus;
    @SerializedName("car_province")
    int provinceId;
    @SerializedName("car_proname")
    String provinceName;
    @SerializedName("invoice")
    String invoicePic;


    /**
     * Reads 4 ints, 4 strings, an int, a string, 2 ints, 2 strings, 3 ints, 3 strings, 3 ints and
     * 2 strings, mirroring writeToParcel exactly; field initializers run before this body, so type
     * becomes 1 here too.
     */
    protected UseCarMyLoveEntity(Parcel in) {
        czid = in.readInt();
        carid = in.readInt();
        pserid = in.readInt();
        mid = in.readInt();
        psername = in.readString();
        mname = in.readString();
        carName = in.readString();
        buytime = in.readString();
        carCity = in.readInt();
        cityName = in.readString();
        isold = in.readInt();
        dateline = in.readInt();
        cardNumber = in.readString();
        imgurl = in.readString();
        mstatus = in.readInt();
        ismycar = in.readInt();
        pbid = in.readInt();
        driveCardUrl = in.readString();
        licenseUrl = in.readString();
        invoiceUrl = in.readString();
        licenseStatus = in.readInt();
        invoiceStatus = in.readInt();
        provinceId = in.readInt();
        provinceName = in.readString();
        invoicePic = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object, and
     * newArray backs typed array creation.
     */
    public static final Creator<UseCarMyLoveEntity> CREATOR = new Creator<UseCarMyLoveEntity>() {
        @Override
        public UseCarMyLoveEntity createFromParcel(Parcel in) {
            return new UseCarMyLoveEntity(in);
        }

        @Override
        public UseCarMyLoveEntity[] newArray(int size) {
            return new UseCarMyLoveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Defines the layout that the Parcel constructor reads back; a field added to the class must
     * be written here and read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(czid);
        dest.writeInt(carid);
        dest.writeInt(pserid);
        dest.writeInt(mid);
        dest.writeString(psername);
        dest.writeString(mname);
        dest.writeString(carName);
        dest.writeString(buytime);
        dest.writeInt(carCity);
        dest.writeString(cityName);
        dest.writeInt(isold);
        dest.writeInt(dateline);
        dest.writeString(cardNumber);
        dest.writeString(imgurl);
        dest.writeInt(mstatus);
        dest.writeInt(ismycar);
        dest.writeInt(pbid);
        dest.writeString(driveCardUrl);
        dest.writeString(licenseUrl);
        dest.writeString(invoiceUrl);
        dest.writeInt(licenseStatus);
        dest.writeInt(invoiceStatus);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeString(invoicePic);
    }

    public String getInvoicePic() {
        return invoicePic;
    }

    /**
     * Delegates to Entity without change.
     */
    @Override
    public int getStatus() {
        return super.getStatus();
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * provinceId has no setter, unlike provinceName.
     */
    public int getProvinceId() {
        return provinceId;
    }

    public int getPbid() {
        return pbid;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }

    public String getDriveCardUrl() {
        return driveCardUrl;
    }

    public void setDriveCardUrl(String driveCardUrl) {
        this.driveCardUrl = driveCardUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public int getLicenseStatus() {
        return licenseStatus;
    }

    public void setLicenseStatus(int licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * type is transient with initializer 1 and is neither serialized nor parceled, so any other
     * value set here is lost across a Parcel.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    //状态，目前是车辆验证
    private transient int type = 1;

    /**
     * Gson can build instances through this no-arg constructor, which also runs the field
     * initializers that set type to 1 and the flags to false.
     */
    public UseCarMyLoveEntity() {
    }

    /**
     * isSelect and setSelect read and write the field named selected.
     */
    public boolean isSelect() {
        return selected;
    }

    public void setSelect(boolean select) {
        this.selected = select;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getCzid() {
        return czid;
    }

    public void setCzid(int czid) {
        this.czid = czid;
    }

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public int getPserid() {
        return pserid;
    }

    public void setPserid(int pserid) {
        this.pserid = pserid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Underscore-named accessors such as getCar_name, getCar_city, getCity_name and getCard_number
     * read camelCase fields; the underscores echo the JSON keys, not the field names.
     */
    public String getCar_name() {
        return carName;
    }

    public void setCar_name(String car_name) {
        this.carName = car_name;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public int getCar_city() {
        return carCity;
    }

    public void setCar_city(int car_city) {
        this.carCity = car_city;
    }

    public String getCity_name() {
        return cityName;
    }

    public void setCity_name(String city_name) {
        this.cityName = city_name;
    }

    public int getIsold() {
        return isold;
    }

    public void setIsold(int isold) {
        this.isold = isold;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public String getCard_number() {
        return cardNumber;
    }

    public void setCard_number(String card_number) {
        this.cardNumber = card_number;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getMstatus() {
        return mstatus;
    }

    public void setMstatus(int mstatus) {
        this.mstatus = mstatus;
    }

    public int getIsmycar() {
        return ismycar;
    }

    public void setIsmycar(int ismycar) {
        this.ismycar = ismycar;
    }

    public String getPsername() {
        return psername;
    }

    public void setPsername(String psername) {
        this.psername = psername;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }
}

/*
 * Holds one day entry that combines card data from JSON (day, status, card images, text and
 * authors, ad info) with local view state: whether it is selected, its item type and the selected
 * year and month. All of it, including the local state, is written to and read from a Parcel in
 * the same order, so a selection survives being passed between components.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DayItem implements Parcelable {
    /**
     * ITEM_TYPE equals the default itemType, so an item created by Gson or by the no-argument
     * constructor has type 2 until setItemType or the two-argument constructor changes it.
     */
    public static final int ITEM_TYPE = 2;
    private boolean selected = false;
    private int itemType = 2;

    @SerializedName("day")
    private int day;

    @SerializedName("status")
    private int status;

    @SerializedName("cardId")
    private int cardId;

    @SerializedName("yCardImgUrl")
    private String yCardImgUrl;

    @SerializedName("sCardImgUrl")
    private String sCardImgUrl;

    @SerializedName("imgAuthor")
    private String imgAuthor;

    @SerializedName("cardContent")
    private String cardContent;

    @SerializedName("contentAuthor")
    private String contentAuthor;

    @SerializedName("imgStatus")
    private int imgStatus;

    private int selectedYear;
    private int selectedMonth;

    @SerializedName("adInfo")
    private AdInfoResp adInfo;

    public AdInfoResp getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfoResp adInfo) {
        this.adInfo = adInfo;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public DayItem(){
        selected = false;
    }

    /**
     * Builds an entry without JSON, for example a placeholder cell with a given item type and day
     * number. All the card fields stay null or 0.
     */
    public DayItem(int itemType, int day) {
        selected = false;
        this.itemType = itemType;
        this.day = day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDay() {
        return day;
    }

    /**
     * Pads day numbers below 10 with a leading zero. For example, 7 gives "07", 0 gives "00" and
     * 15 gives "15".
     */
    public String getStringDay() {
        if (day < 10) {
            return "0" + day;
        } else {
            return "" + day;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getCardId() {
        return cardId;
    }

    public String getyCardImgUrl() {
        return yCardImgUrl;
    }

    public String getsCardImgUrl() {
        return sCardImgUrl;
    }

    public String getImgAuthor() {
        return imgAuthor;
    }

    public String getCardContent() {
        return cardContent;
    }

    public String getContentAuthor() {
        return contentAuthor;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public static final Creator<DayItem> CREATOR = new Creator<DayItem>() {
        @Override
        public DayItem createFromParcel(Parcel in) {
            return new DayItem(in);
        }

        @Override
        public DayItem[] newArray(int size) {
            return new DayItem[size];
        }
    };

    /**
     * selected is set to false first, then overwritten by the stored byte further down. The reads
     * follow the exact order of writeToParcel.
     */
    protected DayItem(Parcel in) {
        selected = false;
        this.day = in.readInt();
        this.status = in.readInt();
        this.cardId = in.readInt();
        this.yCardImgUrl = in.readString();
        this.sCardImgUrl = in.readString();
        this.imgAuthor = in.readString();
        this.cardContent = in.readString();
        this.contentAuthor = in.readString();
        this.imgStatus = in.readInt();
        this.itemType = in.readInt();
        this.selectedYear = in.readInt();
        this.selectedMonth = in.readInt();
        this.selected = in.readByte() != 0;
        // The class loader is passed so that the AdInfoResp type can be found. A null adInfo
        // written by writeParcelable is read back as null.
        this.adInfo = in.readParcelable(AdInfoResp.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(status);
        dest.writeInt(cardId);
        dest.writeString(yCardImgUrl);
        dest.writeString(sCardImgUrl);
        dest.writeString(imgAuthor);
        dest.writeString(cardContent);
        dest.writeString(contentAuthor);
        dest.writeInt(imgStatus);
        dest.writeInt(itemType);
        dest.writeInt(selectedYear);
        dest.writeInt(selectedMonth);
        // The boolean is stored as a byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(adInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDay(int day) {
        this.day = day;
    }
}

/*
 * Dealer record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same nine fields in the same
 * order. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DealerItem implements Parcelable {
    /**
     * Android reads this static CREATOR field when unparceling; createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates an empty array.
     */
    public static final Creator<DealerItem> CREATOR = new Creator<DealerItem>() {
        @Override
        public DealerItem createFromParcel(Parcel in) {
            return new DealerItem(in);
        }

        @Override
        public DealerItem[] newArray(int size) {
            return new DealerItem[size];
        }
    };
    @SerializedName("address")
    private String address;
    @SerializedName("coname")
    private String coname;
    @SerializedName("did")
    private long did;
    @SerializedName("tel")
    private String tel;
    @SerializedName("ext")
    private int ext;
    @SerializedName("pserId")
    private long pserId;
    @SerializedName("psName")
    private String psName;
    @SerializedName("type")
    private int type;
    /**
     * Kept as the raw int from the isHidden key; isHidden() turns it into a boolean.
     */
    @SerializedName("isHidden")
    private int hidden;

    public String getAddress() {
        return address;
    }

    public String getConame() {
        return coname;
    }

    public long getDid() {
        return did;
    }

    public String getTel() {
        return tel;
    }

    public int getExt() {
        return ext;
    }

    public long getPserId() {
        return pserId;
    }

    public String getPsName() {
        return psName;
    }

    public int getType() {
        return type;
    }

    public boolean isHidden() {
        // Only the value 1 counts as hidden, so 0, 2 or any other number returns false.
        return hidden == 1;
    }

    @Override
    public int describeContents() {
        // Only strings, longs and ints are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in DealerItem(Parcel). Swapping two
        // same-typed fields would silently exchange their values, and swapping different types
        // would misread the rest of the Parcel.
        dest.writeString(this.address);
        dest.writeString(this.coname);
        dest.writeLong(this.did);
        dest.writeString(this.tel);
        dest.writeInt(this.ext);
        dest.writeLong(this.pserId);
        dest.writeString(this.psName);
        dest.writeInt(this.type);
        dest.writeInt(this.hidden);
    }

    @Override
    public String toString() {
        return "DealerItem{" +
                "address='" + address + '\'' +
                ", coname='" + coname + '\'' +
                ", did=" + did +
                ", tel='" + tel + '\'' +
                ", ext=" + ext +
                ", pserId=" + pserId +
                ", psName='" + psName + '\'' +
                ", type=" + type +
                ", mIsHidden=" + hidden +
                '}';
    }

    /**
     * Builds an empty instance in which every field keeps its Java default: null, 0 or 0L.
     */
    public DealerItem() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them: string, string, long,
     * string, int, long, string, int, int.
     */
    protected DealerItem(Parcel in) {
        this.address = in.readString();
        this.coname = in.readString();
        this.did = in.readLong();
        this.tel = in.readString();
        this.ext = in.readInt();
        this.pserId = in.readLong();
        this.psName = in.readString();
        this.type = in.readInt();
        this.hidden = in.readInt();
    }
}

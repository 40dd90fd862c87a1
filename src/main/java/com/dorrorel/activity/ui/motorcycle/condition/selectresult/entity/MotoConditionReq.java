/*
 * Holds the filter and sort choices of a motorcycle search as public fields and can be written to
 * and read back from a Parcel. The Parcel constructor must read fields in the same order
 * writeToParcel writes them, because a Parcel returns values by position only. A new field has to
 * go in at the same place in both methods.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MotoConditionReq implements Parcelable {
    /**
     * Defaults are sort type 1 and an empty price filter; every other field starts null.
     */
    public int sortType = 1;
    public String pbid;
    public String selectPrice = "";
    public String type;
    public String production;
    public String cylinder;
    public String cooling;
    public String cyarrange;
    public String disl;

    public MotoConditionReq() {
    }

    protected MotoConditionReq(Parcel in) {
        sortType = in.readInt();
        pbid = in.readString();
        selectPrice = in.readString();
        type = in.readString();
        production = in.readString();
        cylinder = in.readString();
        cooling = in.readString();
        cyarrange = in.readString();
        disl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortType);
        dest.writeString(pbid);
        dest.writeString(selectPrice);
        dest.writeString(type);
        dest.writeString(production);
        dest.writeString(cylinder);
        dest.writeString(cooling);
        dest.writeString(cyarrange);
        dest.writeString(disl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MotoConditionReq> CREATOR = new Parcelable.Creator<MotoConditionReq>() {
        @Override
        public MotoConditionReq createFromParcel(Parcel source) {
            return new MotoConditionReq(source);
        }

        @Override
        public MotoConditionReq[] newArray(int size) {
            return new MotoConditionReq[size];
        }
    };

    /**
     * Resets only the six spec filters; sortType, pbid and selectPrice keep their values.
     */
    public void clear() {
         type = null;
         production = null;
         cylinder = null;
         cooling = null;
         cyarrange = null;
         disl = null;
    }
}

/*
 * Pairs one vehicle's basic specification record with its grouped configuration lists, both bound
 * from JSON ("basicInfo" and "config"), and passes them between components as one Parcelable. The
 * Parcel holds the typed list first and the nested record second, and the Parcel constructor reads
 * them in that same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotoConfigData implements Parcelable {

    @SerializedName("config")
    private List<MotoConfigList>  configList;
    @SerializedName("basicInfo")
    private MotoConfigBasicInfo basicInfo;

    public List<MotoConfigList> getConfig() {
        return configList;
    }

    public void setConfig(List<MotoConfigList> configList) {
        this.configList = configList;
    }

    public MotoConfigBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(MotoConfigBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList is matched by createTypedArrayList with MotoConfigList.CREATOR;
        // writeParcelable stores the class name so that readParcelable can rebuild basicInfo with
        // MotoConfigBasicInfo's class loader.
        dest.writeTypedList(this.configList);
        dest.writeParcelable(this.basicInfo, flags);
    }

    public MotoConfigData() {
    }

    protected MotoConfigData(Parcel in) {
        this.configList = in.createTypedArrayList(MotoConfigList.CREATOR);
        this.basicInfo = in.readParcelable(MotoConfigBasicInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MotoConfigData> CREATOR = new Parcelable.Creator<MotoConfigData>() {
        @Override
        public MotoConfigData createFromParcel(Parcel source) {
            return new MotoConfigData(source);
        }

        @Override
        public MotoConfigData[] newArray(int size) {
            return new MotoConfigData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

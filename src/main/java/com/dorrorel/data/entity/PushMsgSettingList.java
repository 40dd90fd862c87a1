/*
 * Extends Entity and wraps the JSON array under "list" as PushMsgSetting objects. The Parcel form
 * holds that list, written and read element by element with PushMsgSetting.CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMsgSettingList extends Entity implements Parcelable {
    @SerializedName(value = "list")
    List<PushMsgSetting> settingList;

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this object.
     */
    public List<PushMsgSetting> getSettingList() {
        return settingList;
    }

    /**
     * createTypedArrayList rebuilds each element with PushMsgSetting.CREATOR. It returns null when
     * writeTypedList was given a null list.
     */
    protected PushMsgSettingList(Parcel in) {
        settingList = in.createTypedArrayList(PushMsgSetting.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.settingList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMsgSettingList> CREATOR = new Creator<PushMsgSettingList>() {

        @Override
        public PushMsgSettingList createFromParcel(final Parcel source) {
            return new PushMsgSettingList(source);
        }

        @Override
        public PushMsgSettingList[] newArray(final int size) {
            return new PushMsgSettingList[size];
        }
    };
}

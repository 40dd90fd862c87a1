/*
 * Describes one entry of a consecutive sign-in reward track: reward amount, title, day, receive
 * state and type, filled by Gson and carried by Parcel. Only receiveState has a setter, so after
 * parsing it is the one value callers can change in place.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 连续签到相关Entity。
 */
public class SignContinuityEntity implements Parcelable {

    public SignContinuityEntity() {
    }

    @SerializedName("reward")
    private int reward;
    @SerializedName("title")
    private String title;
    @SerializedName("day")
    private int day;
    /**
     * The JSON key is "state", mapped here to receiveState.
     */
    @SerializedName("state")
    private int receiveState;
    @SerializedName("type")
    private int type;

    public int getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public int getDay() {
        return day;
    }

    public int getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(int receiveState) {
        this.receiveState = receiveState;
    }

    public int getType() {
        return type;
    }

    public static final Creator<SignContinuityEntity> CREATOR = new Creator<SignContinuityEntity>() {
        @Override
        public SignContinuityEntity createFromParcel(Parcel source) {
            return new SignContinuityEntity(source);
        }

        @Override
        public SignContinuityEntity[] newArray(int size) {
            return new SignContinuityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reward);
        dest.writeString(this.title);
        dest.writeInt(this.day);
        dest.writeInt(this.receiveState);
        dest.writeInt(this.type);
    }

    protected SignContinuityEntity(Parcel in) {
        this.reward = in.readInt();
        this.title = in.readString();
        this.day = in.readInt();
        this.receiveState = in.readInt();
        this.type = in.readInt();
    }
}

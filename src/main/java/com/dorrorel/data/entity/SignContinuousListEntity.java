/*
 * Wraps the consecutive sign-in list from the server together with maxDay, credits, serverTime,
 * year, month and a describe text. The continuity list is parcelled as a typed list of
 * SignContinuityEntity, so each element goes through that class's own writeToParcel and CREATOR.
 * The no-argument constructor serves Gson, and the Parcel constructor rebuilds an instance in the
 * same field order writeToParcel uses.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 连续签到列表。
 */
public class SignContinuousListEntity extends Entity implements Parcelable {

    /**
     * Null if the key is absent from the JSON. In that case writeTypedList writes a null marker
     * and createTypedArrayList reads it back as null.
     */
    @SerializedName("continuity")
    private List<SignContinuityEntity> continuity;
    @SerializedName("maxDay")
    private int maxDay;
    @SerializedName("credits")
    private int credits;
    /**
     * Held as an int here, while SignInDetailsResp holds the same key as a long.
     */
    @SerializedName("serverTime")
    private int serverTime;
    @SerializedName("year")
    private int year;
    @SerializedName("month")
    private int month;
    @SerializedName("describe")
    private String describe;

    public SignContinuousListEntity() {

    }

    public List<SignContinuityEntity> getContinuity() {
        return continuity;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public int getCredits() {
        return credits;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, so the Parcel constructor must call createTypedArrayList with
        // SignContinuityEntity.CREATOR before it reads the ints.
        dest.writeTypedList(this.continuity);
        dest.writeInt(this.maxDay);
        dest.writeInt(this.credits);
        dest.writeInt(this.serverTime);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeString(this.describe);
    }

    protected SignContinuousListEntity(Parcel in) {
        this.continuity = in.createTypedArrayList(SignContinuityEntity.CREATOR);
        this.maxDay = in.readInt();
        this.credits = in.readInt();
        this.serverTime = in.readInt();
        this.year = in.readInt();
        this.month = in.readInt();
        this.describe = in.readString();
    }

    public static final Creator<SignContinuousListEntity> CREATOR = new Creator<SignContinuousListEntity>() {
        @Override
        public SignContinuousListEntity createFromParcel(Parcel source) {
            return new SignContinuousListEntity(source);
        }

        @Override
        public SignContinuousListEntity[] newArray(int size) {
            return new SignContinuousListEntity[size];
        }
    };
}

/*
 * Carries a car filter query as a Parcelable so it can pass between Android components. The query
 * holds paging (offset, limit), sort type, column, action and string filters such as price, level
 * and energy. writeToParcel and the Parcel constructor are a pair and must keep the same field
 * order. clear() resets most filter strings between searches.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarConditionReq implements Parcelable {

    public int column;
    public int action;
    public int sortType;
    public int offset;
    public int limit;

    public String price;
    public String level;
    public String nation;
    public String producer;
    public String config;
    public String displacement;
    public String transmission;
    public String frame;
    public String drive;
    public String energy;
    public String endurance_mileage;
    public String door;
    public String chair;
    public String working;
    public String pbid;

    public CarConditionReq() {
    }

    /**
     * Sets the attribute filters to null. It keeps column, action, sortType, offset, limit, price
     * and pbid, so paging, sorting, the price range and pbid survive a reset of the other
     * conditions.
     */
    public void clear() {
        level = null;
        nation = null;
        producer = null;
        config = null;
        displacement = null;
        transmission = null;
        frame = null;
        drive = null;
        energy = null;
        endurance_mileage = null;
        door = null;
        chair = null;
        working = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five ints starting with action
     * and then column, then fifteen strings starting with pbid. Parcel values are positional, so
     * reordering only one of the two methods shifts every later value into the wrong field.
     */
    public CarConditionReq(Parcel in) {
        action = in.readInt();
        column = in.readInt();
        sortType = in.readInt();
        offset = in.readInt();
        limit = in.readInt();
        pbid = in.readString();
        price = in.readString();
        level = in.readString();
        nation = in.readString();
        producer = in.readString();
        displacement = in.readString();
        door = in.readString();
        chair = in.readString();
        working = in.readString();
        drive = in.readString();
        energy = in.readString();
        endurance_mileage = in.readString();
        transmission = in.readString();
        frame = in.readString();
        config = in.readString();
    }

    /**
     * A new field must be written here and read in the constructor at the same position. A null
     * string written here is read back as null, so unset filters stay null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeInt(column);
        dest.writeInt(sortType);
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeString(pbid);
        dest.writeString(price);
        dest.writeString(level);
        dest.writeString(nation);
        dest.writeString(producer);
        dest.writeString(displacement);
        dest.writeString(door);
        dest.writeString(chair);
        dest.writeString(working);
        dest.writeString(drive);
        dest.writeString(energy);
        dest.writeString(endurance_mileage);
        dest.writeString(transmission);
        dest.writeString(frame);
        dest.writeString(config);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<CarConditionReq> CREATOR = new Creator<CarConditionReq>() {
        @Override
        public CarConditionReq createFromParcel(Parcel in) {
            return new CarConditionReq(in);
        }

        @Override
        public CarConditionReq[] newArray(int size) {
            return new CarConditionReq[size];
        }
    };
}

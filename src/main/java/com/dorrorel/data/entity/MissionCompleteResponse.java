/*
 * Parcelable, Response-based form of a task-completion result that reads the same two keys as
 * MissionCompleteEntity. isMissionCompleted is true only for an award above zero: an award of 5
 * gives true and 0 gives false.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MissionCompleteResponse extends Response implements MissionComplete {

    @SerializedName("taskDes")
    private String description;

    @SerializedName("taskReward")
    private int award;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getAward() {
        return award;
    }

    @Override
    public boolean isMissionCompleted() {
        return award > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Response's fields go first, and the Parcel constructor reads them first through super(in),
     * so description and then award must keep this order after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeInt(this.award);
    }

    public MissionCompleteResponse() {
    }

    protected MissionCompleteResponse(Parcel in) {
        super(in);
        this.description = in.readString();
        this.award = in.readInt();
    }

    /**
     * Rebuilds responses from a Parcel through the protected constructor; newArray allocates typed
     * arrays.
     */
    public static final Parcelable.Creator<MissionCompleteResponse> CREATOR = new Parcelable.Creator<MissionCompleteResponse>() {
        @Override
        public MissionCompleteResponse createFromParcel(Parcel source) {
            return new MissionCompleteResponse(source);
        }

        @Override
        public MissionCompleteResponse[] newArray(int size) {
            return new MissionCompleteResponse[size];
        }
    };
}

/*
 * Response listing sub-forums, with an error code and message. Gson fills subForumList from the
 * "subForum" array, and the whole object, list included, can go through a Parcel. Each list
 * element is written and rebuilt by SubForum's own parcel methods.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubForumList extends Entity implements Parcelable {

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * The JSON key is "subForum" (singular) for the array; the field is null if the key is
     * missing.
     */
    @SerializedName("subForum")
    private List<SubForum> subForumList;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<SubForum> getSubForumList() {
        return subForumList;
    }

    public void setSubForumList(List<SubForum> subForumList) {
        this.subForumList = subForumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
        // Each SubForum is written by its own writeToParcel. The Parcel constructor reads the list
        // back with SubForum.CREATOR only after the code and message, so the list must stay last
        // on both sides.
        dest.writeTypedList(this.subForumList);
    }

    protected SubForumList(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
        this.subForumList = in.createTypedArrayList(SubForum.CREATOR);
    }

    public static final Creator<SubForumList> CREATOR = new Creator<SubForumList>() {
        @Override
        public SubForumList createFromParcel(Parcel source) {
            return new SubForumList(source);
        }

        @Override
        public SubForumList[] newArray(int size) {
            return new SubForumList[size];
        }
    };
}

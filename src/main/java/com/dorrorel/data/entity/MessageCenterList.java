/*
 * Holds one page of message center items, a 0/1 hasMore flag and a newMsg count; Gson parses it
 * and it is parcelable. For RemoveDuplicateItemsHelper it exposes the items, an isOriginalFinal
 * answer derived from hasMore, and a separate final flag that callers set.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class MessageCenterList extends Entity implements Parcelable, RemoveDuplicateItemsHelper<MessageCenterListItem> {
    @SerializedName("hasMore")
    int hasMore;
    @SerializedName("newMsg")
    int newMsg;
    @SerializedName("noticeList")
    List<MessageCenterListItem> msgList;
    /**
     * Set only through setFinal and not written to the Parcel, so a parcelled copy starts with
     * false.
     */
    private boolean finalFlag;

    public List<MessageCenterListItem> getMsgList() {
        return msgList;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public boolean getHasMore() {
        return hasMore == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeInt(this.newMsg);
        // Writes hasMore, then newMsg, then the item list; the Parcel constructor reads them back
        // in this order using the item CREATOR.
        dest.writeTypedList(this.msgList);
    }

    protected MessageCenterList(Parcel in) {
        this.hasMore = in.readInt();
        this.newMsg = in.readInt();
        this.msgList = in.createTypedArrayList(MessageCenterListItem.CREATOR);
    }

    public static final Parcelable.Creator<MessageCenterList> CREATOR = new Parcelable.Creator<MessageCenterList>() {
        @Override
        public MessageCenterList createFromParcel(Parcel source) {
            return new MessageCenterList(source);
        }

        @Override
        public MessageCenterList[] newArray(int size) {
            return new MessageCenterList[size];
        }
    };

    /**
     * Derived from the server flag: a hasMore of 1 gives false, and 0 or any other value gives
     * true, the inverse of getHasMore.
     */
    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.finalFlag = isFinal;
    }

    /**
     * Returns the same list as getMsgList.
     */
    @Override
    public List<MessageCenterListItem> getItems() {
        return msgList;
    }
}

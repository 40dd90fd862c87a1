/*
 * Holds one page of a home feed, parsed by Gson from the keys in each @SerializedName: the item
 * list, an int more-pages flag, and side data of pushed users, topics, a hot topic and focus
 * entries. It can travel through an Android Parcel. It implements RemoveDuplicateItemsHelper by
 * handing out its item list plus two end-of-list flags, one derived from the server's hasMore and
 * one set from outside.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class XbbHomeList extends Entity implements Parcelable, RemoveDuplicateItemsHelper<XbbItemInfo> {
    @SerializedName("hasMore")
    int hasMore;
    @SerializedName("lists")
    List<XbbItemInfo> items;

    @SerializedName("pushUser")
    List<XbbPushUserInfo> pushUser;

    @SerializedName("theme")
    List<XbbTopicInfo> theme;

    @SerializedName("hotTheme")
    XBBHotTopic hotTheme;

    @SerializedName("focus")
    List<XbbFocusInfo> focusList;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later read.
     */
    protected XbbHomeList(Parcel in) {
        hasMore = in.readInt();
        items = in.createTypedArrayList(XbbItemInfo.CREATOR);
        pushUser = in.createTypedArrayList(XbbPushUserInfo.CREATOR);
        theme = in.createTypedArrayList(XbbTopicInfo.CREATOR);
        hotTheme = in.readParcelable(XBBHotTopic.class.getClassLoader());
    }

    public static final Creator<XbbHomeList> CREATOR = new Creator<XbbHomeList>() {
        @Override
        public XbbHomeList createFromParcel(Parcel in) {
            return new XbbHomeList(in);
        }

        @Override
        public XbbHomeList[] newArray(int size) {
            return new XbbHomeList[size];
        }
    };

    /**
     * Only 1 means more pages; 0, or a missing key that Gson leaves at 0, gives false.
     */
    public boolean getHasMore() {
        return hasMore == 1;
    }


    public List<XbbItemInfo> getListInfo() {
        return items;
    }

    public List<XbbPushUserInfo> getPushUser() {
        return pushUser;
    }

    public List<XbbTopicInfo> getTheme() {
        return theme;
    }

    public XBBHotTopic getHotTheme() {
        return hotTheme;
    }

    public List<XbbFocusInfo> getFocusInfoList() {
        return focusList;
    }

    /**
     * Changed only through setFinal and independent of hasMore, so isFinal and isOriginalFinal can
     * disagree.
     */
    private boolean finalState;


    @Override
    public boolean isFinal() {
        return finalState;
    }

    @Override
    public boolean isOriginalFinal() {
        // Complement of getHasMore: hasMore 1 gives false, anything else gives true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.finalState = isFinal;
    }

    /**
     * Returns the same list object as getListInfo.
     */
    @Override
    public List<XbbItemInfo> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.pushUser);
        dest.writeTypedList(this.theme);
        dest.writeParcelable(this.hotTheme, flags);
    }
}

/*
 * Holds one page of a feed as parsed by Gson: the item list, pushed users, themes, recommended
 * users, a hot theme, a focusmap image holder and a has-more flag. It supplies the de-duplication
 * helper through getItems, isOriginalFinal and the isFinal/setFinal pair: the server's hasMore
 * gives the original end state, and finalFlag holds the end state a caller sets. The page is
 * Parcelable, but focusInfoList and finalFlag are not written, so after a round trip they come
 * back as null and false.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class ArticleFocusHomeList extends Entity implements Parcelable,
        RemoveDuplicateItemsHelper<XbbItemInfo> {

    @SerializedName("focus")
    List<XbbFocusInfo> focusInfoList;

    /**
     * 1 means more pages follow; any other value, including 0 when the key is missing, makes
     * getHasMore false and isOriginalFinal true.
     */
    @SerializedName("hasMore")
    int hasMore;

    @SerializedName("lists")
    List<XbbItemInfo> listInfo;

    @SerializedName("pushUser")
    List<XbbItemInfo> pushUser;

    @SerializedName("theme")
    List<XbbTopicInfo> theme;

    @SerializedName("pushInfo")
    List<String> pushInfo;

    @SerializedName("hotTheme")
    XBBHotTopic hotTheme;

    @SerializedName("focusmap")
    ArticleFocusNoLogin focusmap;

    @SerializedName("recommend")
    List<XbbPushUserInfo> recommendUsers;

    /**
     * Fields are read back in the same order writeToParcel writes them, and each nested list is
     * rebuilt with its element type's CREATOR.
     */
    protected ArticleFocusHomeList(Parcel in) {
        hasMore = in.readInt();
        listInfo = in.createTypedArrayList(XbbItemInfo.CREATOR);
        pushUser = in.createTypedArrayList(XbbItemInfo.CREATOR);
        theme = in.createTypedArrayList(XbbTopicInfo.CREATOR);
        pushInfo = in.createStringArrayList();
        hotTheme = in.readParcelable(XBBHotTopic.class.getClassLoader());
        focusmap = in.readParcelable(ArticleFocusNoLogin.class.getClassLoader());
        recommendUsers = in.createTypedArrayList(XbbPushUserInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasMore);
        dest.writeTypedList(listInfo);
        dest.writeTypedList(pushUser);
        dest.writeTypedList(theme);
        dest.writeStringList(pushInfo);
        dest.writeParcelable(hotTheme, flags);
        dest.writeParcelable(focusmap, flags);
        dest.writeTypedList(recommendUsers);
    }

    /**
     * Returns recommendUsers from the 'recommend' key; the 'pushUser' list comes from getPushUser
     * instead.
     */
    public List<XbbPushUserInfo> getListPushUser() {
        return recommendUsers;
    }

    public static final Parcelable.Creator<ArticleFocusHomeList> CREATOR = new Parcelable.Creator<ArticleFocusHomeList>() {
        @Override
        public ArticleFocusHomeList createFromParcel(Parcel source) {
            return new ArticleFocusHomeList(source);
        }

        @Override
        public ArticleFocusHomeList[] newArray(int size) {
            return new ArticleFocusHomeList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getHasMore() {
        return (hasMore == 1);
    }

    public List<XbbItemInfo> getListInfo() {
        return listInfo;
    }

    public List<XbbItemInfo> getPushUser() {
        return pushUser;
    }

    public List<XbbTopicInfo> getTheme() {
        return theme;
    }

    public XBBHotTopic getHotTheme() {
        return hotTheme;
    }

    public List<XbbFocusInfo> getFocusInfoList() {
        return focusInfoList;
    }

    public List<String> getPushInfo() {
        return pushInfo;
    }

    public ArticleFocusNoLogin getFocusmap() {
        return focusmap;
    }

    public void setFocusmap(ArticleFocusNoLogin focusmap) {
        this.focusmap = focusmap;
    }

    /**
     * Starts false and changes only through setFinal, whatever hasMore says.
     */
    private boolean finalFlag;

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    /**
     * Gives the server's end state: true unless hasMore is exactly 1, so 0 and 2 both mark the
     * last page.
     */
    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    /**
     * Returns the same listInfo reference as getListInfo, so a change made through either is seen
     * by both.
     */
    @Override
    public List<XbbItemInfo> getItems() {
        return listInfo;
    }
}

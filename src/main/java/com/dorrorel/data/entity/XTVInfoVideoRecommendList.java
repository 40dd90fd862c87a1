/*
 * Holds one page of recommended videos with a has-more flag and a barrage switch, and implements
 * RemoveDuplicateItemsHelper over its lists field. Gson fills every field, but the parcel carries
 * only lists.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class XTVInfoVideoRecommendList extends Entity implements Parcelable, RemoveDuplicateItemsHelper<XTVRecommendVideo> {

    /**
     * 1 means another page exists; getHasMore returns true only then, and isOriginalFinal returns
     * the opposite, so 0 and 2 both count as final.
     */
    @SerializedName("hasMore")
    int hasMore;

    @SerializedName("barrageType")
    private int barrageType;

    public boolean barrageEnable() {
        return barrageType == 1;
    }

    @SerializedName("lists")
    List<XTVRecommendVideo> lists;

    protected XTVInfoVideoRecommendList(Parcel in) {
        // Only lists is restored, so hasMore, barrageType and finished stay at 0 or false on the
        // rebuilt copy.
        this.lists = in.createTypedArrayList(XTVRecommendVideo.CREATOR);
    }

    public boolean getHasMore() {
        return hasMore == 1;
    }

    public List<XTVRecommendVideo> getLists() {
        return lists;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.lists);
    }

    /**
     * Kept apart from hasMore: it starts from JSON key isFinal, and setFinal can change it without
     * touching hasMore.
     */
    @SerializedName("isFinal")
    private boolean finished;

    @Override
    public boolean isFinal() {
        return finished;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finished = aFinal;
    }

    @Override
    public List<XTVRecommendVideo> getItems() {
        return lists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XTVInfoVideoRecommendList> CREATOR = new Creator<XTVInfoVideoRecommendList>() {
        @Override
        public XTVInfoVideoRecommendList createFromParcel(Parcel source) {
            return new XTVInfoVideoRecommendList(source);
        }

        @Override
        public XTVInfoVideoRecommendList[] newArray(int size) {
            return new XTVInfoVideoRecommendList[size];
        }
    };
}

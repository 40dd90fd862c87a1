/*
 * Holds one page of a live-article feed as parsed by Gson: the main entries under "list", a focus
 * list under "focus", notice entries under "advance", and an integer "hasMore". The
 * duplicate-removal helper contract reads the page through getItems and two final checks.
 * isOriginalFinal is worked out from hasMore, while isFinal is a separate flag that only setFinal
 * changes. LiveNoticeItem is a small nested record with its own parcel round trip.
 */
package com.dorrorel.activity.ui.articles.live.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleLive implements Parcelable, RemoveDuplicateItemsHelper<BaseFeedEntity> {
    @SerializedName("list")
    ArrayList<BaseFeedEntity> liveItemList;
    /**
     * Treated as a flag: only the value 1 means another page exists.
     */
    @SerializedName("hasMore")
    private int hasMore;
    /**
     * Not bound to any JSON key; it starts false and changes only through setFinal.
     */
    private boolean finalFlag;

    @SerializedName("focus")
    ArrayList<BaseFeedEntity> focusList;
    @SerializedName("advance")
    ArrayList<LiveNoticeItem> noticeItemList;

    public ArrayList<LiveNoticeItem> getNoticeItemList() {
        return noticeItemList;
    }

    public ArrayList<BaseFeedEntity> getFocusList() {
        return focusList;
    }

    public ArrayList<BaseFeedEntity> getLiveItemList() {
        return liveItemList;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // Any hasMore other than 1 counts as final. An absent key leaves the int at 0, which gives
        // true, and a value of 2 also gives true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean final1) {
        finalFlag = final1;
    }

    @Override
    public List<BaseFeedEntity> getItems() {
        // Returns the same list object as getLiveItemList, so a change made through either is seen
        // by both; it is null when the response had no "list" key.
        return liveItemList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ArticleLive(Parcel in) {

    }

    public static class LiveNoticeItem implements Parcelable {
        @SerializedName("rid")
        int rid;
        @SerializedName("title")
        String title;
        @SerializedName("playtime")
        String playTime;

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads these three values back in this same order, so
            // both sides must change together.
            dest.writeInt(this.rid);
            dest.writeString(this.title);
            dest.writeString(this.playTime);
        }

        protected LiveNoticeItem(Parcel in) {
            this.rid = in.readInt();
            this.title = in.readString();
            this.playTime = in.readString();
        }

        public static final Creator<LiveNoticeItem> CREATOR = new Creator<LiveNoticeItem>() {
            @Override
            public LiveNoticeItem createFromParcel(Parcel source) {
                return new LiveNoticeItem(source);
            }

            @Override
            public LiveNoticeItem[] newArray(int size) {
                return new LiveNoticeItem[size];
            }
        };


    }

    public static final Parcelable.Creator<ArticleLive> CREATOR = new Parcelable.Creator<ArticleLive>() {
        @Override
        public ArticleLive createFromParcel(Parcel source) {
            return new ArticleLive(source);
        }

        @Override
        public ArticleLive[] newArray(int size) {
            return new ArticleLive[size];
        }
    };

}

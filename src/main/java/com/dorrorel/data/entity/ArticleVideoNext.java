/*
 * Wraps one page of video-related articles: the lists key holds the Article items, and hasMore
 * tells whether the server has another page. As a RemoveDuplicateItemsHelper it reports two end
 * states. isOriginalFinal comes from the server's hasMore. finalFlag is a separate value that
 * callers set through setFinal, and it survives parceling.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleVideoNext implements Parcelable, RemoveDuplicateItemsHelper<Article> {

    /**
     * hasMore : 是否还有更多, 1 为有
     * lists : 帖子列表
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("lists")
    ArrayList<Article> itemList;
    private boolean finalFlag;

    public int getHasMore() {
        return hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then hasMore, then the flag byte; the Parcel constructor reads them
        // in that order.
        dest.writeTypedList(this.itemList);
        dest.writeInt(this.hasMore);
        dest.writeByte(this.finalFlag ? (byte) 1 : (byte) 0);
    }

    protected ArticleVideoNext(Parcel in) {
        this.itemList = in.createTypedArrayList(Article.CREATOR);
        this.hasMore = in.readInt();
        this.finalFlag = in.readByte() != 0;
    }

    public static final Creator<ArticleVideoNext> CREATOR = new Creator<ArticleVideoNext>() {
        @Override
        public ArticleVideoNext createFromParcel(Parcel source) {
            return new ArticleVideoNext(source);
        }

        @Override
        public ArticleVideoNext[] newArray(int size) {
            return new ArticleVideoNext[size];
        }
    };

    /**
     * Returns the same list object as getItems, so removing items through one is visible through
     * the other.
     */
    public ArrayList<Article> getLiveItemList() {
        return itemList;
    }

    @Override
    public boolean isOriginalFinal() {
        // Only the value 1 means more pages exist. 0 or any other value, including the 0 left by a
        // missing key, counts as the last page.
        return hasMore != 1;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    @Override
    public List<Article> getItems() {
        return itemList;
    }


}

/*
 * Wraps a response list of favorite forums with paging flags, implements the duplicate-removal
 * items interface, and can be parcelled. hasMore, the forum list and finalFlag are all written, so
 * unlike the car series wrapper the paging state survives a parcel round trip.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class FavoriteForumEntity extends Entity implements Parcelable, RemoveDuplicateItemsHelper<FavoriteForum> {

    @SerializedName("forumList")
    private List<FavoriteForum> forumList;
    @SerializedName("isFinal")
    private boolean finalFlag;
    @SerializedName("hasMore")
    private int hasMore;

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // True unless hasMore is exactly 1. For example, setHasMore(1) makes this false, and
        // setHasMore(0) makes it true.
        return (hasMore != 1);
    }

    @Override
    public void setFinal(boolean b) {
        finalFlag = b;
    }

    @Override
    public List<FavoriteForum> getItems() {
        return forumList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<FavoriteForum> getForumList() {
        return forumList;
    }

    public void setForumList(List<FavoriteForum> forumList) {
        this.forumList = forumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order hasMore, list, then the final flag as a byte; the Parcel constructor
        // reads in the same order.
        dest.writeInt(hasMore);
        dest.writeTypedList(forumList);
        dest.writeByte(finalFlag ? (byte) 1 : (byte) 0);
    }

    public FavoriteForumEntity() {
    }

    protected FavoriteForumEntity(Parcel in) {
        hasMore     = in.readInt();
        // Each forum is rebuilt through FavoriteForum.CREATOR, so the subclass fields are
        // restored.
        forumList   = in.createTypedArrayList(FavoriteForum.CREATOR);
        // Any non-zero byte is read back as true.
        finalFlag   = in.readByte() != 0;
    }

    public static final Creator<FavoriteForumEntity> CREATOR = new Creator<FavoriteForumEntity>() {

        @Override
        public FavoriteForumEntity createFromParcel(Parcel source) {
            return new FavoriteForumEntity(source);
        }

        @Override
        public FavoriteForumEntity[] newArray(int size) {
            return new FavoriteForumEntity[size];
        }
    };
}

/*
 * Holds one page of filtered posts parsed by Gson, a list of user entries, and a numeric
 * more-pages flag. That flag drives both hasMore and the final-page methods that the
 * duplicate-removal helper calls. The object can also be passed between Android components as a
 * Parcelable. The Parcel constructor must read the fields back in exactly the order writeToParcel
 * writes them.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class FilterPosts extends Entity implements Parcelable, RemoveDuplicateItemsHelper<BaseFeedEntity> {

    public final static int TYPE_HOT_24 = 1;
    public final static int TYPE_COMMUNITY_FILTER = 2;
    public final static int TYPE_LIST_FILTER = 3;

    @SerializedName("hasMore")
    private int moreFlag;//1代表还有更多
    @SerializedName("list")
    private List<BaseFeedEntity> postList;
    @SerializedName("iruser")
    private List<PostIrUserEntity> irUserList;

    public boolean hasMore() {
        return moreFlag == 1;
    }

    public List<BaseFeedEntity> getPostList() {
        return postList;
    }

    public List<PostIrUserEntity> getIrUserList() {
        return irUserList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.moreFlag);
        dest.writeTypedList(this.postList);
        dest.writeTypedList(this.irUserList);
    }

    public static final Creator<FilterPosts> CREATOR = new Creator<FilterPosts>() {
        @Override
        public FilterPosts createFromParcel(Parcel source) {
            return new FilterPosts(source);
        }

        @Override
        public FilterPosts[] newArray(int size) {
            return new FilterPosts[size];
        }
    };

    protected FilterPosts(Parcel in) {
        this.moreFlag = in.readInt();
        this.postList = in.createTypedArrayList(BaseFeedEntity.CREATOR);
        this.irUserList = in.createTypedArrayList(PostIrUserEntity.CREATOR);
    }

    @Override
    public boolean isFinal() {
        return moreFlag == 0;
    }

    @Override
    public boolean isOriginalFinal() {
        return isFinal();
    }

    @Override
    public void setFinal(boolean b) {
        // Maps true to 0 and false to 1, so setFinal(true) followed by hasMore() returns false.
        this.moreFlag = b ? 0 : 1;
    }

    @Override
    public List<BaseFeedEntity> getItems() {
        return postList;
    }
}

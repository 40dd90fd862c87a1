/*
 * Holds the community-post search reply: paging flag, forum info, post list, filter and correction
 * info, filled by Gson from JSON and copied across Parcels. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, because a Parcel is read back by
 * position.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索 - 社区 - 帖子
 */
public class SearchCommunityEntity implements Parcelable
{
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("forumInfo")
    private SearchCommunityForumInfoEntity forumInfo;
    @SerializedName("threadList")
    private List<SearchCommunityPostListEntity> postList;
    @SerializedName("filter")
    private SearchCommunityFilterEntity filter;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    /**
     * True only when hasMore is exactly 1; a missing key parses to 0 and means no more.
     */
    public boolean hasMore()
    {
        return hasMore == 1;
    }

    public SearchCommunityForumInfoEntity getForumInfo()
    {
        return forumInfo;
    }

    public List<SearchCommunityPostListEntity> getPostList()
    {
        return postList;
    }

    public SearchCommunityFilterEntity getFilter()
    {
        return filter;
    }

    public SearchChangeInfo getChangeInfo()
    {
        return changeInfo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.hasMore);
        dest.writeParcelable(this.forumInfo, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null. It writes each entry through that entry's own writeToParcel.
        dest.writeTypedList(this.postList);
        dest.writeParcelable(this.filter, flags);
        dest.writeParcelable(this.changeInfo, flags);
    }

    public SearchCommunityEntity()
    {
    }

    protected SearchCommunityEntity(Parcel in)
    {
        this.hasMore = in.readInt();
        // Each nested Parcelable is read with its own class's loader so the Parcel can find the
        // class, and a null written by writeParcelable comes back as null.
        this.forumInfo = in.readParcelable(SearchCommunityForumInfoEntity.class.getClassLoader());
        this.postList = in.createTypedArrayList(SearchCommunityPostListEntity.CREATOR);
        this.filter = in.readParcelable(SearchCommunityFilterEntity.class.getClassLoader());
        this.changeInfo = in.readParcelable(SearchChangeInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchCommunityEntity> CREATOR = new Parcelable
            .Creator<SearchCommunityEntity>()
    {
        @Override
        public SearchCommunityEntity createFromParcel(Parcel source)
        {
            return new SearchCommunityEntity(source);
        }

        @Override
        public SearchCommunityEntity[] newArray(int size)
        {
            return new SearchCommunityEntity[size];
        }
    };
}

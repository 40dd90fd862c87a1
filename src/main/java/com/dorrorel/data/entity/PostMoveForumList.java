/*
 * One category of forums a post can be moved to, parsed by Gson and shown as a section header
 * whose children are the forum entries. PostMoveList holds a list of these. Each instance parcels
 * the header state kept by its superclass first, then its category and forum list.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class PostMoveForumList extends SectionHeaderImpl implements Parcelable {

    @SerializedName("category")
    private String category;
    @SerializedName("infos")
    private List<PostMoveForumInfos> forumInfos;

    public String getCategory() {
        return category;
    }

    public List<PostMoveForumInfos> getForumInfos() {
        return forumInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first because the Parcel constructor calls super(in) before
        // it reads category and forumInfos.
        super.writeToParcel(dest, flags);
        dest.writeString(this.category);
        dest.writeTypedList(this.forumInfos);
    }

    public PostMoveForumList() {
    }

    protected PostMoveForumList(Parcel in) {
        super(in);
        this.category = in.readString();
        this.forumInfos = in.createTypedArrayList(PostMoveForumInfos.CREATOR);
    }

    public static final Parcelable.Creator<PostMoveForumList> CREATOR = new Creator<PostMoveForumList>() {
        @Override
        public PostMoveForumList createFromParcel(Parcel source) {
            return new PostMoveForumList(source);
        }

        @Override
        public PostMoveForumList[] newArray(int size) {
            return new PostMoveForumList[size];
        }
    };

    /**
     * The header label is the category string.
     */
    @Override
    public String text() {
        return category;
    }

    @Override
    public boolean isHeader() {
        // Always true, so every instance is treated as a section header and never as a child row.
        return true;
    }

    /**
     * Returns the same list as getForumInfos, so header children and forum entries are one list.
     */
    @Override
    public List<PostMoveForumInfos> getChildren() {
        return forumInfos;
    }
}

/*
 * Data for moving a post: a list of reason strings and the forum categories to choose from, read
 * from JSON by Gson and passed through a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostMoveList extends Entity implements Parcelable {

    @SerializedName("reason")
    private List<String> reasonList;
    @SerializedName("forumList")
    private List<PostMoveForumList> forumList;

    public List<String> getReasonList() {
        return reasonList;
    }

    public List<PostMoveForumList> getForumList() {
        return forumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reasons go out as a plain string list, and forum categories as a typed list in which
        // each PostMoveForumList writes itself.
        dest.writeStringList(this.reasonList);
        dest.writeTypedList(this.forumList);
    }

    public PostMoveList() {
    }

    /**
     * Reads reasons and then forums, the same order writeToParcel uses, and builds each forum
     * category with PostMoveForumList.CREATOR.
     */
    protected PostMoveList(Parcel in) {
        this.reasonList = in.createStringArrayList();
        this.forumList = in.createTypedArrayList(PostMoveForumList.CREATOR);
    }

    public static final Creator<PostMoveList> CREATOR = new Creator<PostMoveList>() {
        @Override
        public PostMoveList createFromParcel(Parcel source) {
            return new PostMoveList(source);
        }

        @Override
        public PostMoveList[] newArray(int size) {
            return new PostMoveList[size];
        }
    };
}

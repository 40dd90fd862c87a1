/*
 * The result of publishing: a post id, a page count, a pid, a group id and name, and content,
 * parsed by Gson on top of MissionCompleteResponse and carried in a Parcel. getId returns the post
 * id, which is separate from pid.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublishResponse extends MissionCompleteResponse {
    @SerializedName("postId")
    private long postId;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("pid")
    private long pid;
    @SerializedName("groupId")
    private long groupId;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("content")
    private String content;

    /**
     * Reads postId, pageCount, pid, groupId, groupName and content in the same order writeToParcel
     * writes them; changing one method means changing the other.
     */
    protected PublishResponse(Parcel in) {
        this.postId = in.readLong();
        this.pageCount = in.readInt();
        this.pid = in.readLong();
        this.groupId = in.readLong();
        this.groupName = in.readString();
        this.content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three long ids and the int count must keep matching their readLong and readInt
        // calls, or every later field is read wrongly.
        dest.writeLong(postId);
        dest.writeInt(pageCount);
        dest.writeLong(pid);
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(content);
    }

    /**
     * Returns postId from the JSON key "postId", not pid.
     */
    public long getId() {
        return postId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getPid() {
        return pid;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContent() {
        return content;
    }

    public PublishResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PublishResponse> CREATOR = new Parcelable.Creator<PublishResponse>() {
        @Override
        public PublishResponse createFromParcel(Parcel source) {
            return new PublishResponse(source);
        }

        @Override
        public PublishResponse[] newArray(int size) {
            return new PublishResponse[size];
        }
    };
}

/*
 * Holds an author's id, name, icon, certification level, VIP flag and follow state as Gson reads
 * them, and carries them across screens as a Parcelable. Only followState has a setter, so it is
 * the one value that can change after parsing. writeToParcel and the Parcel constructor move the
 * six fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The author of a post or picture set, as the detail pages show them.
 */
public class PostAuthor implements Parcelable {

    @SerializedName("uid")
    private long uid;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userIcon")
    private String userIcon;

    /**
     * The author's certification level (0 for none).
     */
    @SerializedName("mediaType")
    private int mediaType;

    /**
     * 1 for a VIP author.
     */
    @SerializedName("isVip")
    private int isVip;

    /** 0 not followed, 1 followed, 2 followed by the author, 3 both; kept current after a follow. */
    @SerializedName("isFollowed")
    private int followState;

    public PostAuthor() {
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Returns the raw int, not a boolean, despite the is prefix; 1 marks a VIP.
     */
    public int isVip() {
        return isVip;
    }

    public int getFollowState() {
        return followState;
    }

    /**
     * There is no range check, so the value is stored as given and should be one of the four
     * states listed above.
     */
    public void setFollowState(int followState) {
        this.followState = followState;
    }

    protected PostAuthor(Parcel in) {
        uid = in.readLong();
        userName = in.readString();
        userIcon = in.readString();
        mediaType = in.readInt();
        isVip = in.readInt();
        followState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay the same as in the Parcel constructor, or the values land in the
        // wrong fields when read back.
        dest.writeLong(uid);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeInt(mediaType);
        dest.writeInt(isVip);
        dest.writeInt(followState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostAuthor> CREATOR = new Creator<PostAuthor>() {
        @Override
        public PostAuthor createFromParcel(Parcel in) {
            return new PostAuthor(in);
        }

        @Override
        public PostAuthor[] newArray(int size) {
            return new PostAuthor[size];
        }
    };
}

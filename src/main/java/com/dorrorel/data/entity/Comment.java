/*
 * Represents one comment in a sectioned list. Gson fills it from server JSON, or the setters build
 * it locally, and it is passed between components as a Parcelable. It extends SectionPositionImpl,
 * whose parcelled state and equality are handled before its own fields. Through
 * RemoveDuplicateHelper it gives commentId as the key for duplicate removal, and resource comments
 * opt out. Nested reply floors are kept as a list of CommentFloor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.ArrayList;
import java.util.List;

public class Comment extends SectionPositionImpl implements RemoveDuplicateHelper {
    @SerializedName("commentId")
    private long commentId;
    @SerializedName("content")
    private String content;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("time")
    private String time;
    @SerializedName("praiseCount")
    private int praiseCount;
    @SerializedName("isSupport")
    private boolean isSupport;
    @SerializedName("layoutList")
    private List<CommentFloor> floors;
    @SerializedName("isLocalComment")
    private boolean localComment;
    /**
     * Stored as 0 or 1 from the is_vip field; setIsVIP writes the same encoding, and isVIP is true
     * only for 1.
     */
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("type")
    private int type;
    /**
     * Read as an int flag; only 1 marks the comment as a resource, and that also takes it out of
     * duplicate removal through isRdh.
     */
    @SerializedName("is_resource")
    int resource;

    public Comment() {
    }

    public void setIsVIP(boolean isVip) {
        this.vip = isVip ? 1 : 0;
    }


    public boolean isLocalComment() {
        return localComment;
    }

    public void setLocalComment(boolean localComment) {
        this.localComment = localComment;
    }

    public long getId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isPraised() {
        return isSupport;
    }

    public List<CommentFloor> getFloors() {
        return floors;
    }

    public void setId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFloors(List<CommentFloor> floors) {
        this.floors = floors;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraised(boolean supportStatus) {
        this.isSupport = supportStatus;
    }

    public boolean isVIP() {
        return vip == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIs_resource() {
        return resource == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        // Equality also depends on SectionPositionImpl.equals, so a matching commentId alone is
        // not enough unless the inherited check passes too.
        if (!super.equals(o)) return false;

        Comment comment = (Comment) o;

        return commentId == comment.commentId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, then mixes it with
        // the inherited hash. For example, id 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        return result;
    }

    @Override
    public Object getRdhId() {
        // The boxed commentId is the key that duplicate removal compares.
        return commentId;
    }

    @Override
    public Object getRdhType() {
        // Every comment reports the same type 0, so only the id tells comments apart.
        return 0;
    }

    @Override
    public boolean isRdh() {
        // Resource comments (is_resource 1) return false here; all others return true.
        return !getIs_resource();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields go first, and the Parcel constructor reads in the same order. Any field
        // added here must be read at the matching position there, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.icon);
        dest.writeString(this.time);
        dest.writeInt(this.praiseCount);
        // Booleans are written as one byte, 1 for true and 0 for false, and read back as true when
        // non-zero.
        dest.writeByte(this.isSupport ? (byte) 1 : (byte) 0);
        dest.writeList(this.floors);
        dest.writeByte(this.localComment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vip);
        dest.writeInt(this.type);
        dest.writeInt(this.resource);
    }

    protected Comment(Parcel in) {
        super(in);
        this.commentId = in.readLong();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.userId = in.readLong();
        this.userName = in.readString();
        this.icon = in.readString();
        this.time = in.readString();
        this.praiseCount = in.readInt();
        this.isSupport = in.readByte() != 0;
        // readList appends into an existing list, so a fresh list is created first. As a result
        // floors comes back as a list even when it was null when written.
        this.floors = new ArrayList<>();
        in.readList(this.floors, CommentFloor.class.getClassLoader());
        this.localComment = in.readByte() != 0;
        this.vip = in.readInt();
        this.type = in.readInt();
        this.resource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both Parcelable callbacks go through parseComment and newCommentArray; parseComment calls
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {
        public Comment parseComment(Parcel parcel) {
            return new Comment(parcel);
        }

        public Comment[] newCommentArray(int size) {
            return new Comment[size];
        }

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public Comment createFromParcel(Parcel source) {
            return parseComment(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public Comment[] newArray(int size) {
            return newCommentArray(size);
        }
    };
}

/*
 * One row of the conversation list, with two kinds of data. From the server: the partner's name,
 * uid, avatar and VIP flag, a message's time, content, id and image flag, and new and total
 * counts. Local state set through setters: an attached Message, a send-failure flag, a type and a
 * pinned flag. Instances travel as Parcelables. For RemoveDuplicateHelper they report msgId as
 * their id and a fixed type of 0.
 */
package com.dorrorel.activity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class MessageEntity implements Parcelable, RemoveDuplicateHelper {
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {

        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return parcelToEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public MessageEntity parcelToEntity(Parcel source) {
            return new MessageEntity(source);
        }

        public MessageEntity[] createEntityArray(int size) {
            return new MessageEntity[size];
        }
    };
    @SerializedName("newCount")
    private int newCount;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("name")
    private String name;
    @SerializedName("uid")
    private int uid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("time")
    private String time;
    @SerializedName("content")
    private String content;
    @SerializedName("msgId")
    private long msgId;
    @SerializedName("isImg")
    private boolean picture;

    /**
     * These fields have no SerializedName, so Gson uses the field names; in this class they change
     * only through their setters or the Parcel.
     */
    private Message message;
    private boolean failure;

    private int type;
    private boolean pinedToSwipeLeft;

    /**
     * Integer from is_vip; isVIP treats only the value 1 as VIP.
     */
    @SerializedName("is_vip")
    private int vip;

    /**
     * Must read the same fields, in the same order and widths, as writeToParcel, including
     * totalCount and the local-only fields. Reordering either side shifts every later value.
     */
    protected MessageEntity(Parcel in) {
        newCount = in.readInt();
        totalCount = in.readInt();
        name = in.readString();
        uid = in.readInt();
        icon = in.readString();
        time = in.readString();
        content = in.readString();
        msgId = in.readLong();
        picture = in.readByte() != 0;
        // readParcelable gives null when null was written, which is why getMessage is marked
        // Nullable.
        message = in.readParcelable(Message.class.getClassLoader());
        failure = in.readByte() != 0;
        type = in.readInt();
        pinedToSwipeLeft = in.readByte() != 0;
        vip = in.readInt();
    }

    public MessageEntity() {
    }

    /**
     * 获取新消息数量
     *
     * @return 数量
     */
    public int getNewCount() {
        return newCount;
    }

    /**
     * 设置新消息数量
     *
     * @param newCount 数量
     */
    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    /**
     * 获取消息别通讯方的名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取消息别通讯方的用户id
     *
     * @return 用户id
     */
    public int getUid() {
        return uid;
    }

    /**
     * 获取消息别通讯方的头像地址
     *
     * @return 头像地址
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 获取消息发送的时间
     *
     * @return 时间
     */
    public String getTime() {
        return time;
    }

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取消息id
     *
     * @return id
     */
    public long getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 列表中是否被置顶显示(仅用于更新)
     *
     * @return 是/否
     */
    public boolean isPinedToSwipeLeft() {
        return pinedToSwipeLeft;
    }

    /**
     * 设置是否被置顶显示(仅用于更新)
     *
     * @param pinedToSwipeLeft 是/否
     */
    public void setPinedToSwipeLeft(boolean pinedToSwipeLeft) {
        this.pinedToSwipeLeft = pinedToSwipeLeft;
    }

    /**
     * 获取该条消息对象
     *
     * @return 消息
     */
    @Nullable
    public Message getMessage() {
        return message;
    }

    /**
     * 设置该条消息对象
     *
     * @param message 消息
     */
    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * 消息是否发送失败
     *
     * @return true/false
     */
    public boolean isFailure() {
        return failure;
    }

    /**
     * 设置消息是否发送失败
     *
     * @param failure true/false
     */
    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    /**
     * 消息内容是否为图片
     *
     * @return true/false
     */
    public boolean isPicture() {
        return picture;
    }

    /**
     * Compares against 1 exactly, so 0 or any other value such as 2 gives false.
     */
    public boolean isVIP(){
        return vip == 1;
    }

    /**
     * Leaves out picture, message, failure and vip, so entities that differ only in those print
     * the same.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
                "newCount=" + newCount +
                ", totalCount=" + totalCount +
                ", name='" + name + '\'' +
                ", uid=" + uid +
                ", icon='" + icon + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", msgId=" + msgId +
                ", type=" + type +
                ", pinedToSwipeLeft=" + pinedToSwipeLeft +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is one byte, 1 for true and 0 for false. The Message is written as a nested
     * Parcelable with the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.newCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.name);
        dest.writeInt(this.uid);
        dest.writeString(this.icon);
        dest.writeString(this.time);
        dest.writeString(this.content);
        dest.writeLong(this.msgId);
        dest.writeByte(this.picture ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.message, flags);
        dest.writeByte(this.failure ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeByte(this.pinedToSwipeLeft ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vip);
    }

    /**
     * Always reports that this entity takes part in duplicate checks.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    /**
     * msgId is boxed to a Long, so entities with equal msgId give equal ids whatever their other
     * fields hold.
     */
    @Override
    public Object getRdhId() {
        return msgId;
    }

    /**
     * Every entity returns the same boxed Integer 0, so the type never tells two entities apart.
     */
    @Override
    public Object getRdhType() {
        return 0;
    }
}

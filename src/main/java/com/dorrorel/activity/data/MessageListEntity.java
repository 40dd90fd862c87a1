/*
 * One page of the conversation list: a hasMore flag, the system-notice badge count and the
 * MessageEntity rows. Through RemoveDuplicateItemsHelper it exposes the rows as items and two
 * end-of-data flags. One comes from the server's hasMore; the other is a local finished flag that
 * callers set. Only the three server fields are written to a Parcel.
 */
package com.dorrorel.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageListEntity extends Entity implements Parcelable, RemoveDuplicateItemsHelper<MessageEntity> {
    public static final Creator<MessageListEntity> CREATOR = new Creator<MessageListEntity>() {

        @Override
        public MessageListEntity createFromParcel(Parcel source) {
            return parcelToListEntity(source);
        }

        @Override
        public MessageListEntity[] newArray(int size) {
            return createListEntityArray(size);
        }

        public MessageListEntity parcelToListEntity(Parcel source) {
            return new MessageListEntity(source);
        }

        public MessageListEntity[] createListEntityArray(int size) {
            return new MessageListEntity[size];
        }
    };

    @SerializedName("hasMore")
    private int hasMore;//0 是否存在更多消息（往下拉刷新数据获取更多的依据）

    @SerializedName("noticeCount")
    private int noticeCount;//1 系统消息的角标数

    @SerializedName("msgList")
    private List<MessageEntity> msgList;//2 消息数组

    /**
     * Local end-of-data flag set through setFinal. It is not parcelled, so a rebuilt instance
     * starts with false.
     */
    private boolean finished;

    protected MessageListEntity(Parcel in) {
        hasMore = in.readInt();
        noticeCount = in.readInt();
        // readList appends, so an empty list is created first; msgList is therefore non-null after
        // unparcelling.
        msgList = new ArrayList<>();
        in.readList(msgList, MessageEntity.class.getClassLoader());
    }

    public MessageListEntity() {

    }

    @Override
    public boolean isFinal() {
        return finished;
    }

    @Override
    public void setFinal(boolean finished) {
        this.finished = finished;
    }

    /**
     * hasMore is an int and only 1 means more data: 1 gives false, while 0 or any other value
     * gives true.
     */
    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    /**
     * Returns the same list object as getMsgList, so a change made through either is seen by both.
     */
    @Override
    public List<MessageEntity> getItems() {
        return msgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取系统消息的角标数
     */
    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * 设置系统消息的角标数
     */
    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    /**
     * 获取消息数组
     */
    public List<MessageEntity> getMsgList() {
        return msgList;
    }

    /**
     * 设置消息数组
     */
    public void setMsgList(List<MessageEntity> msgList) {
        this.msgList = msgList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeInt(this.noticeCount);
        dest.writeList(this.msgList);
    }
}

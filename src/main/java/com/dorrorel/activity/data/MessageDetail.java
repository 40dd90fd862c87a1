/*
 * Response for one conversation's history: both avatar addresses, whether the partner reported the
 * user, whether older messages remain, the messages and an interval. Gson fills it through the
 * SerializedName keys. It is passed around as a Parcelable whose field order is fixed by
 * writeToParcel and the Parcel constructor.
 */
package com.dorrorel.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.data.entity.Response;

import java.util.ArrayList;
import java.util.List;

public class MessageDetail extends Response {

    /**
     * Creator that Parcel uses to rebuild instances. Its two helper methods only delegate to the
     * Parcel constructor and to array allocation.
     */
    public static final Parcelable.Creator<MessageDetail> CREATOR = new Parcelable.Creator<MessageDetail>() {

        @Override
        public MessageDetail createFromParcel(Parcel source) {
            return parcelToDetail(source);
        }

        @Override
        public MessageDetail[] newArray(int size) {
            return createDetailArray(size);
        }

        public MessageDetail parcelToDetail(Parcel source) {
            return new MessageDetail(source);
        }

        public MessageDetail[] createDetailArray(int size) {
            return new MessageDetail[size];
        }
    };

    @SerializedName("msgId")
    private long messageId;

    @SerializedName("iconSelf")
    private String portrait;//头像地址（自己的 iconSelf）

    @SerializedName("iconOther")
    private String portraitOpposite;//对面的头像地址（iconOther）

    @SerializedName("isReport")
    private boolean report;//是否被对方举报(isReport)

    @SerializedName("hasMore")
    private boolean hasMore;//true 有更多历史数据 ; false 没有更多历史数据（数据获取更多的依据）

    @SerializedName("msgList")
    private List<Message> messages;//消息数组

    @SerializedName("interval")
    private long interval;//间隔时间，从下面第二个消息开始，算出与前一个消息的间隔时间，多个时间间隔，单位秒

    /**
     * Reads in exactly the order writeToParcel writes: Response fields via super, then id, both
     * avatars, two flag bytes, the list and interval. A change on one side must be mirrored on the
     * other. Any nonzero flag byte becomes true.
     */
    protected MessageDetail(Parcel in) {
        super(in);
        messageId = in.readLong();
        portrait = in.readString();
        portraitOpposite = in.readString();
        report = in.readByte() != 0;
        hasMore = in.readByte() != 0;
        // readList appends into an existing list, so a new one is created first; an empty
        // parcelled list yields an empty, non-null list.
        messages = new ArrayList<>();
        in.readList(messages, Message.class.getClassLoader());
        interval = in.readLong();
    }

    public MessageDetail() {

    }

    /**
     * Returns the value Gson reads from the msgId key.
     */
    public long getId() {
        return messageId;
    }

    /**
     * 获取自己的头像地址
     *
     * @return 自己的头像地址
     */
    public String getPortrait() {
        return portrait;
    }

    /**
     * 获取对方的头像地址
     *
     * @return 对方的头像地址
     */
    public String getPortraitOpposite() {
        return portraitOpposite;
    }

    /**
     * 判断是否被对方举报
     *
     * @return true/false
     */
    public boolean isReport() {
        return report;
    }

    /**
     * 判断是否有更多未获取的历史消息
     *
     * @return true/false
     */
    public boolean isHasMore() {
        return hasMore;
    }


    /**
     * 取消息列表
     */
    public List<Message> getMessages() {
        return messages;
    }


    /**
     * 获取消息间隔
     */
    public long getInterval() {
        return interval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.messageId);
        dest.writeString(this.portrait);
        dest.writeString(this.portraitOpposite);
        dest.writeByte(this.report ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeList(this.messages);
        dest.writeLong(this.interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Holds unread counts for the personal center: replies, private messages, messages, system
 * notifications and orders. It turns these counts into badge text and has-unread flags.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class PersonalCenterMsgNumber extends Entity {
    @SerializedName("replyCount")
    private int replyCount;//回复数
    @SerializedName("personalMessage")
    private int personalMessage = 0;//私信数
    @SerializedName("message")
    private int messageCount = 0;//消息数
    @SerializedName("systemNotification")
    private int systemNotification = 0;//系统通知
    @SerializedName("gogoOrderNum")
    private int gogoOrderNum;//gogo商品订单

    public int getReplyCount() {
        return replyCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int count) {
        messageCount = count;
    }

    public int getPersonalMessage() {
        return personalMessage;
    }

    /**
     * Caps the label at three digits: 1000 shows "999+", while 999 shows "999".
     */
    public String getMessageCountString() {
        return messageCount > 999 ? "999+" : "" + messageCount;
    }

    public String getPersonalMessageCountString() {
        return personalMessage > 999 ? "999+" : "" + personalMessage;
    }

    /**
     * Reports only whether any system notification is pending, not how many.
     */
    public boolean getSystemNotification() {
        return systemNotification > 0;
    }

    //判断是否有消息
    public boolean hasMessage() {
        // The reply count is not part of this sum. For example, 0 private messages, 0 messages and
        // 1 notification gives true.
        return (personalMessage + messageCount + systemNotification) > 0;
    }

    //私信消息数量
    public String getMessageBottomCount() {
        // Adds private messages and messages before capping. For example, 600 + 500 = 1100 shows
        // "999+", while 300 + 200 shows "500".
        return (personalMessage + messageCount) > 999 ? "999+" : "" + (personalMessage + messageCount);
    }

    public boolean getHasBottomMessage() {
        // True when private messages plus messages is non-zero. System notifications are left out
        // here, unlike hasMessage.
        return (personalMessage + messageCount) != 0;
    }

    public int getGogoOrderNum() {
        return gogoOrderNum;
    }
}

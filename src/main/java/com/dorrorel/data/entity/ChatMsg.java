/*
 * Wraps a chat message received as JSON: Gson maps the data object onto an inner Msg holding uid
 * and toUid, group and client ids, a user name, avatar, content, font and colour strings, several
 * timestamps and a playback string. Msg has a getter for every field and a setter for each except
 * type.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ChatMsg extends Entity {

    /**
     * The JSON key is data, not msg; if data is absent, getMsg returns null.
     */
    @SerializedName("data")
    Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /**
     * Msg is an inner, non-static class, so each instance is bound to an enclosing ChatMsg; code
     * that builds one by hand needs an outer instance, as in chatMsg.new Msg().
     */
    public class Msg {
        @SerializedName("type")
        String type;

        @SerializedName("groupId")
        String groupId;

        /**
         * The id and time fields are boxed Long, so a key absent from the JSON leaves them null,
         * and unboxing such a value into a long throws NullPointerException.
         */
        @SerializedName("toUid")
        Long toUid;

        @SerializedName("uid")
        Long uid;

        @SerializedName("clientId")
        String clientId;

        @SerializedName("userName")
        String userName;

        @SerializedName("avatar")
        String avatar;

        @SerializedName("content")
        String content;

        /**
         * A primitive int, so a missing gid reads as 0 rather than null.
         */
        @SerializedName("gid")
        int gid;

        @SerializedName("time")
        Long time;

        /**
         * Font size and colours arrive as strings and are stored without parsing.
         */
        @SerializedName("fsize")
        String fsize;

        @SerializedName("fcolor")
        String fcolor;

        @SerializedName("bgcolor")
        String bgcolor;

        @SerializedName("ctime")
        Long ctime;

        @SerializedName("stime")
        Long stime;

        @SerializedName("playback")
        String playback;

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public Long getUid() {
            return uid;
        }

        public void setUid(Long uid) {
            this.uid = uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Long getToUid() {
            return toUid;
        }

        public void setToUid(Long toUid) {
            this.toUid = toUid;
        }

        public String getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getContent() {
            return content;
        }

        /**
         * Sets content, the value getContent returns; there is no setContent.
         */
        public void setMsg(String content) {
            this.content = content;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getFsize() {
            return fsize;
        }

        public void setFsize(String fsize) {
            this.fsize = fsize;
        }

        public String getFcolor() {
            return fcolor;
        }

        public void setFcolor(String fcolor) {
            this.fcolor = fcolor;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public Long getCtime() {
            return ctime;
        }

        public void setCtime(Long ctime) {
            this.ctime = ctime;
        }

        public Long getStime() {
            return stime;
        }

        public void setStime(Long stime) {
            this.stime = stime;
        }

        public String getPlayback() {
            return playback;
        }

        public void setPlayback(String playback) {
            this.playback = playback;
        }
    }
}

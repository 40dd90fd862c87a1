/*
 * Models a live broadcast detail reply parsed by Gson. The playInfo object becomes a ChatInfo,
 * adInfo becomes an AdInfo and recommendList becomes a list of LiveRecommendInfo. The two nested
 * types are inner classes: one holds the broadcast's metadata, the other the ad's length, link and
 * video. Their fields are package-private, so code in this package can read them directly as well
 * as through the getters. The outer class declares Parcelable, with a CREATOR that hands the
 * Parcel to its protected constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDetailInfo extends Entity implements Parcelable {
    /**
     * Filled from the adInfo key; setAdInfo can replace it after parsing.
     */
    @SerializedName("adInfo")
    AdInfo adInfo;
    /**
     * The JSON key is playInfo, while the field and its getter are named info.
     */
    @SerializedName("playInfo")
    ChatInfo info;
    /**
     * Each element is a LiveRecommendInfo, which is itself Parcelable.
     */
    @SerializedName("recommendList")
    List<LiveRecommendInfo> recommendList;

    public ChatInfo getInfo() {
        return info;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. It stays
     * null when the reply carries no recommendList.
     */
    public List<LiveRecommendInfo> getRecommendList() {
        return recommendList;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo mAdInfo) {
        this.adInfo = mAdInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    protected LiveDetailInfo(Parcel in) {
    }

    public LiveDetailInfo() {
    }

    /**
     * createFromParcel builds through the protected Parcel constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<LiveDetailInfo> CREATOR = new Parcelable.Creator<LiveDetailInfo>() {
        @Override
        public LiveDetailInfo createFromParcel(Parcel source) {
            return new LiveDetailInfo(source);
        }

        @Override
        public LiveDetailInfo[] newArray(int size) {
            return new LiveDetailInfo[size];
        }
    };

    /**
     * Inner, non-static class, so creating one with new needs an enclosing LiveDetailInfo, as in
     * detail.new ChatInfo().
     */
    public class ChatInfo {
        @SerializedName("classify")
        int classify;

        @SerializedName("content")
        String content;

        /**
         * The creator, modifier and operator ids are boxed Long, so they stay null when their key
         * is missing. Unboxing a null into a long throws NullPointerException.
         */
        @SerializedName("creator")
        Long creatorUid;
        @SerializedName("creatorName")
        String createName;
        @SerializedName("createtime")
        String createTime;

        @SerializedName("imgurl")
        String imgUrl;

        /**
         * isCollected keeps the raw int from JSON, and its accessors below turn it into a boolean.
         */
        @SerializedName("isCollected")
        int isCollected;
        @SerializedName("isPlayNotice")
        int playNotice;
        @SerializedName("isSupport")
        int isSupport;

        /**
         * locking, playing and status stay raw ints with plain get/set pairs; the code gives their
         * values no meaning.
         */
        @SerializedName("locking")
        int locking;

        @SerializedName("modifier")
        Long modifierId;
        @SerializedName("modifierName")
        String modifierName;

        @SerializedName("modifytime")
        String modifyTime;

        @SerializedName("operator")
        Long operatorId;
        @SerializedName("operatorName")
        String operatorName;

        @SerializedName("playback")
        String playback;
        @SerializedName("playing")
        int playing;
        /**
         * playtime and playtimeInt are separate JSON keys kept in separate fields, and nothing
         * here converts one into the other.
         */
        @SerializedName("playtime")
        String playTime;
        @SerializedName("playtimeInt")
        int playTimeInt;
        @SerializedName("playurl")
        String playurl;

        @SerializedName("commentCount")
        int commentCount;
        /**
         * The JSON key is praises, while the field and its accessors are named praiseNum.
         */
        @SerializedName("praises")
        int praiseNum;
        /**
         * views arrives as a String, unlike the int counters above it.
         */
        @SerializedName("views")
        String views;
        @SerializedName("shim")
        List<String> shimList;
        /**
         * The stream key maps to streamName, which is kept apart from streamId.
         */
        @SerializedName("stream")
        String streamName;
        @SerializedName("streamId")
        String streamId;

        @SerializedName("status")
        int status;
        @SerializedName("title")
        String title;
        @SerializedName("type")
        String type;
        @SerializedName("typeId")
        String typeId;
        @SerializedName("rid")
        long rid;
        @SerializedName("webLink")
        String webLink;

        public long getRid() {
            return rid;
        }

        /**
         * Takes an int that widens into the long field, so a value beyond the int range can reach
         * rid only through JSON parsing, not through this setter.
         */
        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        public String getStreamName() {
            return streamName;
        }

        public void setStreamName(String streamName) {
            this.streamName = streamName;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Long getCreatorUid() {
            return creatorUid;
        }

        public void setCreatorUid(Long creatorUid) {
            this.creatorUid = creatorUid;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public Long getModifierId() {
            return modifierId;
        }

        public void setModifierId(Long modifierId) {
            this.modifierId = modifierId;
        }

        public String getModifierName() {
            return modifierName;
        }

        public void setModifierName(String modifierName) {
            this.modifierName = modifierName;
        }

        public Long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(Long operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLocking() {
            return locking;
        }

        public void setLocking(int locking) {
            this.locking = locking;
        }

        public int getPlaying() {
            return playing;
        }

        public void setPlaying(int playing) {
            this.playing = playing;
        }

        public int getPlayNotice() {
            return playNotice;
        }

        public void setPlayNotice(int playNotice) {
            this.playNotice = playNotice;
        }

        /**
         * Only a stored 1 counts as collected; 0, 2 or any other number reads as false.
         */
        public boolean getIsCollected() {
            return isCollected == 1;
        }

        /**
         * Writes 1 for true and 0 for false. A raw server value such as 2 is therefore replaced by
         * 0 after setIsCollected(false).
         */
        public void setIsCollected(boolean isCollected) {
            if (isCollected)
                this.isCollected = 1;
            else
                this.isCollected = 0;
        }

        /**
         * isSupport stays a raw int, unlike isCollected, which has a boolean view.
         */
        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }

        public int getPraiseNum() {
            return praiseNum;
        }
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getCommentCount() {
            return commentCount;
        }
        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getWebLink() {
            return webLink;
        }

        public void setWebLink(String webLink) {
            this.webLink = webLink;
        }

        /**
         * Returns and stores the list reference itself, without copying it.
         */
        public List<String> getShimList() {
            return shimList;
        }

        public void setShimList(List<String> shimList) {
            this.shimList = shimList;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playUrl) {
            this.playurl = playUrl;
        }

        public String getPlayback() {
            return playback;
        }

        public void setPlayback(String playback) {
            this.playback = playback;
        }

        public int getPlayTimeInt() {
            return playTimeInt;
        }

        public void setPlayTimeInt(int playTimeInt) {
            this.playTimeInt = playTimeInt;
        }
    }

    /**
     * Inner class holding the ad's length, link URL and video URL; like ChatInfo, it needs an
     * enclosing LiveDetailInfo when created with new.
     */
    public class AdInfo {

        /**
         * length is an int taken as is from JSON; the code gives it no unit or range.
         */
        @SerializedName("length")
        int length;

        @SerializedName("linkUrl")
        String linkUrl;

        @SerializedName("videoUrl")
        String videoUrl;

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}

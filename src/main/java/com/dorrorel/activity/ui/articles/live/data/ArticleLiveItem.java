/*
 * Models one live-stream entry parsed by Gson that is also a row in a multi-type list and an entry
 * for duplicate removal keyed by rid. The row type comes from itemType, which defaults to 1 and is
 * changed through setItemType. headList and noticeList let one instance carry nested lists of the
 * same class. The whole object, nested lists included, is copied through a Parcel by writeToParcel
 * and the protected constructor, which must visit the same fields in the same order.
 */
package com.dorrorel.activity.ui.articles.live.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleLiveItem implements Parcelable, MultiItemEntity, RemoveDuplicateHelper {
    @SerializedName("rid")
    int rid;
    @SerializedName("title")
    String title;
    @SerializedName("playtime")
    String playTime;
    @SerializedName("playtimeInt")
    int playtimeInt;
    @SerializedName("type")
    String type;
    @SerializedName("typeId")
    String typeId;
    @SerializedName("stream")
    String stream;
    @SerializedName("streamId")
    String streamId;
    @SerializedName("classify")
    int classify;
    @SerializedName("imgurl")
    String imgurl;
    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;
    @SerializedName("content")
    String content;
    @SerializedName("playurl")
    String playurl;
    @SerializedName("playback")
    String playback;
    @SerializedName("operator")
    int operator;
    @SerializedName("operatorName")
    String operatorName;

    /**
     * Stores the caller's list itself, so later changes to that list show through getHeadList.
     */
    public void setHeadList(List<ArticleLiveItem> headList) {
        this.headList = headList;
    }

    public List<ArticleLiveItem> getHeadList() {
        return headList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNoticeList(List<ArticleLiveItem> noticeList) {
        this.noticeList = noticeList;
    }

    public List<ArticleLiveItem> getNoticeList() {
        return noticeList;
    }

    /**
     * Both lists start empty rather than null for instances built with the no-arg constructor; the
     * Parcel constructor replaces them with whatever was read.
     */
    private List<ArticleLiveItem> headList = new ArrayList<>();
    private List<ArticleLiveItem> noticeList = new ArrayList<>();
    /**
     * Row type returned by getItemType until setItemType changes it.
     */
    private int itemType = 1;
    @SerializedName("status")
    int status;
    @SerializedName("locking")
    int locking;
    @SerializedName("playing")
    int playing;
    /**
     * Kept as the raw integer so the parcel carries it unchanged; getPlayNotice turns it into a
     * boolean.
     */
    @SerializedName("isPlayNotice")
    int playNotice;
    @SerializedName("praises")
    int praises;
    @SerializedName("views")
    String views;

    /**
     * Part of MultiItemEntity, where the returned value selects the row's view type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRid() {
        return rid;
    }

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

    public int getPlaytimeInt() {
        return playtimeInt;
    }

    public void setPlaytimeInt(int playtimeInt) {
        this.playtimeInt = playtimeInt;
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

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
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

    public boolean getPlayNotice() {
        // Only 1 counts as true; 0, 2 or any other value gives false.
        return playNotice == 1;
    }

    public void setPlayNotice(int playNotice) {
        this.playNotice = playNotice;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a line here without the same change there shifts every
        // later field and reads it as the wrong type.
        dest.writeInt(this.rid);
        dest.writeString(this.title);
        dest.writeString(this.playTime);
        dest.writeInt(this.playtimeInt);
        dest.writeString(this.type);
        dest.writeString(this.typeId);
        dest.writeString(this.stream);
        dest.writeString(this.streamId);
        dest.writeInt(this.classify);
        dest.writeString(this.imgurl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.content);
        dest.writeString(this.playurl);
        dest.writeString(this.playback);
        dest.writeInt(this.operator);
        dest.writeString(this.operatorName);
        dest.writeInt(this.status);
        dest.writeInt(this.locking);
        dest.writeInt(this.playing);
        dest.writeInt(this.playNotice);
        dest.writeInt(this.praises);
        dest.writeString(this.views);
        // Nested items are written with their own writeToParcel, so each nested entry also carries
        // its own nested lists and itemType; a null list is written as a null marker.
        dest.writeTypedList(this.headList);
        dest.writeTypedList(this.noticeList);
        // itemType goes last, after the two lists, matching the final read in the constructor.
        dest.writeInt(this.itemType);
    }

    /**
     * Used by Gson and by code that builds rows by hand; every field keeps its default except the
     * initialised lists and itemType.
     */
    public ArticleLiveItem() {
    }

    protected ArticleLiveItem(Parcel in) {
        this.rid = in.readInt();
        this.title = in.readString();
        this.playTime = in.readString();
        this.playtimeInt = in.readInt();
        this.type = in.readString();
        this.typeId = in.readString();
        this.stream = in.readString();
        this.streamId = in.readString();
        this.classify = in.readInt();
        this.imgurl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.content = in.readString();
        this.playurl = in.readString();
        this.playback = in.readString();
        this.operator = in.readInt();
        this.operatorName = in.readString();
        this.status = in.readInt();
        this.locking = in.readInt();
        this.playing = in.readInt();
        this.playNotice = in.readInt();
        this.praises = in.readInt();
        this.views = in.readString();
        // createTypedArrayList rebuilds each nested item with this class's own CREATOR. It returns
        // null when a null list was written, so headList can be null after a round trip even
        // though it starts empty.
        this.headList = in.createTypedArrayList(ArticleLiveItem.CREATOR);
        this.noticeList = in.createTypedArrayList(ArticleLiveItem.CREATOR);
        this.itemType = in.readInt();
    }

    @Override
    public boolean isRdh() {
        // Every instance opts in to duplicate removal.
        return true;
    }

    @Override
    public Object getRdhId() {
        // rid is boxed to an Integer, so two entries with the same rid give equal ids; for
        // example, rid 42 appearing in two pages matches.
        return rid;
    }

    @Override
    public Object getRdhType() {
        // Every instance returns the same constant 0, so entries differ only by rid.
        return 0;
    }

    public static final Creator<ArticleLiveItem> CREATOR = new Creator<ArticleLiveItem>() {
        @Override
        public ArticleLiveItem createFromParcel(Parcel source) {
            return new ArticleLiveItem(source);
        }

        @Override
        public ArticleLiveItem[] newArray(int size) {
            return new ArticleLiveItem[size];
        }
    };
}

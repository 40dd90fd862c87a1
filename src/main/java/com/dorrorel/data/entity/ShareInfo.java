/*
 * Carries the data for a share action: title, content, image and web link, plus userName and path
 * fields and a flag read through isMiniApp. Gson fills it, and setters let callers overwrite the
 * text, link and image. As a MultiItemEntity, its itemType chooses the adapter row layout. Here
 * itemType travels through the parcel along with the JSON fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class ShareInfo implements Parcelable, MultiItemEntity {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * The JSON key is "image", not "imageUrl", so renaming this field needs the annotation kept.
     */
    @SerializedName("image")
    private String imageUrl;

    @SerializedName("webLink")
    private String webLink;

    @SerializedName("userName")
    private String userName;

    @SerializedName("path")
    private String path;

    /**
     * Raw int; isMiniApp treats only 1 as true.
     */
    @SerializedName("isMiniApp")
    private int miniApp;

    private int itemType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public boolean isMiniApp() {
        return miniApp == 1;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.webLink);
        dest.writeString(this.userName);
        dest.writeString(this.path);
        dest.writeInt(this.miniApp);
        dest.writeInt(this.itemType);
    }

    public ShareInfo() {
    }

    /**
     * Mirrors writeToParcel: six strings, then miniApp and itemType as ints.
     */
    protected ShareInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.webLink = in.readString();
        this.userName = in.readString();
        this.path = in.readString();
        this.miniApp = in.readInt();
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {

        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}

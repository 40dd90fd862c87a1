/*
 * Models one label entry parsed by Gson and passed around as a Parcelable. needShowTip tells from
 * showText whether a hint is present. All six fields travel through the parcel in one fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UseCarLabelListItem implements Parcelable{

    @SerializedName("labelType")
    int labelType; //标签类型
    @SerializedName("title")
    String title; //标签标题
    @SerializedName("icon")
    String icon; //标签icon
    @SerializedName("url")
    String url; //标签跳转地址


    //自定义字段，打开webview时使用
    @SerializedName("show")
    String showText; //标签提示中文字字段
    @SerializedName("webTitle")
    String webTitle; //webview标题

    /**
     * TextUtils.isEmpty treats both null and an empty string as empty, so a hint shows only when
     * showText has at least one character, and a single space counts.
     */
    public boolean needShowTip(){
        return ! TextUtils.isEmpty(showText);
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowText() {
        return showText;
    }

    /**
     * webTitle has a getter but no setter, so it is set only by Gson or the Parcel constructor.
     */
    public String getWebTitle() {
        return webTitle;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * Reads labelType, title, icon, url, showText and webTitle in the same order writeToParcel
     * writes them.
     */
    protected UseCarLabelListItem(Parcel in) {
        labelType = in.readInt();
        title = in.readString();
        icon = in.readString();
        url = in.readString();
        showText = in.readString();
        webTitle = in.readString();
    }

    public static final Creator<UseCarLabelListItem> CREATOR = new Creator<UseCarLabelListItem>() {
        @Override
        public UseCarLabelListItem createFromParcel(Parcel in) {
            return new UseCarLabelListItem(in);
        }

        @Override
        public UseCarLabelListItem[] newArray(int size) {
            return new UseCarLabelListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(labelType);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(showText);
        dest.writeString(webTitle);
    }

}

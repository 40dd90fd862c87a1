/*
 * Holds one page of videos for a category, together with the category's description, image link
 * and name, and implements RemoveDuplicateItemsHelper over the page. Unlike the recommend list,
 * every field is parcelled, including the finished flag.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.ArrayList;
import java.util.List;

public class XTVListEntity extends Entity implements Parcelable, RemoveDuplicateItemsHelper<XTVVideo> {

    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("lists")
    private ArrayList<XTVVideo> list;

    /**
     * Returns hasMore as a raw int; isOriginalFinal is the only method here that turns it into a
     * flag.
     */
    public int getHasMore() {
        return hasMore;
    }

    /**
     * Returns the same ArrayList that getItems returns, so a change made through either one shows
     * in both.
     */
    public ArrayList<XTVVideo> getList() {
        return list;
    }

    public XTVListEntity() {
    }

    @SerializedName("isFinal")
    private boolean finished;

    @Override
    public boolean isFinal() {
        return finished;
    }

    /**
     * True unless hasMore is exactly 1; for example, both 0 and 2 give true.
     */
    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finished = aFinal;
    }

    @Override
    public List<XTVVideo> getItems() {
        return list;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    @SerializedName("describe")
    private String describe; // 分类的描述
    @SerializedName("imageUrl")
    private String imageUrl; // 分类的图片链接
    @SerializedName("name")
    private String name; // 分类的名字

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.list);
        // The boolean is stored as a byte of 1 or 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.describe);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
    }

    /**
     * Reads the six values in the order writeToParcel writes them: hasMore, list, finished,
     * describe, imageUrl, name.
     */
    protected XTVListEntity(Parcel in) {
        this.hasMore = in.readInt();
        this.list = in.createTypedArrayList(XTVVideo.CREATOR);
        this.finished = in.readByte() != 0;
        this.describe = in.readString();
        this.imageUrl = in.readString();
        this.name = in.readString();
    }

    public static final Creator<XTVListEntity> CREATOR = new Creator<XTVListEntity>() {
        @Override
        public XTVListEntity createFromParcel(Parcel source) {
            return new XTVListEntity(source);
        }

        @Override
        public XTVListEntity[] newArray(int size) {
            return new XTVListEntity[size];
        }
    };
}

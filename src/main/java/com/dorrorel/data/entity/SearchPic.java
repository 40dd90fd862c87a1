/*
 * Holds one picture hit from a search response. Gson fills the fields from the annotated JSON keys
 * and the getters expose them read-only. writeToParcel and the Parcel constructor carry the same
 * fields through Android Parcels in one fixed order, which is not the declaration order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchPic implements Parcelable {
    @SerializedName("sourceUrl")
    private String sourceUrl;//数据源url
    @SerializedName("imageUrl")
    private String imageUrl;//图片地址
    @SerializedName("type")
    private int type;//图片类型
    /**
     * Filled from the JSON key pserid, not id, so the getter name and the wire name differ.
     */
    @SerializedName("pserid")
    private long id;
    @SerializedName("imageTitle")
    private String imageTitle;//图片标题
    @SerializedName("color")
    private String color;//颜色
    @SerializedName("colorName")
    private String colorName;//颜色名字
    @SerializedName("colorId")
    private int colorId;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public String getColor() {
        return color;
    }

    public String getColorName() {
        return colorName;
    }

    public int getColorId() {
        return colorId;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sourceUrl, though declared first, is written last; keep it last here and in the Parcel
        // constructor, since reading Strings in a different order swaps their values silently.
        dest.writeString(this.imageUrl);
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.imageTitle);
        dest.writeString(this.color);
        dest.writeString(this.colorName);
        dest.writeInt(this.colorId);
        dest.writeString(this.sourceUrl);
    }

    public SearchPic() {
    }

    /**
     * Reads match writeToParcel's order (String, int, long, String, String, String, int, String). A new
     * field must go at the same position on both sides.
     */
    protected SearchPic(Parcel in) {
        this.imageUrl = in.readString();
        this.type = in.readInt();
        this.id = in.readLong();
        this.imageTitle = in.readString();
        this.color = in.readString();
        this.colorName = in.readString();
        this.colorId = in.readInt();
        this.sourceUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild SearchPic objects, and newArray lets
     * it build typed arrays of them.
     */
    public static final Parcelable.Creator<SearchPic> CREATOR = new Parcelable.Creator<SearchPic>() {
        @Override
        public SearchPic createFromParcel(Parcel source) {
            return new SearchPic(source);
        }

        @Override
        public SearchPic[] newArray(int size) {
            return new SearchPic[size];
        }
    };
}

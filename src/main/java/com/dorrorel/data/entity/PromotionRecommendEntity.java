/*
 * One promotion item with an id, a type, a title, an image, an ad link and share data, parsed by
 * Gson and carried in a Parcel. Two items are equal when their type and id match, whatever their
 * other fields hold, so sets and list lookups treat such items as the same entry.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PromotionRecommendEntity implements Parcelable {

    @SerializedName("id")
    private String id;
    //类型
    @SerializedName("type")
    private int type;
    //标题
    @SerializedName("title")
    private String title;
    //图片
    @SerializedName("image")
    private String image;
    //广告链接
    @SerializedName("adUrl")
    private String adUrl;
    //分享数据
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * A null id matches only another null id, and an instance of a subclass never equals one of
     * this class, because the runtime classes must be the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PromotionRecommendEntity that = (PromotionRecommendEntity) o;

        if (type != that.type) return false;
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, type, title, image, adUrl and shareInfo; the Parcel constructor reads them
        // back in this same order.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.adUrl);
        // Share data is written as a nested Parcelable and read back with the ShareInfo class
        // loader.
        dest.writeParcelable(this.shareInfo, flags);
    }

    public PromotionRecommendEntity() {
    }

    protected PromotionRecommendEntity(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.adUrl = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PromotionRecommendEntity> CREATOR = new Parcelable.Creator<PromotionRecommendEntity>() {
        @Override
        public PromotionRecommendEntity createFromParcel(Parcel source) {
            return new PromotionRecommendEntity(source);
        }

        @Override
        public PromotionRecommendEntity[] newArray(int size) {
            return new PromotionRecommendEntity[size];
        }
    };
}

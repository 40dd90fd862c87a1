/*
 * Describes a recommended car series with a name, an image, three price strings, a sale type, an
 * image list and a list of ids read from midArr. Gson fills it, and there are only getters, so
 * values change only through deserialization or unparceling. The nested RecommendSeriesImage list
 * is parceled as typed Parcelables through that class's own CREATOR. The Long id list goes through
 * the generic list path instead.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ArticleRecommendSeries implements Parcelable {

    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("cutPrice")
    private String cutPrice;
    @SerializedName("startPrice")
    private String startPrice;
    @SerializedName("saleType")
    private int saleType;
    @SerializedName("imgHasMore")
    private int imgHasMore;
    @SerializedName("imgList")
    private List<RecommendSeriesImage> imgList;
    /**
     * The JSON key midArr maps to this field, which getCarIds exposes.
     */
    @SerializedName("midArr")
    private List<Long> carIds;


    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public int getImgHasMore() {
        return imgHasMore;
    }

    public List<Long> getCarIds() {
        return carIds;
    }

    public List<RecommendSeriesImage> getImgList() {
        return imgList;
    }

    public ArticleRecommendSeries() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.guidePrice);
        dest.writeString(this.cutPrice);
        dest.writeString(this.startPrice);
        dest.writeInt(this.saleType);
        dest.writeInt(this.imgHasMore);
        // writeTypedList stores each element's contents but not its class, so the reader must name
        // RecommendSeriesImage.CREATOR to rebuild the elements.
        dest.writeTypedList(this.imgList);
        // writeList tags each element with its type, which lets readList restore the Long values
        // with the given class loader.
        dest.writeList(this.carIds);
    }

    /**
     * Reads in the order writeToParcel writes: long, five strings, two ints, the image list, then
     * the id list.
     */
    protected ArticleRecommendSeries(Parcel in) {
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.imageUrl = in.readString();
        this.guidePrice = in.readString();
        this.cutPrice = in.readString();
        this.startPrice = in.readString();
        this.saleType = in.readInt();
        this.imgHasMore = in.readInt();
        // createTypedArrayList builds the list itself and returns null when a null list was
        // written, unlike carIds below.
        this.imgList = in.createTypedArrayList(RecommendSeriesImage.CREATOR);
        // A fresh list is created before readList fills it, so carIds is a non-null ArrayList
        // after unparceling, even when no elements were written.
        this.carIds = new ArrayList<Long>();
        in.readList(this.carIds, Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleRecommendSeries> CREATOR = new Parcelable.Creator<ArticleRecommendSeries>() {
        @Override
        public ArticleRecommendSeries createFromParcel(Parcel source) {
            return new ArticleRecommendSeries(source);
        }

        @Override
        public ArticleRecommendSeries[] newArray(int size) {
            return new ArticleRecommendSeries[size];
        }
    };
}

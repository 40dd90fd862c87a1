/*
 * Holds the filter options returned for a search: price ranges, series sort choices, levels,
 * brands, time and sort labels, post types, forums and news types. Several JSON keys map to
 * differently named fields, so the annotation sets the wire key. The nine lists are written to a
 * Parcel and read back in one matching order. Typed lists are rebuilt through the CREATOR of their
 * element class.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilter implements Parcelable {

    /**
     * The JSON key price fills prices; in the same way, threadType fills postType and type fills
     * newsType.
     */
    @SerializedName("price")
    private List<SearchFilterPrice> prices;
    @SerializedName("seriesSorts")
    private List<SearchFilterSort> seriesSorts;
    @SerializedName("level")
    private List<String> level;
    @SerializedName("brands")
    private List<SearchFilterBrand> brands;
    @SerializedName("times")
    private List<String> times;
    @SerializedName("sorts")
    private List<String> sorts;
    @SerializedName("threadType")
    private List<String> postType;
    @SerializedName("forums")
    private List<SearchForumInfo> forums;
    @SerializedName("type")
    private List<String> newsType;

    public List<SearchFilterSort> getSeriesSorts() {
        return seriesSorts;
    }

    public List<String> getTimes() {
        return times;
    }

    public List<String> getSorts() {
        return sorts;
    }

    public List<String> getPostType() {
        return postType;
    }

    public List<String> getNewsType() {
        return newsType;
    }

    public List<SearchForumInfo> getForums() {
        return forums;
    }

    public List<SearchFilterPrice> getPrices() {
        return prices;
    }

    public List<String> getLevel() {
        return level;
    }

    public List<SearchFilterBrand> getBrands() {
        return brands;
    }

    public SearchFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is prices, seriesSorts, level, brands, times, sorts, postType, forums,
        // newsType. A list left null, for example when its key is absent from the JSON, is written
        // as a null marker and comes back as null rather than as an empty list.
        dest.writeTypedList(this.prices);
        dest.writeTypedList(this.seriesSorts);
        dest.writeStringList(this.level);
        dest.writeTypedList(this.brands);
        dest.writeStringList(this.times);
        dest.writeStringList(this.sorts);
        dest.writeStringList(this.postType);
        dest.writeTypedList(this.forums);
        dest.writeStringList(this.newsType);
    }

    protected SearchFilter(Parcel in) {
        // Each create call must match the kind of write at the same position: typed lists use
        // their element CREATOR, and string lists use createStringArrayList.
        this.prices = in.createTypedArrayList(SearchFilterPrice.CREATOR);
        this.seriesSorts = in.createTypedArrayList(SearchFilterSort.CREATOR);
        this.level = in.createStringArrayList();
        this.brands = in.createTypedArrayList(SearchFilterBrand.CREATOR);
        this.times = in.createStringArrayList();
        this.sorts = in.createStringArrayList();
        this.postType = in.createStringArrayList();
        this.forums = in.createTypedArrayList(SearchForumInfo.CREATOR);
        this.newsType = in.createStringArrayList();
    }

    public static final Creator<SearchFilter> CREATOR = new Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(Parcel source) {
            return new SearchFilter(source);
        }

        @Override
        public SearchFilter[] newArray(int size) {
            return new SearchFilter[size];
        }
    };
}

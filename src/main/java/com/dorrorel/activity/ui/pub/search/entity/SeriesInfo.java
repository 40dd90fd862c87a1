/*
 * Single series block of a search response parsed by Gson: series identity, price and images, plus
 * the models under it (mids), their ids, a total and a flag for more. SearchMultiResultHelper tags
 * it ITEM_TYPE_SERIES_INFO and copies psname into the inherited title, so psname doubles as the
 * row heading.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesInfo extends MultiBaseData {

    @SerializedName("hasSeriesInfo")
    private int hasSeriesInfo;
    @SerializedName("price")
    private String price;
    /**
     * A long here, whereas SerieListItem reads the same key as an int.
     */
    @SerializedName("pserid")
    private long pserid;
    @SerializedName("psname")
    private String psname;
    @SerializedName("label")
    private String label;
    @SerializedName("saleStatus")
    private int saleStatus;
    @SerializedName("image")
    private List<CarImages> image;
    /**
     * Returned raw by getMoreMid with no conversion, unlike SelfMediaInfo.hasMore, which tests for
     * 1.
     */
    @SerializedName("moreMid")
    private int moreMid;
    /**
     * Nothing here ties total to the size of mids; each is read from its own key.
     */
    @SerializedName("total")
    private int total;
    /**
     * Its List<Long> type matches the ids parameter of
     * SearchMultiResultListener.toReducedParameterPage.
     */
    @SerializedName("ids")
    private List<Long> ids;
    @SerializedName("mids")
    private List<CarItem> mids;

    @Override
    public String toString() {
        return "SeriesInfo{" +
                "hasSeriesInfo=" + hasSeriesInfo +
                ", price='" + price + '\'' +
                ", pserid=" + pserid +
                ", psname='" + psname + '\'' +
                ", label='" + label + '\'' +
                ", saleStatus=" + saleStatus +
                ", image=" + image +
                ", moreMid=" + moreMid +
                ", total=" + total +
                ", ids=" + ids +
                ", mids=" + mids +
                '}';
    }

    public int getHasSeriesInfo() {
        return hasSeriesInfo;
    }

    public String getPrice() {
        return price;
    }

    public long getPserid() {
        return pserid;
    }

    public String getPsname() {
        return psname;
    }

    public String getLabel() {
        return label;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public List<CarImages> getImage() {
        return image;
    }

    public SeriesInfo(int type, String title) {
        super(type, title);
    }

    public int getMoreMid() {
        return moreMid;
    }

    public int getTotal() {
        return total;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<CarItem> getMids() {
        return mids;
    }
}

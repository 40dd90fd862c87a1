/*
 * One series row from SeriesListInfo's serieList, filled by Gson; SearchMultiResultHelper retags
 * each row with ITEM_TYPE_SERIES_LIST_INFO and appends it to the flat result list.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SerieListItem extends MultiBaseData {

    /**
     * Integer codes such as this one and saleStatus are returned raw; nothing in this class checks
     * their values.
     */
    @SerializedName("hasSeriesInfo")
    private int hasSeriesInfo;
    @SerializedName("price")
    private String price;
    /**
     * An int here, while SeriesInfo reads the same pserid key into a long.
     */
    @SerializedName("pserid")
    private int pserid;
    @SerializedName("psname")
    private String psname;
    @SerializedName("saleStatus")
    private int saleStatus;
    @SerializedName("label")
    private String label;
    /**
     * Image list for the row; it stays null when the key is absent from the JSON.
     */
    @SerializedName("image")
    private List<CarImages> image;

    public SerieListItem(int type, String title) {
        super(type, title);
    }

    public int getHasSeriesInfo() {
        return hasSeriesInfo;
    }

    public String getPrice() {
        return price;
    }

    public int getPserid() {
        return pserid;
    }

    public String getPsname() {
        return psname;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String toString() {
        return "SerieListItem{" +
                "hasSeriesInfo=" + hasSeriesInfo +
                ", price='" + price + '\'' +
                ", pserid=" + pserid +
                ", psname='" + psname + '\'' +
                ", saleStatus=" + saleStatus +
                ", label='" + label + '\'' +
                ", image=" + image +
                '}';
    }

    public String getLabel() {
        return label;
    }

    public List<CarImages> getImage() {
        return image;
    }
}

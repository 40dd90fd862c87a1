/*
 * Gson model of one series in a hot-series section: inner and outer picture URLs, a price string,
 * pserid, psname and a sale status, all read-only.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class HotSeriesItem {
    @SerializedName("innerpictureURL")
    private String innerpictureURL;
    @SerializedName("outpictureURL")
    private String outpictureURL;
    @SerializedName("price")
    private String price;
    /**
     * Kept as a long, so ids beyond the int range parse without overflow.
     */
    @SerializedName("pserid")
    private long pserid;
    @SerializedName("psname")
    private String psname;
    /**
     * Raw int from JSON; this class gives its values no meaning.
     */
    @SerializedName("saleStatus")
    private int saleStatus;

    public String getInnerpictureURL() {
        return innerpictureURL;
    }

    public String getOutpictureURL() {
        return outpictureURL;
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

    public int getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String toString() {
        return "HotSeriesItem[" +
                "innerpictureURL='" + innerpictureURL + '\'' +
                ", outpictureURL='" + outpictureURL + '\'' +
                ", price='" + price + '\'' +
                ", pserid=" + pserid +
                ", psname='" + psname + '\'' +
                ", saleStatus=" + saleStatus +
                ']';
    }

}

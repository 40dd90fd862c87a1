/*
 * Holds a response that Gson fills from JSON: it extends Response with a series name and three
 * lists of competing car series under the keys "sameBrand", "sameLevel" and "sameStyle", and
 * carries all of it across Android Parcels. The nested Compete type groups CompeteCarSeries items
 * under a name for a sectioned list. CompeteCarSeries is the item type shared by the response
 * lists and by Compete children. Every Parcel constructor reads in the exact order its
 * writeToParcel writes, with the superclass part first, so a field added on one side must go in at
 * the same spot on the other.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.List;

public class AskPriceResult extends Response {

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("sameBrand")
    private List<CompeteCarSeries> sameBrand;

    @SerializedName("sameLevel")
    private List<CompeteCarSeries> sameLevel;

    @SerializedName("sameStyle")
    private List<CompeteCarSeries> sameStyle;

    public String getSeriesName() {
        return seriesName;
    }

    public List<CompeteCarSeries> getSameBrand() {
        return sameBrand;
    }

    public List<CompeteCarSeries> getSameLevel() {
        return sameLevel;
    }

    public List<CompeteCarSeries> getSameStyle() {
        return sameStyle;
    }

    /**
     * True only when getErrorCode, inherited from Response, equals one of the eight listed codes.
     * Any other code returns false: for example, 2019 gives true and 2015 gives false.
     */
    public boolean isAskPriceFailure() {
        int errorCode = getErrorCode();
        return errorCode == 2016
                || errorCode == 2008
                || errorCode == 2018
                || errorCode == 2017
                || errorCode == 2019
                || errorCode == 2020
                || errorCode == 2021
                || errorCode == 2022;
    }

    public AskPriceResult() {
    }

    /**
     * Calls super(in) first because writeToParcel writes the Response part before seriesName and
     * the three lists. createTypedArrayList rebuilds each list with CompeteCarSeries.CREATOR in
     * the same order writeTypedList wrote them, and a null list is written as a null marker and
     * comes back as null.
     */
    protected AskPriceResult(Parcel in) {
        super(in);
        this.seriesName = in.readString();
        this.sameBrand = in.createTypedArrayList(CompeteCarSeries.CREATOR);
        this.sameLevel = in.createTypedArrayList(CompeteCarSeries.CREATOR);
        this.sameStyle = in.createTypedArrayList(CompeteCarSeries.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.seriesName);
        dest.writeTypedList(this.sameBrand);
        dest.writeTypedList(this.sameLevel);
        dest.writeTypedList(this.sameStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild an AskPriceResult from a
     * Parcel or to allocate an array of them.
     */
    public static final Creator<AskPriceResult> CREATOR = new Creator<AskPriceResult>() {
        @Override
        public AskPriceResult createFromParcel(Parcel source) {
            return new AskPriceResult(source);
        }

        @Override
        public AskPriceResult[] newArray(int size) {
            return new AskPriceResult[size];
        }
    };

    /**
     * Section header whose text is the name passed to setName and whose children are the list
     * passed to setChildren. Neither field carries a Gson annotation, so both stay null until set
     * or read from a Parcel.
     */
    public static class Compete extends SectionHeaderImpl<CompeteCarSeries> {
        private String name;
        private List<CompeteCarSeries> children;

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String text() {
            return name;
        }

        public void setChildren(List<CompeteCarSeries> children) {
            this.children = children;
        }

        @Override
        public List<CompeteCarSeries> getChildren() {
            return children;
        }

        public Compete() {
        }

        /**
         * Reads children before name, after the superclass part, matching writeToParcel; swapping
         * these two reads would misread the Parcel.
         */
        protected Compete(Parcel in) {
            super(in);
            this.children = in.createTypedArrayList(CompeteCarSeries.CREATOR);
            this.name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.children);
            dest.writeString(this.name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Compete> CREATOR = new Creator<Compete>() {
            @Override
            public Compete createFromParcel(Parcel source) {
                return new Compete(source);
            }

            @Override
            public Compete[] newArray(int size) {
                return new Compete[size];
            }
        };
    }

    /**
     * One competing series as parsed from JSON. getId, getName, getImageUrl and getPrice expose
     * seriesId, seriesName, seriesIcon and guidePrice under different names, and guidePrice stays
     * a string.
     */
    public static class CompeteCarSeries extends SectionPositionImpl {

        @SerializedName("seriesId")
        private long seriesId;

        @SerializedName("seriesName")
        private String seriesName;

        @SerializedName("seriesIcon")
        private String seriesIcon;

        @SerializedName("guidePrice")
        private String guidePrice;

        @SerializedName("saleType")
        private int saleType;

        public long getId() {
            return seriesId;
        }

        public String getName() {
            return seriesName;
        }

        public String getImageUrl() {
            return seriesIcon;
        }

        public String getPrice() {
            return guidePrice;
        }

        public int getSaleType() {
            return saleType;
        }

        public CompeteCarSeries() {
        }

        /**
         * Reads the superclass section-position data first, then the five fields in declaration
         * order, which is the same order writeToParcel uses.
         */
        protected CompeteCarSeries(Parcel in) {
            super(in);
            this.seriesId = in.readLong();
            this.seriesName = in.readString();
            this.seriesIcon = in.readString();
            this.guidePrice = in.readString();
            this.saleType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(this.seriesId);
            dest.writeString(this.seriesName);
            dest.writeString(this.seriesIcon);
            dest.writeString(this.guidePrice);
            dest.writeInt(this.saleType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CompeteCarSeries> CREATOR = new Creator<CompeteCarSeries>() {
            @Override
            public CompeteCarSeries createFromParcel(Parcel source) {
                return new CompeteCarSeries(source);
            }

            @Override
            public CompeteCarSeries[] newArray(int size) {
                return new CompeteCarSeries[size];
            }
        };
    }
}

/*
 * Holds one series hit from a search and serves as a row in a multi-type list adapter, always
 * reporting the same item type. Gson fills the fields from the annotated keys. Several int fields
 * are exposed as booleans that are true only for 1, while newFlag, stopSale and vstatus are
 * returned raw. writeToParcel and the Parcel constructor carry all thirteen fields in one fixed
 * order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchSeriesEntity implements Parcelable, MultiItemEntity {
    /**
     * The only item type this class returns from getItemType.
     */
    public static final int SEARCH_SERIES_NORMAL = 1;
    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seriesImage")
    private String seriesImage;

    @SerializedName("localPrice")
    private String localPrice;

    @SerializedName("level")
    private String level;

    @SerializedName("seriesId")
    private long seriesId;

    @SerializedName("newFlag")
    private int newFlag;

    @SerializedName("stopSale")
    private int stopSale;

    @SerializedName("alias")
    private String alias;

    /**
     * Raw status code; the nested VstatusType constants name its values 0 to 3.
     */
    @SerializedName("vstatus")
    private int vstatus;

    /**
     * Stored as an int from JSON; isSeriesInterpret maps only 1 to true, so 0, 2 or a missing key
     * give false.
     */
    @SerializedName("seriesInterpret")
    private int seriesInterpret;

    @SerializedName("seriesVR")
    private int seriesVR;

    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("vrLink")
    private String vrLink;


    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getLevel() {
        return level;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public int getStopSale() {
        return stopSale;
    }

    public String getAlias() {
        return alias;
    }

    public int getVstatus() {
        return vstatus;
    }

    public boolean isSeriesInterpret() {
        return seriesInterpret == 1;
    }

    /**
     * Prints only seriesName, seriesImage, localPrice, level and seriesId; the other eight fields
     * are left out.
     */
    @Override
    public String toString() {
        return "SearchSeriesEntity{" +
                "seriesName='" + seriesName + '\'' +
                ", seriesImage='" + seriesImage + '\'' +
                ", localPrice='" + localPrice + '\'' +
                ", level='" + level + '\'' +
                ", seriesId=" + seriesId +
                '}';
    }

    public boolean isSeriesVR() {
        return seriesVR == 1;
    }

    public String getVrLink() {
        return vrLink;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public int getItemType() {
        // Returns SEARCH_SERIES_NORMAL for every instance, so every series hit gets the same item
        // type whatever its fields hold.
        return SEARCH_SERIES_NORMAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is four Strings, a long, two ints, a String, three ints and two Strings; the
        // Parcel constructor must read in the same sequence.
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesImage);
        dest.writeString(this.localPrice);
        dest.writeString(this.level);
        dest.writeLong(this.seriesId);
        dest.writeInt(this.newFlag);
        dest.writeInt(this.stopSale);
        dest.writeString(this.alias);
        dest.writeInt(this.vstatus);
        dest.writeInt(this.seriesInterpret);
        dest.writeInt(this.seriesVR);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.vrLink);
    }

    public SearchSeriesEntity() {
    }

    /**
     * Mirrors writeToParcel field for field. Since most neighbouring fields share a type, a
     * misplaced read would not fail but would put a value in the wrong field, for example
     * sourceUrl into vrLink.
     */
    protected SearchSeriesEntity(Parcel in) {
        this.seriesName = in.readString();
        this.seriesImage = in.readString();
        this.localPrice = in.readString();
        this.level = in.readString();
        this.seriesId = in.readLong();
        this.newFlag = in.readInt();
        this.stopSale = in.readInt();
        this.alias = in.readString();
        this.vstatus = in.readInt();
        this.seriesInterpret = in.readInt();
        this.seriesVR = in.readInt();
        this.sourceUrl = in.readString();
        this.vrLink = in.readString();
    }

    public static final Creator<SearchSeriesEntity> CREATOR = new Creator<SearchSeriesEntity>() {
        @Override
        public SearchSeriesEntity createFromParcel(Parcel source) {
            return new SearchSeriesEntity(source);
        }

        @Override
        public SearchSeriesEntity[] newArray(int size) {
            return new SearchSeriesEntity[size];
        }
    };

    /**
     * getVstatus returns the raw int, which callers compare against these constants; SOURCE
     * retention means the annotation itself is not kept after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VstatusType {
        int TYPE_NOT_IN_LIST = 0;//未上市
        int TYPE_PRE_SALE = 1;//预售
        int TYPE_SALE = 2;//在售
        int TYPE_NOT_SALE = 3;//停售
    }
}

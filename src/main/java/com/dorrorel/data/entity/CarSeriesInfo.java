/*
 * Maps a car series detail response, decoded by Gson through the SerializedName keys, and exposes
 * it through getters. Yes/no flags arrive as ints and are read as true only when they equal 1. The
 * nested types form a tree for sectioned lists: each SeriesInfoData holds Tabs, each Tab holds
 * Category sections, and each Category holds InnerCar rows. The nested types also pass through an
 * Android Parcel. Each one reads its fields back in the order it writes them, and a subclass
 * handles its parent's state before its own.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Root object of the series detail payload. Most fields are only set by deserialization, apart
 * from the few setters below, and no getter copies the lists it returns.
 */
public class CarSeriesInfo extends Entity {

    /**
     * One shared Category with every field unset. Tab.emptyTab puts this same instance into each
     * placeholder tab, so a change to it shows in all of them.
     */
    public static final Category EMPTY = new Category();
    @SerializedName("webLink")
    private String webLink;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("imageCount")
    private int imageCount;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("colorImage")
    private String colorImage;
    @SerializedName("saleType")
    private int saleType;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("level")
    private String level;
    @SerializedName("displacement")
    private String displacement;
    @SerializedName("isCollected")
    private int collected;
    @SerializedName("isWholeInfo")
    private int wholeInfo;
    /**
     * Filled from the channel key; toolList below holds the same Energy type under the toolist
     * key.
     */
    @SerializedName("channel")
    private List<Energy> channels;
    @SerializedName("toolist")
    private List<Energy> toolList;

    @SerializedName("is_have_video")
    private int haveVideo;
    @SerializedName("is_have_img")
    private int haveImg;

    @SerializedName("seriesInfo")
    private List<SeriesInfoData> seriesInfo;
    @SerializedName("forumId")
    private long forumId;

    @SerializedName("electric_type")
    private int electricType;
    @SerializedName("adInfo")
    private Advertisement advertisement;
    @SerializedName("competitorList")
    private List<CarSeries> competitorList;// 同车系推荐
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;// 分享数据
    /**
     * Kept apart from advertisement: this one comes from the adInfoImage key and is the only ad
     * field with a setter.
     */
    @SerializedName("adInfoImg")
    private BaseFeedEntity adInfoImage;
    @SerializedName("loansInfo")
    private LoanItem loanItem;// 金融分期
    @SerializedName("vrInfo")
    private VRInfo vrInfo;
    @SerializedName("arInfo")
    private ARInfo arInfo;
    @SerializedName("isUsedCar")
    private int usedCar;// 该车系二手车是否上架 (1为上架，0为无)
    @SerializedName("usedCarUrl")
    private String usedCarUrl;// 该车系二手车地址（如果有的话）

    @SerializedName("target")
    private NewEnergyInfo electricInfo;
    @SerializedName("useCarList")
    private List<SecondHandCar> useCarList;//同车系好价车

    @SerializedName(value = "clickExposureUrl")
    private List<String> clickExposureUrls;

    @SerializedName(value = "exposureUrl")
    private List<String> exposureUrls;

    @SerializedName(value = "sameGroupList")
    private ArrayList<CarSeries> sameGroupList;

    public List<SeriesInfoData> getSeriesInfo() {
        return seriesInfo;
    }

    public void setSeriesInfo(List<SeriesInfoData> seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public LoanItem getLoanItem() {
        return loanItem;
    }

    /**
     * True only when the int is exactly 1, so 0, a missing key (default 0) or any other number all
     * give false.
     */
    public boolean getIsUsedCar() {
        return usedCar == 1;
    }

    public String getUsedCarUrl() {
        return usedCarUrl;
    }

    public NewEnergyInfo getElectricInfo() {
        return electricInfo;
    }

    public int getElectricType() {
        return electricType;
    }

    public VRInfo getVrinfo() {
        return vrInfo;
    }

    /**
     * A missing isCollected key leaves collected at 0, which reads as not favorite.
     */
    public boolean isFavorite() {
        return collected == 1;
    }

    /**
     * Returns colorImage, not imageUrl, so the share image can differ from the main series image.
     */
    public String getShareImageUrl() {
        return colorImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Energy> getChannels() {
        return channels;
    }

    /**
     * Returns the list decoded from the toolist key.
     */
    public List<Energy> getToolist() {
        return toolList;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getName() {
        return seriesName;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getLevel() {
        return level;
    }

    public String getDisplacement() {
        return displacement;
    }

    public long getForumId() {
        return forumId;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getWebLink() {
        return webLink;
    }

    /**
     * Joins level and displacement with one space, e.g. level SUV and displacement 2.0T give "SUV
     * 2.0T". A null field is written as the text null by StringBuilder.
     */
    public String getAutoConfiguration() {
        final StringBuilder builder = new StringBuilder();
        builder.append(level).append(" ").append(displacement);
        return builder.toString();
    }

    /**
     * Exposes competitorList, the same-series recommendations; the setter below replaces the whole
     * list.
     */
    public List<CarSeries> getRecommendCarSeries() {
        return competitorList;
    }

    public void setRecommendCarSeries(List<CarSeries> competitors) {
        this.competitorList = competitors;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Writes adInfoImage and leaves advertisement as it is; getAdInfo reads the same field back.
     */
    public void setAdInfo(BaseFeedEntity adInfo) {
        adInfoImage = adInfo;
    }

    public BaseFeedEntity getAdInfo() {
        return adInfoImage;
    }

    /**
     * Boxed from a primitive comparison, so the result is never null; it is true only when
     * wholeInfo is 1. The video and image flags below follow the same rule.
     */
    public Boolean getIsWholeInfo() {
        return wholeInfo == 1;
    }

    public Boolean getIsHaveVideo() {
        return haveVideo == 1;
    }

    public Boolean getIsHaveImg() {
        return haveImg == 1;
    }

    public ARInfo getArInfo() {
        return arInfo;
    }

    public List<SecondHandCar> getUseCarList() {
        return useCarList;
    }

    public List<String> getClickExposureUrl() {
        return clickExposureUrls;
    }

    public List<String> getExposureUrl() {
        return exposureUrls;
    }

    public ArrayList<CarSeries> getSameGroupList() {
        return sameGroupList;
    }

    public void setUseCarList(List<SecondHandCar> useCarList) {
        this.useCarList = useCarList;
    }

    /**
     * One car row inside a Category. It adds price, power, drive and used-car fields to Car and
     * extends Car's parcel format.
     */
    public static class InnerCar extends Car {
        @SerializedName("localPrice")
        private String localPrice;
        @SerializedName("powerType")
        private int powerType;
        @SerializedName("taxDown")
        private boolean taxDown;
        @SerializedName("drive")
        private String drive;

        @SerializedName("isUsedCar")
        private int usedCar;// 该车系二手车是否上架 (1为上架，0为无)
        @SerializedName("usedCarUrl")
        private String usedCarUrl;// 该车系二手车地址（如果有的话）
        @SerializedName("usedCarPrice")
        private String usedCarPrice;// 二手车价格价格

        public boolean getIsUsedCar() {
            return usedCar == 1;
        }

        public String getUsedCarUrl() {
            return usedCarUrl;
        }

        public String getUsedCarPrice() {
            return usedCarPrice;
        }

        public String getLocalPrice() {
            return localPrice;
        }

        public int getPowerType() {
            return powerType;
        }

        public boolean isTaxReduction() {
            return taxDown;
        }

        public String getDrive() {
            return drive;
        }

        /**
         * Lets a Parcel rebuild InnerCar, and Category uses it when reading its car list.
         */
        public static final Creator<InnerCar> CREATOR = new Creator<InnerCar>() {
            @Override
            public InnerCar createFromParcel(Parcel source) {
                return new InnerCar(source);
            }

            @Override
            public InnerCar[] newArray(int size) {
                return new InnerCar[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.localPrice);
            dest.writeInt(this.powerType);
            // Parcel is given a boolean here as a single byte, 1 for true and 0 for false.
            dest.writeByte(this.taxDown ? (byte) 1 : (byte) 0);
            dest.writeString(this.drive);
            dest.writeInt(this.usedCar);
            dest.writeString(this.usedCarUrl);
            dest.writeString(this.usedCarPrice);
        }

        public InnerCar() {
        }

        protected InnerCar(Parcel in) {
            // Reads Car's state first so the stream position matches what writeToParcel wrote.
            super(in);
            this.localPrice = in.readString();
            this.powerType = in.readInt();
            // Any nonzero byte reads as true, which matches the 1 written for true.
            this.taxDown = in.readByte() != 0;
            this.drive = in.readString();
            this.usedCar = in.readInt();
            this.usedCarUrl = in.readString();
            this.usedCarPrice = in.readString();
        }
    }

    /**
     * One named tab of a series: a category name plus the Category sections shown under it.
     */
    public static class Tab implements Parcelable {
        @SerializedName("categoryName")
        private String categoryName;
        @SerializedName("subSeriesList")
        private List<Category> subSeries;

        public Tab() {
        }

        /**
         * Builds a placeholder tab with a null name and a one-element list holding the shared
         * EMPTY section, so callers get a non-empty list to show.
         */
        public static Tab emptyTab() {
            final Tab tab = new Tab();
            tab.subSeries = new ArrayList<>();
            tab.subSeries.add(EMPTY);
            return tab;
        }

        public String getName() {
            return categoryName;
        }

        public List<Category> getData() {
            return subSeries;
        }

        public static final Creator<Tab> CREATOR = new Creator<Tab>() {
            @Override
            public Tab createFromParcel(Parcel source) {
                return new Tab(source);
            }

            @Override
            public Tab[] newArray(int size) {
                return new Tab[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryName);
            // The name goes first and then the section list. With Android's typed lists a null
            // list is written as a marker, and createTypedArrayList reads it back as null.
            dest.writeTypedList(this.subSeries);
        }

        protected Tab(Parcel in) {
            this.categoryName = in.readString();
            // Uses Category.CREATOR because every element was written by Category.writeToParcel.
            this.subSeries = in.createTypedArrayList(Category.CREATOR);
        }
    }

    /**
     * A list section: text gives the header label from sectionName and getChildren gives its
     * InnerCar rows, both for SectionHeaderImpl.
     */
    public static class Category extends SectionHeaderImpl<CarSeriesInfo.InnerCar> {
        @SerializedName("sectionName")
        private String sectionName;
        @SerializedName("carList")
        private List<InnerCar> cars;

        /**
         * Returns the decoded list itself, which may be null if the carList key was absent.
         */
        @Override
        public List<CarSeriesInfo.InnerCar> getChildren() {
            return cars;
        }

        @Override
        public String text() {
            return sectionName;
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The SectionHeaderImpl state is written before this class's fields, and the parcel
            // constructor calls super(in) first to match.
            super.writeToParcel(dest, flags);
            dest.writeString(this.sectionName);
            dest.writeTypedList(this.cars);
        }

        public Category() {
        }

        protected Category(Parcel in) {
            super(in);
            this.sectionName = in.readString();
            // The list must be read with InnerCar.CREATOR and not Car.CREATOR, because the rows
            // were written with InnerCar's longer format.
            this.cars = in.createTypedArrayList(InnerCar.CREATOR);
        }
    }

    /**
     * One series entry of the seriesInfo list, holding its tabs, sale count text and a flag
     * marking it as the current series.
     */
    public static class SeriesInfoData implements Parcelable {
        @SerializedName("seriesName")
        private String seriesName;
        @SerializedName("categoryList")
        private List<Tab> categories;
        @SerializedName("saleCarCount")
        private String saleCarCount;
        /**
         * Int flag from isCurrentCar; 1 marks the main series.
         */
        @SerializedName("isCurrentCar")
        private int currentCar;

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSaleCarCount() {
            return saleCarCount;
        }

        public void setSaleCarCount(String saleCarCount) {
            this.saleCarCount = saleCarCount;
        }

        /**
         * True only when currentCar is exactly 1.
         */
        public boolean isMainCarModelData() {
            return currentCar == 1;
        }

        public void setIsCurrentCar(int isCurrentCar) {
            // Stores the raw int as given, so a caller must pass 1 for this entry to count as the
            // main series.
            this.currentCar = isCurrentCar;
        }

        public List<Tab> getTabs() {
            return categories;
        }

        public void setTabs(List<Tab> tabs) {
            this.categories = tabs;
        }

        public static final Creator<SeriesInfoData> CREATOR = new Creator<SeriesInfoData>() {
            @Override
            public SeriesInfoData createFromParcel(Parcel source) {
                return new SeriesInfoData(source);
            }

            @Override
            public SeriesInfoData[] newArray(int size) {
                return new SeriesInfoData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is name, tabs, sale count, flag; the parcel constructor reads in the
            // same order.
            dest.writeString(this.seriesName);
            dest.writeTypedList(this.categories);
            dest.writeString(this.saleCarCount);
            dest.writeInt(this.currentCar);
        }

        public SeriesInfoData() {
        }

        /**
         * Reads seriesName, the tab list, the sale count and the current flag, matching writeToParcel.
         */
        protected SeriesInfoData(Parcel in) {
            this.seriesName = in.readString();
            this.categories = in.createTypedArrayList(Tab.CREATOR);
            this.saleCarCount = in.readString();
            this.currentCar = in.readInt();
        }
    }

    /**
     * Adds no fields. It gives the adInfo object its own type while keeping all of
     * BaseFeedEntity's behaviour.
     */
    public static class Advertisement extends BaseFeedEntity {
        // no op
    }
}

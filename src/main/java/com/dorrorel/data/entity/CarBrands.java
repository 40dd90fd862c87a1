/*
 * Holds the brand-picker response that Gson fills from the JSON keys named in the annotations, and
 * copies most of it into an Android Parcel so it can pass between components. Brands are grouped
 * by initial through the nested Letter sections. Each Letter is parcelable in its own right and
 * carries its own brand list. RobotInfo uses two fields to decide whether a robot entry is shown
 * and which link it opens. The parcel layout is positional, so writeToParcel and the Parcel
 * constructor must name the same fields in the same order, or every later value is read from the
 * wrong place.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class CarBrands extends Entity implements Parcelable {

    /**
     * RobotInfo is a non-static inner class that does not implement Parcelable, so it has no slot
     * in the parcel layout.
     */
    @SerializedName("robotInfo")
    private RobotInfo robotInfo;

    @SerializedName("toolist")
    private List<FindCarNewEnergyTools> tools;

    @SerializedName("letters")
    private List<Letter> letters;

    @SerializedName("recommendList")
    private List<CarBrand> recommendBrands;

    @SerializedName("hotThemeList")
    private List<CarTopic> topics;

    @SerializedName("conditionList")
    private List<CarUse> uses;

    @SerializedName("recommendSeriesList")
    private List<CarBrandsSeries> recommendSeries;

    @SerializedName("searchList")
    private List<CarBrandsSearch> searchList;

    /**
     * Zero is also the long default, so a response without the totalCarNum key still reads as zero
     * cars.
     */
    @SerializedName("totalCarNum")
    private long totalCarNum = 0;

    @SerializedName("recommendCarList")
    private List<CarRecInfo> recommendCarList;

    public RobotInfo getRobotInfo() {
        return robotInfo;
    }

    public List<FindCarNewEnergyTools> getTools() {
        return tools;
    }

    public List<Letter> getLetters() {
        return letters;
    }

    public List<CarBrand> getRecommendBrands() {
        return recommendBrands;
    }

    public List<CarTopic> getTopics() {
        return topics;
    }

    public List<CarUse> getUses() {
        return uses;
    }

    public List<CarBrandsSeries> getRecommendSeries() {
        return recommendSeries;
    }

    public List<CarBrandsSearch> getSearchList() {
        return searchList;
    }

    public long getTotalCarNum() {
        return totalCarNum;
    }

    public List<CarRecInfo> getRecommendCarList() {
        return recommendCarList;
    }

    public long getCarContrastCount() {
        return carContrastCount;
    }

    /**
     * carContrastCount is the only field here with a setter, and it is the last value in the
     * parcel, after recommendCarList.
     */
    public void setCarContrastCount(long carContrastCount) {
        this.carContrastCount = carContrastCount;
    }

    private long carContrastCount;

    public CarBrands() {
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them: six typed lists,
     * totalCarNum, recommendCarList, then carContrastCount. A list written as null comes back as
     * null, because createTypedArrayList honours the null marker that writeTypedList writes.
     */
    protected CarBrands(Parcel in) {
        this.tools = in.createTypedArrayList(FindCarNewEnergyTools.CREATOR);
        this.letters = in.createTypedArrayList(Letter.CREATOR);
        this.recommendBrands = in.createTypedArrayList(CarBrand.CREATOR);
        this.topics = in.createTypedArrayList(CarTopic.CREATOR);
        this.recommendSeries = in.createTypedArrayList(CarBrandsSeries.CREATOR);
        this.searchList = in.createTypedArrayList(CarBrandsSearch.CREATOR);
        this.totalCarNum = in.readLong();
        this.recommendCarList = in.createTypedArrayList(CarRecInfo.CREATOR);
        this.carContrastCount = in.readLong();
    }

    public class RobotInfo {

        /**
         * 是否显示机器人的 默认不显示
         */
        @SerializedName("isRobotShow")
        private int robotShow;

        @SerializedName("webLink")
        private String webLink;

        /**
         * Falls back to a fixed built-in link only when webLink is null. An empty string is
         * returned unchanged, which is why showRobot checks for emptiness separately.
         */
        public String getLink() {
            return webLink == null ? "http://newcar.example/robot/" : webLink;
        }

        /**
         * Both conditions must hold: robotShow must equal exactly 1, and webLink must be
         * non-empty. A flag of 2 hides the robot, and so does a flag of 1 with a null link, even
         * though getLink would then still return the fallback.
         */
        public boolean showRobot() {
            return robotShow == 1 && !TextUtils.isEmpty(webLink);
        }
    }

    /**
     * Exposes the letter through text() and its brands through getChildren(), and always reports
     * itself as a header.
     */
    public static class Letter extends SectionHeaderImpl<CarBrand> {

        @Override
        public boolean isHeader() {
            return true;
        }

        @SerializedName("letter")
        private String letter;

        @SerializedName("brands")
        private List<CarBrand> brands;

        public Letter(String letter, List<CarBrand> brands) {
            this.letter = letter;
            this.brands = brands;
        }

        @Override
        public String text() {
            return letter;
        }

        @Override
        public List<CarBrand> getChildren() {
            return brands;
        }

        public String getLetter() {
            return letter;
        }

        public List<CarBrand> getBrands() {
            return brands;
        }

        /**
         * Superclass state goes first, then letter and brands. The Parcel constructor calls
         * super(in) before reading those two, so the three parts must stay in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.letter);
            dest.writeTypedList(this.brands);
        }

        protected Letter(Parcel in) {
            super(in);
            this.letter = in.readString();
            this.brands = in.createTypedArrayList(CarBrand.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CarBrands passes this creator to createTypedArrayList when it rebuilds the letters list.
         */
        public static final Parcelable.Creator<Letter> CREATOR = new Parcelable.Creator<Letter>() {
            @Override
            public Letter createFromParcel(Parcel source) {
                return new Letter(source);
            }

            @Override
            public Letter[] newArray(int size) {
                return new Letter[size];
            }
        };
    }

    /**
     * Writes the lists with writeTypedList, so each element parcels itself through its own
     * writeToParcel. Adding a field means adding it at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tools);
        dest.writeTypedList(this.letters);
        dest.writeTypedList(this.recommendBrands);
        dest.writeTypedList(this.topics);
        dest.writeTypedList(this.recommendSeries);
        dest.writeTypedList(this.searchList);
        dest.writeLong(this.totalCarNum);
        dest.writeTypedList(this.recommendCarList);
        dest.writeLong(this.carContrastCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels a CarBrands; it delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CarBrands> CREATOR = new Parcelable.Creator<CarBrands>() {
        @Override
        public CarBrands createFromParcel(Parcel source) {
            return new CarBrands(source);
        }

        @Override
        public CarBrands[] newArray(int size) {
            return new CarBrands[size];
        }
    };
}

/*
 * Holds detail data for one car model as read from JSON by Gson, and offers two static helpers
 * that order a dealer list for display. Most members return fields as they arrived, and several
 * integer flags become booleans by comparison with 1. getSaleAgencyByPrice sorts a copy of the
 * list by each dealer's double price. getSaleAgencyByDistance first writes a distance into each
 * dealer, then sorts a new list of those same dealer objects by ascending distance. Dealers
 * without usable coordinates get DISTANCE_DEFAULT, so they sort after dealers with measured
 * distances.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车款详情实体类
 *
 */
public class CarInfo extends Entity {
    /**
     * Integer.MAX_VALUE widened to double (2147483647.0). It is the distance given to dealers that
     * lack coordinates, so ascending sorts put them last.
     */
    public static final double   DISTANCE_DEFAULT      = Integer.MAX_VALUE;

    @SerializedName("carId")
    private             long     carId;
    @SerializedName("carYear")
    private             String   carYear;
    @SerializedName("seriesName")
    private             String   seriesName;
    @SerializedName("carName")
    private             String   carName;
    @SerializedName("guidePrice")
    private             String   guidePrice;
    @SerializedName("saleType")
    private             int      saleType;
    @SerializedName("localPrice")
    private             String   localPrice;
    @SerializedName("engine")
    private             String   engine;
    @SerializedName("transmission")
    private             String   transmission;
    @SerializedName("seriesId")
    private             long     seriesId;
    @SerializedName("chairCount")
    private             int      chairCount;
    @SerializedName("powerType")
    private             int      powerType;
    /**
     * The JSON key isCollected fills this int; isCollected() returns true only for 1.
     */
    @SerializedName("isCollected")
    private             int      collected;
    @SerializedName("isAuthed")
    private             int      authed;
    @SerializedName("dealerList")
    private             List<Dealer> dealerList;
    @SerializedName("competitorList")
    private             List<CarSeries> competitorList;
    @SerializedName("adInfoImg")
    private             BaseFeedEntity adInfo;
    /**
     * Raw saving flag: isSaving turns 1 into true, while getIsSaving returns the raw int
     * unchanged.
     */
    @SerializedName("m_issaving")
    private             int      saving;
    @SerializedName("imageUrl")
    private             String   imageUrl;
    @SerializedName("imageCount")
    private             int      imageCount;
    @SerializedName("webLink")
    private             String   webLink;
    @SerializedName("loansInfo")
    private             LoanItem loanInfo;
    @SerializedName("isUsedCar")
    private             int      usedCar;
    @SerializedName("usedCarUrl")
    private             String   usedCarUrl;
    @SerializedName("usedCarPrice")
    private             String   usedCarPrice;
    @SerializedName("loansPrice")
    private             String   loansPrice;
    @SerializedName("loansLink")
    private             String   loansLink;
    @SerializedName("colorImage")
    private             String   colorImage;
    @SerializedName("displacement")
    private             String   displacement;
    @SerializedName("useCarList")
    private             List<SecondHandCar> useCarList;

    public String getLoansLink() {
        return loansLink;
    }

    public String getLoansPrice() {
        return loansPrice;
    }

    public LoanItem getLoanInfo() {
        return loanInfo;
    }

    public boolean getIsUsedCar() {
        return usedCar == 1;
    }

    public String getUsedCarUrl() {
        return usedCarUrl;
    }

    public String getUsedCarPrice() {
        return usedCarPrice;
    }

    public boolean getIsAuthed() {
        return authed == 1;
    }

    public boolean isCollected() {
        return collected == 1;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getColorImage() {
        return colorImage;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getWebLink() {
        return webLink;
    }

    public List<Dealer> getDealerList() {
        return dealerList;
    }

    public long getId() {
        return carId;
    }

    public String getYear() {
        return carYear;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getName() {
        return carName;
    }

    public String getPrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getEngine() {
        return engine;
    }

    public String getTransmission() {
        return transmission;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public int getChairCount() {
        return chairCount;
    }

    public int getPowerType() {
        return powerType;
    }

    public String getFullDisplayName() {
        // Joins year and series with no space between them and puts one space before the car name.
        // For example, year "2020", series "A" and name "B" give "2020A B"; a null part appears as
        // the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(carYear)        //年
                .append(seriesName)    //车系
                .append(" ")
                .append(carName);    //车款名
        return sb.toString();
    }

    public void setId(long carId) {
        this.carId = carId;
    }

    public boolean isSaving() {
        return saving == 1;
    }

    public int getIsSaving() {
        return saving;
    }

    public List<CarSeries> getRecommendCarSeries() {
        return competitorList;
    }

    public void setRecommendCarSeries(List<CarSeries> recommendCarSeries) {
        this.competitorList = recommendCarSeries;
    }

    public BaseFeedEntity getAdInfo() {
        return adInfo;
    }

    public List<SecondHandCar> getUseCarList() {
        return useCarList;
    }

    /**
     * 根据价格排序经销商
     *
     * @param dealerList 经销商列表
     * @return 排序后的经销商列表
     */
    public static List<Dealer> getSaleAgencyByPrice(List<Dealer> dealerList) {
        // A null input yields null rather than an empty list, so callers must check the result.
        if (dealerList == null) {
            return null;
        }

        // Sorting a copy leaves the caller's list order untouched, though the dealer objects
        // themselves are shared.
        List<Dealer> list = new ArrayList<>();
        list.addAll(dealerList);
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPrice((Dealer) o1, (Dealer) o2);
            }

            public int compareByPrice(Dealer s1, Dealer s2) {
                // Ascending by getDoublePrice, cheapest first. Collections.sort is stable, so
                // dealers with equal prices keep their input order.
                return s1.getDoublePrice().compareTo(s2.getDoublePrice());
            }
        });

        return list;
    }

    /**
     * 根据地点排序经销商
     *
     * @param list          经销商列表
     * @param userLongitude 用户经度
     * @param userLatitude  用户纬度
     * @return 排序后的经销商列表
     */
    public static List<Dealer> getSaleAgencyByDistance(List<Dealer> list, double userLongitude, double userLatitude) {
        // As with the price sort, a null list yields null.
        if (list == null) {
            return null;
        }

        // Both coordinates at exactly 0 count as no user location. The same list object comes back
        // unsorted, and no dealer distance is set.
        if (userLatitude == 0 && userLongitude == 0) {
            return list;
        }

        // A new list holding the same dealer objects, which setDistance below changes in place.
        List<Dealer> sortedList = new ArrayList<>();
        for (Dealer dealer : list) {
            double distance = DISTANCE_DEFAULT;
            // A dealer needs both coordinates present and non-zero. A zero in either one counts as
            // missing, so that dealer keeps DISTANCE_DEFAULT.
            if (dealer.getLatitude() != null && dealer.getLongitude() != null
                    && dealer.getLongitude() != 0 && dealer.getLatitude() != 0) {
                // The value from DistanceUtil is divided by 1000 before storing, so a result of
                // 2500 is stored as 2.5.
                distance = DistanceUtil.getDistance(dealer.getLongitude(),
                        dealer.getLatitude(), userLongitude, userLatitude) / 1000d;
            }
            // Written into each dealer, including the default value, so a distance set by an
            // earlier call is replaced.
            dealer.setDistance(distance);

            sortedList.add(dealer);
        }

        Collections.sort(sortedList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDistance((Dealer) o1, (Dealer) o2);
            }

            public int compareByDistance(Dealer s1, Dealer s2) {
                // Ascending by stored distance; the sort is stable, so equal distances keep their
                // input order, such as several dealers at DISTANCE_DEFAULT.
                return s1.getDistance().compareTo(s2.getDistance());
            }
        });

        return sortedList;
    }


}

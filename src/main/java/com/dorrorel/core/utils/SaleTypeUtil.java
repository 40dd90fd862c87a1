/*
 * Prunes car, sub-series and series lists in place down to the allowed sale types, and maps a sale
 * type to an ask-price flag and a display color. filterCarSeries drops series of other types and
 * hands each kept series to filterSubSeries. That method filters each sub-series' cars with
 * filterCars and drops any sub-series left without cars.
 */
package com.dorrorel.core.utils;

import android.content.Context;
import android.support.annotation.ColorInt;

import com.dorrorel.basic.ui.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.CarSubSeries;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SaleTypeUtil {

    public static boolean isAskPriceEnable(int saleType) {
        return saleType == 1
                || saleType == 2
                || saleType == 7
                || saleType == 8;
    }

    /**
     * Removes through the iterator, so the list must support removal. Passing no sale types
     * empties the list, and a null or empty list is left alone.
     */
    public static void filterCars(List<Car> children, Integer... saleTypes){
        if(children != null && !children.isEmpty()){
            List<Integer> saleTypeList = Arrays.asList(saleTypes);
            for(Iterator<Car> iterator = children.iterator(); iterator.hasNext();){
                Car car = iterator.next();
                if(!saleTypeList.contains(car.getSaleType())){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * carSeries must not be null. A sub-series whose children are null or filtered down to nothing
     * is removed.
     */
    public static void filterSubSeries(CarSeries carSeries, Integer... saleTypes){
        List<CarSubSeries> subSeryList = carSeries.getSubSeries();
        if(subSeryList != null && !subSeryList.isEmpty()){
            for (Iterator<CarSubSeries> iterator = subSeryList.iterator(); iterator.hasNext(); ) {
                CarSubSeries carSubSeries = iterator.next();
                List<Car> carList = carSubSeries.getChildren();
                filterCars(carList, saleTypes);
                if(carList == null || carList.isEmpty()){
                    iterator.remove();
                }
            }
        }
    }

    public static void filterCarSeries(List<CarSeries> carSeries, Integer... saleTypes){
        if(carSeries != null && !carSeries.isEmpty()){
            List<Integer> saleTypeList = Arrays.asList(saleTypes);
            for(Iterator<CarSeries> iterator = carSeries.iterator(); iterator.hasNext();){
                CarSeries series = iterator.next();
                if(!saleTypeList.contains(series.getSaleType())){
                    iterator.remove();
                }
                else{
                    // A kept series stays in the list even when all of its sub-series are removed.
                    filterSubSeries(series, saleTypes);
                }
            }
        }
    }

    public static @ColorInt
    int getColor(Context context, int saleType) {
        // Types 1, 5, 7 and 8 get red, and every other type gets the secondary dark text color.
        switch (saleType) {
            case 1:
            case 5:
            case 7:
            case 8:
                return ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red);
            default:
                return ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark);
        }
    }
}

/*
 * Defines the car filter condition categories as a source-retained IntDef, numbered 1 through 12,
 * so lint can check any int annotated with ConditionType. Each constant names one filter
 * dimension, from price, level and country through seats, fuel, transmission, body and SUV type to
 * brand.
 */
package com.dorrorel.activity.ui.cars.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation is kept only in source, so it costs nothing at runtime and is only a compile-time
 * check. Numbering starts at 1, so 0 is never a valid condition type.
 */
@IntDef({
        ConditionType.CAR_PRICE,
        ConditionType.CAR_LEVEL_TYPE,
        ConditionType.CAR_COUNTRY_TYPE,
        ConditionType.CAR_DISPLACEMENT_TYPE,
        ConditionType.CAR_SEAT_TYPE,
        ConditionType.CAR_AIR_TYPE,
        ConditionType.CAR_ENERGY_TYPE,
        ConditionType.CAR_TRANSMISSION_TYPE,
        ConditionType.CAR_STRUCTURE_TYPE,
        ConditionType.CAR_CONFIG_TYPE,
        ConditionType.CAR_SUV_TYPE,
        ConditionType.CAR_BARND
})
@Retention(RetentionPolicy.SOURCE)
public @interface ConditionType {
    /**
     * 汽车价位
     */
    int CAR_PRICE = 1;
    /**
     * 汽车级别
     */
    int CAR_LEVEL_TYPE = 2;
    /**
     * 汽车国别
     */
    int CAR_COUNTRY_TYPE = 3;
    /**
     * 汽车排量
     */
    int CAR_DISPLACEMENT_TYPE = 4;
    /**
     * 汽车座位数
     */
    int CAR_SEAT_TYPE = 5;
    /**
     * 汽车进气方式
     */
    int CAR_AIR_TYPE = 6;
    /**
     * 汽车燃油类型
     */
    int CAR_ENERGY_TYPE = 7;
    /**
     * 汽车变速箱类型
     */
    int CAR_TRANSMISSION_TYPE = 8;
    /**
     * 汽车车体结构类型
     */
    int CAR_STRUCTURE_TYPE = 9;
    /**
     * 汽车配置类型
     */
    int CAR_CONFIG_TYPE = 10;
    /**
     * 汽车SUV类型
     */
    int CAR_SUV_TYPE = 11;
    /**
     * 汽车品牌
     */
    int CAR_BARND = 12;
}

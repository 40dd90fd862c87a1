/*
 * Declares the route paths and extra key strings for the car series detail screens. It also opens
 * the series detail page with a series id and a name. Of the keys, only the id and name keys are
 * set here.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

const val CARS_DETAIL_PATH = "/carsall/carsDetail"
const val KEY_CAERS_DETAIL_ID = "cars_serials_id"           // 车系id
const val KEY_CAERS_DETAIL_THUMB = "cars_thumb"             // 车系缩略图
const val KEY_CAERS_DETAIL_NAME = "cars_name"               // 车系名称、车型名称
const val KEY_CAERS_DETAIL_URL = "cars_url"                 // 车型图集地址
const val KEY_CARS_DETAIL_BASIC_INFO = "cars_basic_info"    // 车系基本信息
const val KEY_CARS_CAR_COMPLETE_INFO = "cars_car_complete_info"   // 车型完全参数
const val KEY_CAERS_CAR_DETAIL_ID = "cars_car_id"           // 车型id
/**
 * Shares its comment with KEY_CAERS_CAR_DETAIL_ID, but the strings differ, so the two keys are not
 * interchangeable.
 */
const val KEY_CARS_CAR_TYPE_ID = "cars_car_type_id"           // 车型id
const val KEY_CAERS_SERIES_NAME = "cars_serials_name"       // 车系名称
const val KEY_CAERS_DETAIL_SELECT = "cars_select"           // 选择车型
/**
 * 车系详情
 */
fun Context?.toCarsDetail(carId: Long, carName: String) {
    // The carId parameter is sent under the series id key, and carName under the key shared by
    // series and model names.
    ARouter.getInstance().build(CARS_DETAIL_PATH)
            .withLong(KEY_CAERS_DETAIL_ID, carId)
            .withString(KEY_CAERS_DETAIL_NAME, carName)
            .navigation(this)
}


const val CARS_DETAIL_CONTENT_PATH = "/carsall/carsDetailContent"

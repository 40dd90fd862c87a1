/*
 * Starts app-group screens by filling ARouter postcards with typed extras. These screens are topic
 * search, the two comparison pages, ask price, dealer list and a video list. Topic search and both
 * comparison pages go through the shared navigate helper, and the rest use ARouter's navigation.
 * withLongArray covers long-array extras by writing into the postcard's extras bundle and
 * returning the postcard, so builder chains continue. @JvmName wrappers give Java callers entry
 * points that take the context first.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

internal const val APP_GROUP = "/app"
internal const val TOPIC_SEARCH = "/app/topicSearch"
fun Context?.toTopicSearch(requestCode: Int,from : String? = null){
    val build = ARouter.getInstance().build(TOPIC_SEARCH)
    // The "from" extra is set only when a value is given, so otherwise the key is absent rather
    // than null.
    if (from != null)build.withString("from",from)
    build.navigate(this,requestCode,2)
}
@JvmName("toTopicSearchOf")
fun toTopicSearch(context: Context?, requestCode: Int, from: String? = null) = context.toTopicSearch(requestCode, from)

internal const val COMPARE_RESULT = "/app/compare"
/**
 * Sends the same four extra keys as toNewCompareResult; only the route path differs.
 */
fun Context?.toCompareResult(fromType:Int , pathSource:Int,seriesId:Long,ids:LongArray?){
    val build = ARouter.getInstance().build(COMPARE_RESULT)
            .withInt("from_type",fromType)
            .withInt("path_source",pathSource)
            .withLong("series_id",seriesId)
            .withLongArray("ids",ids)
    build.navigate(this)
}


internal const val COMPARE_NEW_RESULT = "/app/newCompare"
fun Context?.toNewCompareResult(fromType:Int , pathSource:Int,seriesId:Long,ids:LongArray?){
    val build = ARouter.getInstance().build(COMPARE_NEW_RESULT)
            .withInt("from_type",fromType)
            .withInt("path_source",pathSource)
            .withLong("series_id",seriesId)
            .withLongArray("ids",ids)
    build.navigate(this)
}



/**
 * Returns the same postcard so it chains like ARouter's own with* methods. A null array is stored
 * as a null entry under the key.
 */
fun Postcard.withLongArray(key : String, array: LongArray?) : Postcard{
    extras.putLongArray(key, array)
    return this
}
internal const val ASK_PRICE = "/app/askPrice"
/**
 * Null location arguments fall back to defaults: 0 for the province and city ids and an empty
 * string for the city name. For example, provinceId = null sends province_id = 0. car_id is always
 * -1, and the series name is sent twice, as series_name and as name.
 */
fun Context?.toAskPrice(
        seriedsId:Long,
        seriesName: String,
        provinceId: Long?,cityName: String?,cityId: Long?,
        sourceUrl : String,source:Int
) {
    ARouter.getInstance().build(ASK_PRICE)
            .withLong("series_id", seriedsId)
            .withString("series_name", seriesName)
            .withLong("province_id", provinceId?:0)
            .withString("city_name", cityName?:"")
            .withLong("city_id",cityId?:0)
            .withString("source_url", sourceUrl)
            .withInt("source", source)
            .withLong("car_id", -1)
            .withString("name", seriesName)
            .navigation(this)
}
@JvmName("toAskPriceOf")
fun toAskPrice(context: Context?, seriedsId: Long, seriesName: String, provinceId: Long?, cityName: String?, cityId: Long?, sourceUrl: String, source: Int) =
        context.toAskPrice(seriedsId, seriesName, provinceId, cityName, cityId, sourceUrl, source)


/**
 * This overload fixes source at 2, uses the car name for "name", and sends car_id = -1 when carId
 * is null. It adds no location extras.
 */
fun Context?.toAskPrice(
        seriesId : Long,
        carId : Long?,
        carName : String,
        seriesName: String,
        sourceUrl: String) {
    ARouter.getInstance().build(ASK_PRICE)
            .withLong("series_id", seriesId)
            .withString("source_url", sourceUrl)
            .withString("series_name", seriesName)
            .withInt("source", 2)
            .withString("name", carName)
            .withLong("car_id", carId?:-1)
            .navigation(this)
}
@JvmName("toAskPriceOf")
fun toAskPrice(context: Context?, seriesId: Long, carId: Long?, carName: String, seriesName: String, sourceUrl: String) =
        context.toAskPrice(seriesId, carId, carName, seriesName, sourceUrl)


internal const val DEALER_LIST = "/app/dealerList"
fun Context?.toDealerList(seriesName : String , seriedsId: Long) {
    ARouter.getInstance().build(DEALER_LIST)
            .withString("series_name", seriesName)
            .withLong("series_id", seriedsId)
            .navigation(this)
}
internal const val XTV_VIDEO_LIST = "/app/xtvVideoList"
fun Context?.toXTVVideoList(id: Long) {
    ARouter.getInstance().build(XTV_VIDEO_LIST)
            .withLong("key_video_id", id)
            .navigation(this)
}
@JvmName("toXTVVideoListOf")
fun toXTVVideoList(context: Context?, id: Long) = context.toXTVVideoList(id)


/*
 * Declares ARouter route paths and Context extension functions that open image viewers, car
 * galleries and car series pages. Each function builds a postcard for one path and fills extras
 * under string keys that the target screens read. It then routes either through the shared
 * navigate helper or directly through ARouter's navigation. Functions marked @JvmName are static
 * wrappers that take the Context as their first argument. The series info route checks the
 * demotion_series configuration first and opens a web view instead when that value is set.
 */
package com.dorrorel.comp.navigator.groups.images

import android.content.Context
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.CarImageSetModel

const val IMAGES = "/app/image/images"
const val MOTO_CYCLE_IMAGES = "/app/image/moto_cycle_images"

const val MOTO_CYCLE_GALLERY = "/app/image/moto_cycle_gallery"
const val CAR_SERIES_INFO = "/app/image/cars_series_info"

// 统一相册
const val UNIFIED = 1

// 独立相册
const val INDEPENDENT = 2

const val CAR_IMAGES = "/app/image/cars_images"
const val CAR_IMAGES_GALLERY = "/app/image/cars_images_gallery"


const val COMMENT_IMAGES = "/app/image/commentImages"

/**
 * Unlike navigateSingleImage, the caller supplies the whole medias list, and the postcard goes to
 * navigate with only the context.
 */
fun <T : Parcelable> Context?.navigateLocalImages(images: ArrayList<T>, singleImage: T) {
    val postcard = ARouter.getInstance().build(IMAGES)
        .withParcelableArrayList("medias", images)
        .withParcelable("image", singleImage)
        .withInt("source", 0)
    postcard.navigate(this)
}
@JvmName("navigateLocalImagesOf")
fun <T : Parcelable> navigateLocalImages(context: Context?, images: ArrayList<T>, singleImage: T) = context.navigateLocalImages(images, singleImage)


/**
 * The image extra is only put when anchorImage is non-null, so a missing anchor leaves the key
 * absent rather than null. Source 1 marks this entry point.
 */
fun <T : Parcelable> Context?.navigateImagesWithComment(articleId: Long, anchorImage: T? = null) {
    val postcard = ARouter.getInstance().build(COMMENT_IMAGES)
        .withLong("id", articleId)
        .withInt("comment_type", 2)
    anchorImage?.run {
        postcard.withParcelable("image", anchorImage)
    }
    postcard.withInt("source", 1)
    postcard.navigate(this, null, 1)
}
@JvmName("navigateImagesWithCommentOf")
fun <T : Parcelable> navigateImagesWithComment(context: Context?, articleId: Long, anchorImage: T? = null) = context.navigateImagesWithComment(articleId, anchorImage)


/**
 * Builds the same postcard as navigateImagesWithComment, except that source is 14.
 */
fun <T : Parcelable> Context?.navigateSelfMediaImagesWithComment(articleId: Long, anchorImage: T? = null) {
    val postcard = ARouter.getInstance().build(COMMENT_IMAGES)
        .withLong("id", articleId)
        .withInt("comment_type", 2)
    anchorImage?.run {
        postcard.withParcelable("image", anchorImage)
    }
    postcard.withInt("source", 14)
    postcard.navigate(this, null, 1)
}
@JvmName("navigateSelfMediaImagesWithCommentOf")
fun <T : Parcelable> navigateSelfMediaImagesWithComment(context: Context?, articleId: Long, anchorImage: T? = null) = context.navigateSelfMediaImagesWithComment(articleId, anchorImage)


/**
 * Targets the same COMMENT_IMAGES route with comment_type 1 and source 15, using xviewId as the
 * id.
 */
fun <T : Parcelable> Context?.navigateXViewImages(xviewId: Long, anchorImage: T? = null) {
    val postcard = ARouter.getInstance().build(COMMENT_IMAGES)
        .withLong("id", xviewId)
        .withInt("comment_type", 1)
    anchorImage?.run {
        postcard.withParcelable("image", anchorImage)
    }
    postcard.withInt("source", 15)
    postcard.navigate(this, null, 1)
}

/**
 * Wraps the one image in a one-element medias list, so the viewer gets the same extras as
 * navigateLocalImages with a single entry.
 */
fun <T : Parcelable> Context?.navigateSingleImage(singleImage: T) {
    val medias = ArrayList<T>().apply {
        add(singleImage)
    }
    val postcard = ARouter.getInstance().build(IMAGES)
        .withParcelable("image", singleImage)
        .withParcelableArrayList("medias", medias)
        .withInt("source", 0)
    postcard.navigate(this, null, 1)
}
@JvmName("navigateSingleImageOf")
fun <T : Parcelable> navigateSingleImage(context: Context?, singleImage: T) = context.navigateSingleImage(singleImage)


/**
 * Sends carName twice, as car_name and as ask_price_car_name, and sends an empty from_car_detail.
 * This calls ARouter's navigation directly instead of the navigate helper.
 */
fun Context?.toCarGallery(seriesId: Long, carId: Long, carName: String, seriesName: String) {
    ARouter.getInstance().build(CAR_IMAGES)
            .withLong("series_id", seriesId)
            .withLong("car_id", carId)
            .withString("car_name", carName)
            .withString("series_name", seriesName)
            .withString("ask_price_car_name", carName)
            .withString("from_car_detail", "")
            .withInt("key_type", INDEPENDENT)
            .navigation(this)
}
@JvmName("toCarGalleryOf")
fun toCarGallery(context: Context?, seriesId: Long, carId: Long, carName: String, seriesName: String) = context.toCarGallery(seriesId, carId, carName, seriesName)


/**
 * Uses the same CAR_IMAGES route as toCarGallery, but carries no car_id or key_type extra.
 */
fun Context?.toCarSeriesSummary(seriesId: Long, seriesName: String) {
    ARouter.getInstance().build(CAR_IMAGES)
            .withLong("series_id", seriesId)
            .withString("series_name", seriesName)
            .navigation(this)
}
@JvmName("toCarSeriesSummaryOf")
fun toCarSeriesSummary(context: Context?, seriesId: Long, seriesName: String) = context.toCarSeriesSummary(seriesId, seriesName)


fun Context?.toCarSeriesGallery(fromType: Int,
                                seriesName: String,
                                seriesId: Long,
                                carId: Long,
                                colorId: Long,
                                categoryId: Long,
                                carName: String,
                                titleCarName: String,
                                colorName: String,
                                position: Int,
                                imageSetModel: CarImageSetModel?) {
    // The cast to Parcelable? lets a null model through as a null extra; a non-null model must be
    // Parcelable at runtime.
    ARouter.getInstance().build(CAR_IMAGES_GALLERY)
        .withInt("key_from_type", fromType)
        .withLong("series_id", seriesId)
        .withString("series_name", seriesName)
        .withLong("car_id", carId)
        .withLong("color_id", colorId)
        .withLong("category_id", categoryId)
        .withString("car_name", carName)
        .withString("car_title__name", titleCarName)
        .withString("color_name", colorName)
        .withInt("key_position", position)
            .withParcelable("image_set_data", imageSetModel as Parcelable?)
        .navigation(this)
}
@JvmName("toCarSeriesGalleryOf")
fun toCarSeriesGallery(context: Context?, fromType: Int, seriesName: String, seriesId: Long, carId: Long, colorId: Long, categoryId: Long, carName: String,
                        titleCarName: String, colorName: String, position: Int, imageSetModel: CarImageSetModel?) =
        context.toCarSeriesGallery(fromType, seriesName, seriesId, carId, colorId, categoryId, carName, titleCarName, colorName, position, imageSetModel)


/**
 * Delegates with a null type and an empty gift URL, so neither extra is added.
 */
fun Context?.toCarSeriesInfo(seriesId: Long, seriesName: String) {
    toCarSeriesInfo(seriesId, seriesName, null, "")
}
@JvmName("toCarSeriesInfoOf")
fun toCarSeriesInfo(context: Context?, seriesId: Long, seriesName: String) = context.toCarSeriesInfo(seriesId, seriesName)


fun Context?.toCarSeriesInfo(seriesId: Long, seriesName: String, type: CarSeriesChannelType?) {
    toCarSeriesInfo(seriesId, seriesName, type, "")
}
/**
 * Both Java wrappers share the JVM name toCarSeriesInfoOf; they stay distinct because their
 * parameter lists differ.
 */
@JvmName("toCarSeriesInfoOf")
fun toCarSeriesInfo(context: Context?, seriesId: Long, seriesName: String, type: CarSeriesChannelType?) = context.toCarSeriesInfo(seriesId, seriesName, type)


/**
 * Passes a null type, so only the gift extra can be added.
 */
fun Context?.toCarSeriesInfo(seriesId: Long, seriesName: String, giftUrl: String) {
    toCarSeriesInfo(seriesId, seriesName, null, giftUrl)
}

/**
 * When demotion_series is non-null, it is read again, cast to String, and every ":id:" in it is
 * replaced by the series id. For example, ":id:/info" with seriesId 42 becomes "42/info", which
 * then opens in toWebView. Otherwise CAR_SERIES_INFO is opened.
 */
fun Context?.toCarSeriesInfo(seriesId: Long, seriesName: String, type: CarSeriesChannelType?, giftUrl: String = "") {
    if (sGetConfiguration<Any>("demotion_series") != null) {
        toWebView((sGetConfiguration<Any>("demotion_series") as String).replace(":id:", seriesId.toString(), false))
    } else {
        val postCard = ARouter.getInstance().build(CAR_SERIES_INFO).withLong("id", seriesId).withString("name", seriesName)
        // The default empty giftUrl leaves the gift key out entirely.
        if (giftUrl.isNotEmpty()) {
            postCard.withString("gift", giftUrl)
        }
        // Sends the enum's Int code; for example, CHANNEL_FORUM sends 4.
        if (type != null) {
            postCard.withInt("type", type.type)
        }
        postCard.navigation(this)
    }
}

/**
 * Compares the code with each constant's type in declaration order. Any unmatched code, such as 0
 * or 7, falls back to CHANNEL_CAR, so a result of CHANNEL_CAR does not prove the input was 1.
 */
fun getCarSeriesType(type: Int): CarSeriesChannelType {
    if (type == CarSeriesChannelType.CHANNEL_CAR.type) {
        return CarSeriesChannelType.CHANNEL_CAR
    } else if (type == CarSeriesChannelType.CHANNEL_RTATE.type) {
        return CarSeriesChannelType.CHANNEL_RTATE
    } else if (type == CarSeriesChannelType.CHANNEL_INFO.type) {
        return CarSeriesChannelType.CHANNEL_INFO
    } else if (type == CarSeriesChannelType.CHANNEL_FORUM.type) {
        return CarSeriesChannelType.CHANNEL_FORUM
    } else if (type == CarSeriesChannelType.CHANNEL_SALES.type) {
        return CarSeriesChannelType.CHANNEL_SALES
    } else if (type == CarSeriesChannelType.CHANNEL_DEALERS.type) {
        return CarSeriesChannelType.CHANNEL_DEALERS
    } else {
        return CarSeriesChannelType.CHANNEL_CAR
    }
}

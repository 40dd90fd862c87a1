/*
 * Defines the event name, property keys and value constants for share analytics. trackShare sends
 * one share event through the HookService registered as hook_sensor. It builds a map holding only
 * the arguments that are non-null and non-empty, then passes it to onHook as a Pair with the share
 * event name. If no such service is found, the call does nothing.
 */
package com.dorrorel.comp.share

import com.dorrorel.basic.hooks.HookService

import java.util.HashMap

import kotlin.Pair

const val SENSOR_SHARE = "share"


/**
 * 分享来源
 */
const val SOURCE_URL = "source_url"

/**
 * 分享类型:微信,微博等
 */
const val SHARE_TYPE = "share_type"

/**
 * 分享Id
 */
const val SHARE_ID = "shareId"

/**
 * 分享映射栏目类型 video 资讯
 */
const val SHARE_CLASS = "share_class"

/**
 * 分享状态
 */
const val SHARE_STATE = "share_state"


/**
 * 分享微博
 */
const val TYPE_WEIBO = "webo"

/**
 * 分享微信
 */
const val TYPE_WECHAT = "wechat"


/**
 * 分享微信小程序
 */
const val TYPE_WECHAT_APP = "wechat_app"


/**
 * 分享朋友圈
 */
const val TYPE_MOMENTS = "moments"

/**
 * 分享QQ
 */
const val TYPE_QQ = "qq"

/**
 * 分享QQ空间
 */
const val TYPE_QZONE = "qqzone"

/**
 * 复制链接
 */
const val TYPE_COPY = "copy"

/**
 * 小爬虫
 */
const val TYPE_XBB = "xbb"


/**
 * 视频
 */
const val VIDEO = "video"


/**
 * 文章图片
 */
const val PICTURE = "articleImage"

/**
 * 当当前状态为-1时,认定为异常分享(属于非正常渠道的分享类型)
 */
const val SHARE_DEFAULT = "-1"


/**
 * @param sourceUrl 分享来源
 * @param shareSenorType 分享类型 值为具体渠道
 * @param shareSensorClass 分享映射栏目类型 video 资讯
 * @param shareId 分享Id
 * @param shareSensorState 分享状态
 */
fun trackShare(
    sourceUrl: String?,
    shareSenorType: String?,
    shareSensorClass: String?,
    shareId: String?,
    shareSensorState: String?
) {
    val hookService = HookService.get("hook_sensor")
    hookService?.let { hookService ->
        val hashMap: HashMap<String, String> = HashMap()

        if (shareSenorType != null && shareSenorType.isNotEmpty()) {
            hashMap[SHARE_TYPE] = shareSenorType
        }
        if (shareSensorClass != null && shareSensorClass.isNotEmpty()) {
            hashMap.put(SHARE_CLASS, shareSensorClass)
        }

        if (shareId != null && shareId.isNotEmpty()) {
            hashMap.put(SHARE_ID, shareId)
        }


        // share_state is recorded only when the type equals TYPE_XBB. For example, type "xbb" with
        // state "1" adds it, while type "qq" with the same state leaves it out.
        if (shareSensorState != null && shareSensorState.isNotEmpty() && TYPE_XBB == shareSenorType) {
            //只有xbb类型,记录分享状态
            hashMap.put(SHARE_STATE, shareSensorState)
        }
        // isNullOrEmpty already rules out null here, so the non-null assertion below cannot throw.
        if (sourceUrl.isNullOrEmpty().not()) {
            hashMap.put(SOURCE_URL, sourceUrl!!)
        }

        hookService.onHook(
            Pair(
                SENSOR_SHARE, hashMap
            )
        )
    }
}

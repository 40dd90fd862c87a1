/*
 * Defines the integer codes passed as the type argument of inner-click callbacks, so a listener
 * can tell which part of a row was tapped. The codes run from 1 to 29 with no gaps or repeats, and
 * the IntDef list names each of them, so lint can flag a plain integer that is not one of them.
 * Source retention means the annotation exists only for such checks and is absent from compiled
 * code.
 */
package com.dorrorel.holder.listener

import android.support.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
        ItemClickType.FOCUS_IMAGE_CLICK,
        ItemClickType.FOCUS_IMAGE_SELECT,
        ItemClickType.CAR_SERIES_IMAGE_CLICK,
        ItemClickType.VIDEO_CLICK,
        ItemClickType.XBB_PARSE_URL,
        ItemClickType.XBB_FOCUS_CLICK,
        ItemClickType.XBB_CONTENT_CLICK,
        ItemClickType.POST_SHORT_IMAGE_CLICK,
        ItemClickType.POST_SHORT_IMAGE_CLICK_2,
        ItemClickType.LIVE_NOTIFY_CLICK,
        ItemClickType.REFRESH_CLICK,
        ItemClickType.HEAD_LINE_AD_CLICK,
        ItemClickType.HEAD_LINE_AD_DELETE_CLICK,
        ItemClickType.NEW_ENERGY_TOOLS_CLICK,
        ItemClickType.NEW_ENERGY_RECOMMEND_SERIES_CLICK,
        ItemClickType.POST_FOCUS_CLICK,
        ItemClickType.POST_MORE_CLICK,
        ItemClickType.USER_PORTRAIT_CLICK,
        ItemClickType.PUSH_USER_MORE_CLICK,
        ItemClickType.PUSH_USER_PORTRAIT_CLICK,
        ItemClickType.PUSH_USER_FOLLOW_CLICK,
        ItemClickType.TOPIC_CHECK_ALL_CLICK,
        ItemClickType.TOPIC_ITEM_CLICK,
        ItemClickType.FOCUS_LOGIN_CLICK,
        ItemClickType.FOCUS_NEWS_CLICK,
        ItemClickType.FOCUS_SCROOL_TO_TOP,
        ItemClickType.ARTICLE_VIDEO_CLICK,
        ItemClickType.ARTICLE_DYNAMIC_IMAGE_REPLY_CLICK,
        ItemClickType.ARTICLE_DYNAMIC_DELETE_CLICK
)
/**
 * Parameters tagged with this annotation are checked at build time only; at runtime the values are
 * ordinary Int constants.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ItemClickType {
    companion object {
        const val FOCUS_IMAGE_CLICK = 1
        const val FOCUS_IMAGE_SELECT = 2

        const val CAR_SERIES_IMAGE_CLICK = 3

        const val VIDEO_CLICK = 4

        /**
         * Raised from link spans in a post title, with the tapped URL as the extra argument.
         */
        const val XBB_PARSE_URL = 5
        const val XBB_FOCUS_CLICK = 6
        const val XBB_CONTENT_CLICK = 7

        const val POST_SHORT_IMAGE_CLICK = 8
        /**
         * BigImagePostHolder sends this value as the literal 9 rather than by name, along with the
         * tapped image URL and a one-item URL list.
         */
        const val POST_SHORT_IMAGE_CLICK_2 = 9

        const val LIVE_NOTIFY_CLICK = 10

        const val REFRESH_CLICK = 11

        const val HEAD_LINE_AD_CLICK = 12
        const val HEAD_LINE_AD_DELETE_CLICK = 13

        const val NEW_ENERGY_TOOLS_CLICK = 14
        const val NEW_ENERGY_RECOMMEND_SERIES_CLICK = 15

        const val POST_FOCUS_CLICK = 16
        const val POST_MORE_CLICK = 17

        const val USER_PORTRAIT_CLICK = 18

        const val PUSH_USER_MORE_CLICK = 19
        const val PUSH_USER_PORTRAIT_CLICK = 20
        const val PUSH_USER_FOLLOW_CLICK = 21

        const val TOPIC_CHECK_ALL_CLICK = 22
        const val TOPIC_ITEM_CLICK = 23

        const val FOCUS_LOGIN_CLICK = 24
        const val FOCUS_NEWS_CLICK = 25
        const val FOCUS_SCROOL_TO_TOP = 26

        const val ARTICLE_VIDEO_CLICK = 27
        const val ARTICLE_DYNAMIC_IMAGE_REPLY_CLICK = 28
        const val ARTICLE_DYNAMIC_DELETE_CLICK = 29
    }
}

/*
 * Styles the follow button pieces from a numeric follow status. The container background, the text
 * and color, and the plus icon are set by separate extensions. Each takes a nullable receiver and
 * returns without change when it is null. All three treat "not followed" and "been followed"
 * alike, as states where the user can still follow.
 */
package com.dorrorel.core.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorrorel.basic.ui.R

/**
 * 关注状态
 */

const val FOLLOW_STATUS_NOT_FOLLOW: Int = 0
/**
 * Statuses 2 and 3 describe the other user following back; only 1 and 3 count as the current user
 * following.
 */
const val FOLLOW_STATUS_FOLLOWED: Int = 1
const val FOLLOW_STATUS_BEEN_FOLLOW: Int = 2
const val FOLLOW_STATUS_FOLLOW_EACH: Int = 3

/**
 *设置关注、布局的样式、背景
 */
fun <T : ViewGroup> T?.setFollowContainerBgColor(context: Context?,
                                                 followStatus: Int,
                                                 notFollowColor: Int = R.color.basicui_bg_color_not_follow,
                                                 followColor: Int = R.drawable.drawable_grey_frame) {
    // A missing context or view makes the call a silent no-op.
    if (null == context || null == this) return
    when (followStatus) {
        // Every status other than 0 and 2, including unknown values, gets the followColor
        // background. That value is applied with setBackgroundResource, so it must be a drawable
        // resource id.
        FOLLOW_STATUS_NOT_FOLLOW, FOLLOW_STATUS_BEEN_FOLLOW ->
            setBackgroundColor(ContextCompat.getColor(context, notFollowColor))
        else ->
            setBackgroundResource(followColor)
    }

}

/**
 * 设置关注、文字 的文案内容、颜色
 */
fun <T : TextView> T?.setFollowTextView(context: Context,
    followStatus: Int,
    notFollowText: String = context.getString(R.string.basicui_text_text_add_focus),
    followText: String = context.getString(R.string.basicui_text_text_has_focus),
    followEachText: String = context.getString(R.string.basicui_text_text_follow_each_other),
    notFollowColor: Int = R.color.color_FF0088FF,
    followColor: Int = R.color.color_text_secondary) {
    if (this == null) return
    // There is no else branch, so an unknown status leaves the text and its color unchanged.
    when (followStatus) {
        FOLLOW_STATUS_NOT_FOLLOW, FOLLOW_STATUS_BEEN_FOLLOW -> {
            setTextColor(ContextCompat.getColor(context, notFollowColor))
            text = notFollowText
        }

        FOLLOW_STATUS_FOLLOWED -> {
            setTextColor(ContextCompat.getColor(context, followColor))
            text = followText
        }
        FOLLOW_STATUS_FOLLOW_EACH -> {
            setTextColor(ContextCompat.getColor(context, followColor))
            text = followEachText
        }
    }
}

/**
 * 设置关注、图标的图片内容
 */
fun <T : ImageView> T?.setFollowIcon(context: Context, followStatus: Int, followIcon: Int = R.drawable.ic_xbb_focus_selector) {
    // The icon shows only for statuses 0 and 2; for every other value it is hidden with GONE,
    // which frees its layout space.
    if (this != null) {
        when (followStatus) {
            FOLLOW_STATUS_NOT_FOLLOW, FOLLOW_STATUS_BEEN_FOLLOW -> {
                visibility = View.VISIBLE
                val notFollowIcon = ContextCompat.getDrawable(context, followIcon)
                setImageDrawable(notFollowIcon)
            }
            else -> visibility = View.GONE
        }
    }
}

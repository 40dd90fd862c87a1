/*
 * Maps an authentication level, or a VIP flag, to an icon on an ImageView: level 1 is personal and
 * level 2 is enterprise, in small or large size. Each setter does nothing when the view or context
 * is null.
 */
package com.dorrorel.core.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.dorrorel.basic.ui.R

fun Int?.isSelfMediaAuthentication(): Boolean {
    // Null counts as 0, so only 1 or 2 give true.
    val level = this ?: 0
    return level == 1 || level == 2
}

/**
 * Set self media authentication icon
 */
fun <T : ImageView> T?.setSelfMediaAuthenticationIcon(context: Context?, level: Int = 1, smallIcon: Boolean = true) {
    if (this != null && context != null) {
        if (level == 0) {
            // INVISIBLE keeps the view's layout space, unlike the GONE used by
            // setAuthenticationIcon.
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
            // Levels other than 1 and 2, such as 3 or -1, fall back to the personal icon.
            val drawableId = when (level) {
                1 -> if (smallIcon) R.drawable.ic_self_media_personal_v10 else R.drawable.ic_self_media_personal_v20
                2 -> if (smallIcon) R.drawable.ic_self_media_enterprise_v10 else R.drawable.ic_self_media_enterprise_v20
                else -> if (smallIcon) R.drawable.ic_self_media_personal_v10 else R.drawable.ic_self_media_personal_v20
            }
            setImageDrawable(ContextCompat.getDrawable(context, drawableId))
        }
    }
}
/**
 * The extension compiles to a static method with the same JVM signature, so this wrapper needs its
 * own name.
 */
@JvmName("setSelfMediaAuthenticationIconOf")
fun setSelfMediaAuthenticationIcon(view: ImageView?, context: Context?, level: Int = 1, smallIcon: Boolean = true) =
        view.setSelfMediaAuthenticationIcon(context, level, smallIcon)


/**
 * 设置认证图标
 *
 * @param context 上下文环境
 * @param mediaLevel 自媒体认证等级
 * @param isVip 是否车家号认证
 */
fun <T : ImageView> T?.setAuthenticationIcon(context: Context?, mediaLevel: Int? = 0, isVip: Boolean? = false, smallIcon: Boolean = true) {
    if (this != null && context != null) {
        visibility = View.VISIBLE
        // Media level outranks the VIP flag, only level 1 honours smallIcon, and with neither set
        // the view is GONE, freeing its space.
        when {
            mediaLevel == 1 -> setImageDrawable(ContextCompat.getDrawable(context, if (smallIcon) R.drawable.ic_self_media_personal_v10 else R.drawable.ic_self_media_personal_v20))
            mediaLevel == 2 -> setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_self_media_enterprise_v10))
            isVip == true -> setImageResource(R.drawable.ic_vip_user)
            else -> visibility = View.GONE
        }
    }
}

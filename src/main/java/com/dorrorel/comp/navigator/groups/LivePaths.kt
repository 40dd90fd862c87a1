/*
 * Opens the live detail screen, passing the live id as an int extra under live_id. A @JvmName
 * wrapper serves Java callers.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

const val LIVE_DETAIL_PATH = "/live/liveDetail"
const val KEY_LIVE_DETAIL_ID = "live_id"
fun Context?.toLiveDetail(liveId: Int) {
    ARouter.getInstance().build(LIVE_DETAIL_PATH)
            .withInt(KEY_LIVE_DETAIL_ID, liveId)
            .navigation(this)
}
@JvmName("toLiveDetailOf")
fun toLiveDetail(context: Context?, liveId: Int) = context.toLiveDetail(liveId)


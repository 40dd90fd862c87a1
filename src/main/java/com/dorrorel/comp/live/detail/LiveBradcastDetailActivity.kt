package com.dorrorel.comp.live.detail

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.live.comment.LiveCommentFragmentContainerActivity
import com.dorrorel.comp.navigator.groups.LIVE_DETAIL_PATH

/**
 * 直播详情（[LiveDetailContainerFragment]）的宿主；由路由 LIVE_DETAIL_PATH 打开，参数“live_id”为直播间id。
 */
@Route(path = LIVE_DETAIL_PATH)
class LiveBradcastDetailActivity : LiveCommentFragmentContainerActivity() {

    /** 由路由打开时Intent中没有Fragment类名。 */
    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: LiveDetailContainerFragment::class.java.name
}

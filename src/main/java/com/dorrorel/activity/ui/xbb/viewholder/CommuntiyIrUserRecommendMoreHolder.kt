/*
 * A list row with one tappable area. Binding attaches a click handler that forwards each tap to
 * the listener's onUserRefreshClick.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import io.reactivex.functions.Consumer

class CommuntiyIrUserRecommendMoreHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.layout_post_ir_user_more_item, parent, false)) {

    private val mRlMore: RelativeLayout by bindView(R.id.rl_more)

    var listener: CommunityUserListener<Any>? = null

    /**
     * The handler reads listener when the tap fires, so assigning it after binding still takes
     * effect. A null listener makes taps do nothing.
     */
    fun onBindData() {
        //刷新
        AppUtil.clicks(mRlMore, Consumer<Any> {
            listener?.onUserRefreshClick()
        })

    }
}

/*
 * Binds one recommended user into a small card. onBindData fills the avatar, name and VIP badge,
 * hides the recommend and post-count labels, styles the follow button through setFollowStatus, and
 * then wires the clicks. Taps are not handled here; they go to the listener with an action code.
 * The avatar area and the name share one code, and the follow button has its own. setFollowStatus
 * is public and touches only the follow views, so it can be called again to restyle them without a
 * full rebind.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.holder.listener.BaseFeedListener

class DynamicPushUserItemHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.holder_item_push_user_dynamic_item, parent, false)) {

    private val sdvUser: SimpleDraweeView by bindView(R.id.sdv_user)
    private val tvName: TextView by bindView(R.id.tv_name)

    private val ivFocus: ImageView by bindView(com.dorrorel.activity.R.id.iv_focus)
    private val tvFocus: TextView by bindView(com.dorrorel.activity.R.id.tv_focus)
    /**
     * Public, like mLlFollow, so code outside the holder can reach it, but onBindData hides it
     * again on every bind.
     */
    val mProgress: ProgressBar by bindView(com.dorrorel.activity.R.id.progress)
    val mLlFollow: LinearLayout by bindView(R.id.ll_follow)

    private val ivVip: ImageView by bindView(R.id.iv_vip)
    private val rlSdv: RelativeLayout by bindView(R.id.rl_sdv)

    private val tvRecommend: TextView by bindView(com.dorrorel.activity.R.id.tv_recommend)
    private val tvPostCount: TextView by bindView(R.id.tv_post_count)

    /**
     * The click lambdas read this at click time, so a listener assigned after binding still gets
     * taps, and while it is null, taps do nothing.
     */
    var listener: BaseFeedListener<BaseFeedEntity>? = null

    private var data: XbbPushUserInfo? = null

    /**
     * A null data returns without touching any view, so a recycled holder keeps the previous
     * user's content. rv and position are used only by the follow click.
     */
    fun onBindData(data: XbbPushUserInfo?, rv: RecyclerView?, position: Int) {
        data?.let {
            this.data = it
            mProgress.visibility = View.GONE
            sdvUser.setImageURI(it.icon)
            tvName.text = it.username
            ivVip.visibility = if (it.isVip) View.VISIBLE else View.GONE

            tvRecommend.visibility = View.GONE
            tvPostCount.visibility = View.GONE

            // A followStatus outside 0 to 3 matches no branch and leaves the follow views as the
            // previous bind left them.
            setFollowStatus(itemView.context, it.follow)
            bindClicks(it, rv, position)
        }
    }

    // 20: open the user, 21: follow the user
    private fun bindClicks(data: XbbPushUserInfo, rv: RecyclerView?, position: Int) {
        // Listeners are replaced on every bind, so each lambda captures this bind's data and
        // position, not those of an earlier item.
        rlSdv.setOnClickListener {
            listener?.onItemInnerClick(20, rlSdv, null, null, data)
        }

        tvName.setOnClickListener {
            listener?.onItemInnerClick(20, tvName, null, null, data)
        }

        mLlFollow.setOnClickListener {
            // Unlike the code-20 taps, this one also passes the holder itself, the RecyclerView
            // and the position.
            listener?.onItemInnerClick(21, mLlFollow, null, null, this@DynamicPushUserItemHolder, rv, position, data)
        }
    }

    /**
     * Status 2 looks the same as 0, with the add icon shown. Statuses 1 and 3 hide the icon and
     * use the grey frame, and they differ only in text.
     */
    fun setFollowStatus(context: Context, followStatus: Int) {
        when (followStatus) {
            0, 2 -> {
                ivFocus.visibility = View.VISIBLE
                tvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_xbb_add_focus)
                ivFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.drawable.ic_xbb_add_focus, com.dorrorel.activity.R.drawable.ic_xbb_add_focus))
                tvFocus.setTextColor(context.resources.getColor(com.dorrorel.activity.R.color.color_search_community_no_collect_txt))
                // Sets a plain color, while 1 and 3 set a drawable. Each call replaces the
                // previous background, so switching states leaves no old frame behind.
                mLlFollow.setBackgroundColor(context.resources.getColor(com.dorrorel.activity.R.color.color_search_community_no_collect_bg))
            }

            1 -> {
                ivFocus.visibility = View.GONE
                tvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_xbb_has_focus)
                tvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.drawable_grey_frame, com.dorrorel.activity.R.drawable.drawable_grey_frame))
            }

            3 -> {
                ivFocus.visibility = View.GONE
                tvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_follow_each_other)
                tvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.drawable_grey_frame, com.dorrorel.activity.R.drawable.drawable_grey_frame))
            }
        }
    }
}

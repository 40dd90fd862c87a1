/*
 * Fills one recommended-user card in the horizontal strip. onBindData sets the avatar, name, VIP
 * badge, recommendation text and post count from a PushUserResp, styles the follow button through
 * setFollowStatus, and then sets up three click targets. The adapter calls onBindData before it
 * assigns listener. This works because each click handler reads listener when it is tapped, not
 * when it is bound. The avatar area and the name both report code 20 with the user. The follow
 * area reports code 21 and also passes this holder, the RecyclerView and the position.
 */
package com.dorrorel.holder.postholder.pushuser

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
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedListener

class PushUserItemHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.holder_item_push_user_post_item, parent, false)) {
    private var pushUser: PushUserResp? = null
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv_user)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mIvFocus: ImageView by bindView(R.id.iv_focus)
    private val mTvFocus: TextView by bindView(R.id.tv_focus)
    /**
     * Unlike the other views this one is public, so the code-21 receiver can reach it through the
     * holder it is given; each successful bind hides the progress bar again.
     */
    val mProgress: ProgressBar by bindView(R.id.progress)
    val mLlFollow: LinearLayout by bindView(R.id.ll_follow)
    private val mIvVip: ImageView by bindView(R.id.iv_vip)
    private val mRlSdv: RelativeLayout by bindView(R.id.rl_sdv)
    private val mTvRecommend: TextView by bindView(R.id.tv_recommend)
    private val mTvPostCount: TextView by bindView(R.id.tv_post_count)

    var listener: BaseFeedListener<BaseFeedEntity>? = null

    fun onBindData(data: PushUserResp?, rv: RecyclerView?, position: Int) {
        // A null item changes nothing, so a recycled view keeps the previous user's content and
        // click handlers.
        if (data != null) {
            pushUser = data
            mProgress.visibility = View.GONE
            mSdv.setImageURI(data.avatar)
            mTvName.text = data.userName
            mIvVip.visibility = if (data.isVip) View.VISIBLE else View.GONE
            mTvRecommend.text = data.recommend
            // postCount is passed as the format argument of that string resource.
            mTvPostCount.text = itemView.context.getString(R.string.text_post_publish_count, data.postCount)
            setFollowStatus(itemView.context, data.isFollowed)
            bindClickListeners(data, rv, position)
        }
    }

    /**
     * The handlers are replaced on every bind, so each one holds the current data and position
     * rather than those of a user this recycled view showed before.
     */
    private fun bindClickListeners(data: PushUserResp, rv: RecyclerView?, position: Int) {
        mRlSdv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemInnerClick(20, mRlSdv, null, null, data)
            }
        })
        mTvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemInnerClick(20, mTvName, null, null, data)
            }
        })
        mLlFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemInnerClick(21, mLlFollow, null, null, this@PushUserItemHolder, rv, position, data)
            }
        })
    }

    /**
     * 设置关注状态样式
     */
    fun setFollowStatus(context: Context, followStatus: Int) {
        // Values 0 and 2 get the same unfollowed styling, and 1 and 3 differ only in their text.
        // Any other value matches no branch and leaves the icon, text, colors and background from
        // the last bind, so a recycled row can show another user's state.
        when (followStatus) {
            0, 2 -> {
                // 未关注
                mIvFocus.visibility = View.VISIBLE
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context,
                        R.drawable.ic_xbb_add_focus,
                        R.drawable.ic_xbb_add_focus))
                // This branch sets a plain background color, while the other branches set a
                // background resource; either one replaces whatever the last bind applied.
                mTvFocus.setTextColor(context.resources.getColor(R.color.color_search_community_no_collect_txt))
                mLlFollow.setBackgroundColor(context.resources.getColor(R.color.color_search_community_no_collect_bg))
            }
            1 -> {
                // 已关注
                mIvFocus.visibility = View.GONE
                mTvFocus.text = context.resources.getText(R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_secondary,
                        R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.drawable_grey_frame,
                        R.drawable.drawable_grey_frame))
            }
            3 -> {
                // 互相关注
                mIvFocus.visibility = View.GONE
                mTvFocus.text = context.resources.getText(R.string.text_follow_each_other)
                mTvFocus.setTextColor(ThemeUtil.getColor(context,
                        R.attr.color_text_secondary,
                        R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.drawable_grey_frame,
                        R.drawable.drawable_grey_frame))
            }
        }
    }
}

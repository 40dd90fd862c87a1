/*
 * Binds one recommended-user card: avatar, name, VIP badge, recommendation text, post count and a
 * follow button whose look depends on the follow status. onBindData stores the entity, fills the
 * views, then calls setFollowStatus and bindClicks in that order. Taps on the avatar area or the
 * name go to onPictureClick. A tap on the follow area calls onFollowClick with this holder, the
 * list and the bound position, so the receiver can reach the public progress bar, the follow view
 * and setFollowStatus.
 */
package com.dorrorel.activity.ui.xbb.viewholder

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
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.PostIrUserEntity

import io.reactivex.functions.Consumer

class CommunityIrUserItemHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.holder_item_push_user_post_item, parent, false)) {

    var listener: CommunityUserListener<Any>? = null
    private var postIrUser: PostIrUserEntity? = null
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv_user)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mIvFocus: ImageView by bindView(com.dorrorel.activity.R.id.iv_focus)
    private val mTvFocus: TextView by bindView(com.dorrorel.activity.R.id.tv_focus)
    val mProgress: ProgressBar by bindView(com.dorrorel.activity.R.id.progress)
    val mLlFollow: LinearLayout by bindView(R.id.ll_follow)
    private val mIvVip: ImageView by bindView(R.id.iv_vip)
    private val mRlSdv: RelativeLayout by bindView(R.id.rl_sdv)
    private val mTvRecommend: TextView by bindView(com.dorrorel.activity.R.id.tv_recommend)
    private val mTvPostCount: TextView by bindView(R.id.tv_post_count)

    fun onBindData(context: Context, data: PostIrUserEntity, rv: RecyclerView?, position: Int) {
        postIrUser = data
        // Hidden on every bind so a recycled card does not keep showing progress from an earlier
        // row.
        mProgress.visibility = View.GONE
        mSdv.setImageURI(postIrUser?.avatar)
        mTvName.text = postIrUser?.userName
        mIvVip.visibility = if (data.isVip) View.VISIBLE else View.GONE

        mTvRecommend.text = data.recommend
        // Formats the count into the text_post_publish_count string resource, so the wording
        // around the number comes from resources.
        mTvPostCount.text = context.getString(com.dorrorel.activity.R.string.text_post_publish_count, data.postCount)

        // 关注状态
        setFollowStatus(context, data.followStatus)
        // 绑定点击
        bindClicks(data, rv, position)
    }

    /**
     * Listeners are registered again on each bind through AppUtil.clicks. The lambdas capture this
     * bind's data and position, so a click reports the entity and position from the most recent
     * bind.
     */
    private fun bindClicks(data: PostIrUserEntity, rv: RecyclerView?, position: Int) {
        AppUtil.clicks(mRlSdv, Consumer<Any> {
            listener?.onPictureClick(data)
        })
        AppUtil.clicks(mTvName, Consumer<Any> {
            listener?.onPictureClick(data)
        })
        AppUtil.clicks(mLlFollow, Consumer<Any> {
            // Passes this holder so the receiver can reach this row's views and call
            // setFollowStatus on it.
            listener?.onFollowClick(this, rv, position, data)
        })

    }

    /**
     * 关注状态
     */
    fun setFollowStatus(context: Context, followStatus: Int) {
        // Each handled branch sets the icon visibility, text, text color and background, because a
        // recycled card may still show another state. Status values other than 0 to 3 match no
        // branch and leave the views as the previous binding left them.
        when (followStatus) {
        // 未关注
            0, 2 -> {
                // Made visible again here because the branches for status 1 and 3 hide the icon.
                mIvFocus.visibility = View.VISIBLE
                mTvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_add_focus,
                        com.dorrorel.activity.R.drawable.ic_xbb_add_focus))
                mTvFocus.setTextColor(context.resources
                        .getColor(com.dorrorel.activity.R.color.color_search_community_no_collect_txt))
                // Uses a plain color here, while the other branches set a drawable resource;
                // either call replaces the previous background.
                mLlFollow.setBackgroundColor(context.resources
                        .getColor(com.dorrorel.activity.R.color.color_search_community_no_collect_bg))
            }
        // 已经关注
            1 -> {
                mIvFocus.visibility = View.GONE
                mTvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.drawable_grey_frame,
                        com.dorrorel.activity.R.drawable.drawable_grey_frame))
            }
        // 相互关注
            3 -> {
                mIvFocus.visibility = View.GONE
                mTvFocus.text = context.resources.getText(com.dorrorel.activity.R.string.text_follow_each_other)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary))
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.drawable_grey_frame,
                        com.dorrorel.activity.R.drawable.drawable_grey_frame))
            }
        }
    }
}

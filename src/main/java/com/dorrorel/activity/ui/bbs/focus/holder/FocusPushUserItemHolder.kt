/*
 * Shows one recommended user in a RecyclerView list: avatar, name, verification badge,
 * recommendation text and a follow button whose look depends on an integer follow state.
 * onBindView fills the views from a PushUserResp and attaches three click listeners. Each listener
 * forwards a tap to a BaseFeedListener with an action code, the tapped view and the current
 * adapter position. While a follow request is pending, showFocusLoading and hideFocusLoading swap
 * the button's label and icon for a progress view, and setFollowData draws the button for the
 * resulting state.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setAuthenticationIcon
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.listener.BaseFeedListener

class FocusPushUserItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_login_focus_push_user,parent,false)) {
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mIvVip: ImageView by bindView(R.id.iv_vip)
    private val mTextName: TextView by bindView(R.id.text_name)
    private val mTextTime: TextView by bindView(R.id.text_time)
    private val mIvFocus: ImageView by bindView(R.id.iv_focus)
    private val mTvFocus: TextView by bindView(R.id.tv_focus)
    /**
     * Internal rather than private so the nested click listeners can pass this view, mLayoutName
     * and mAvatar as the click target.
     */
    internal val mLlFocus: FrameLayout by bindView(R.id.ll_focus)
    private val mRlFanFollowProgress: RelativeLayout by bindView(R.id.rl_fan_follow_progress)
    internal val mLayoutName: RelativeLayout by bindView(R.id.layout_name)
    internal val mAvatar: FrameLayout by bindView(R.id.frame)
    private val mRlUser: LinearLayout by bindView(R.id.rl_user)
    private val mViewBottom: View by bindView(R.id.view_bottom)
    /**
     * With null data nothing is set, so a recycled holder keeps the previous row's text, images
     * and listeners.
     */
    fun onBindView(data: PushUserResp?, listener: BaseFeedListener<BaseFeedEntity>?) {
        data?.let {
            mSdv.setImageURI(data.avatar)
            mTextName.text = data.userName
            mIvVip.setAuthenticationIcon(itemView.context, data.mediaType, data.isVip)
            mTextTime.text = data.recommend
            setFollowData(data.isFollowed)
            // New listeners are created on every bind and replace those left from the row this
            // holder showed before.
            mLlFocus.setOnClickListener(FocusClickListener(data, this,data,listener))
            mLayoutName.setOnClickListener(FanFollowProgressClickListener(data, this,data,listener))
            mAvatar.setOnClickListener(AvatarClickListener(data, this,data,listener))
        }

    }
    /**
     * Hides both label and icon and shows the progress view; hideFocusLoading reverses exactly
     * these three visibilities.
     */
    fun showFocusLoading(){
        mTvFocus.visibility = View.GONE
        mIvFocus.visibility = View.GONE
        mRlFanFollowProgress.visibility = View.VISIBLE
    }
    /**
     * Makes the icon visible whatever the follow state. In state 3, where setFollowData hides the
     * icon, it stays shown until setFollowData runs again.
     */
    fun hideFocusLoading(){
        mTvFocus.visibility = View.VISIBLE
        mIvFocus.visibility = View.VISIBLE
        mRlFanFollowProgress.visibility = View.GONE
    }
    /**
     * Unlike the other two listeners, this one sends action code 21 and passes the holder itself
     * ahead of the data, so the receiver gets a reference to this row's views and methods.
     */
    internal class FocusClickListener(private val data: PushUserResp, private val holder: FocusPushUserItemHolder, private val item: PushUserResp,private val listener: BaseFeedListener<BaseFeedEntity>?) : View.OnClickListener {
        override fun onClick(view: View) {
            // adapterPosition is read when the tap happens, not at bind time, so it reflects moves
            // made since binding. It can be RecyclerView.NO_POSITION while a layout update is
            // pending.
            listener?.onItemInnerClick(21,holder.mLlFocus,holder.adapterPosition,null,holder,data)
        }
    }

    /**
     * Name taps and avatar taps both send action code 20 with the data but no holder, so only the
     * click view tells them apart.
     */
    internal class FanFollowProgressClickListener(private val data: PushUserResp, private val holder: FocusPushUserItemHolder, private val item: PushUserResp,private val listener: BaseFeedListener<BaseFeedEntity>?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onItemInnerClick(20,holder.mLayoutName,holder.adapterPosition,null,data)
        }
    }
    internal class AvatarClickListener(private val data: PushUserResp, private val holder: FocusPushUserItemHolder, private val item: PushUserResp,private val listener: BaseFeedListener<BaseFeedEntity>?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onItemInnerClick(20,holder.mAvatar,holder.adapterPosition,null,data)
        }
    }


    // 0 and 2: not followed, 1: followed, 3: following each other
    fun setFollowData(followState: Int) {
        val context = itemView.context
        // Values outside 0 to 3 match no branch and leave the button as the last bind set it. For
        // example, followState 3 sets the mutual-follow text in the secondary dark color and hides
        // the icon.
        when (followState) {
            0, 2 -> {
                mTvFocus.text = context.resources.getText(R.string.text_xbb_add_focus)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focus_selector, R.drawable.ic_xbb_focus_selector))
                mIvFocus.visibility = View.VISIBLE
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
            1 -> {
                mIvFocus.visibility = View.VISIBLE
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_focused_single, R.drawable.ic_xbb_focused_single))

                mIvFocus.visibility = View.VISIBLE
                mTvFocus.text = context.resources.getText(R.string.text_xbb_has_focus)
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
            }
            3 -> {
                mTvFocus.text = context.resources.getText(R.string.text_follow_each_other)
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus))
                mIvFocus.visibility = View.GONE
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
            }
        }
    }
}

/*
 * Binds one SelfMediaHotShotItem into a row showing an avatar, name, formatted fan count,
 * description, verification icon and a follow button. onBindView fills the texts and images,
 * toggles a progress overlay from isFollowShowLoading, and then calls setFocusData. setFocusData
 * needs both a context and an item, and styles the button from followStatus and the login state.
 * Button taps are passed to the listener along with the bound item.
 */
package com.dorrorel.comp.self.media.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaHotShotAdapter
import com.dorrorel.comp.self.media.data.SelfMediaHotShotItem
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon

class SelfMediaHotShotHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_hot_shot, parent, false)) {

    /**
     * The divider is set before the null check, so even a null item updates it.
     */
    fun onBindView(context: Context?, data: SelfMediaHotShotItem?, isHide : Boolean, listener : SelfMediaHotShotAdapter.OnItemHotShotClick ?) {
        // The divider is hidden or shown again on every bind.
        mLine.visibility = if (isHide) View.GONE else View.VISIBLE
        if (data != null) {
            mTvName.text = data.name
            // With a null context the fan count text becomes null. Otherwise the string resource
            // is used as a format pattern with fansNum as its only argument.
            mTvFocusNum.text = context?.getString(R.string.self_media_hot_shot_focus_num)?.run {
                String.format(this,data.fansNum)
            }
            mTvDesc.text = data.desc
            //logo显示
            mIvIcon.setSelfMediaAuthenticationIcon(context, data.type, false)

            // Visibility is set in both branches, so a reused row never keeps a stale overlay.
            if (data.isFollowShowLoading) {
                mRlProgress.visibility = View.VISIBLE
            } else {
                mRlProgress.visibility = View.GONE
            }

            mSdv.setImageURI(data.icon)

        }
        // setFocusData takes non-null parameters, so it is skipped when either is missing, and the
        // button then keeps its previous style.
        if (context != null && data != null){
            setFocusData(context,data)
        }
        // The tap handler is attached even when data is null, and in that case it passes null to
        // onFocusClick.
        mLlFocus.setOnClickListener {
            listener?.onFocusClick(data)
        }
    }

    /**
     * When the logged-in user's own uid matches the item, the button is made INVISIBLE, so it
     * still takes up its space. Otherwise it is shown: status 0 or 2 shows the add text with an
     * icon in blue, while 1 and 3 hide the icon and use secondary text on a white background. Any
     * other value leaves the text, icon and background from the previous bind.
     */
    fun setFocusData(context: Context,data: SelfMediaHotShotItem) {
        val followStatus = data.followStatus
        val loginUtil = LoginUtil.getInstance()
        if (loginUtil.checkLogin() && loginUtil.checkSelf(data.uid.toLong())) {
            mLlFocus.visibility = View.INVISIBLE
        } else {
            mLlFocus.visibility = View.VISIBLE
            when (followStatus) {
                0,2 -> {
                    mTvFocus.text = context.getText(R.string.self_media_add_focus)
                    mIvFocus.visibility = View.VISIBLE
                    mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_xbb_add_focus, R.drawable.ic_xbb_focus_selector))
                    mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal,R.color.color_blue_normal))
                    mLlFocus.background = context.resources.getDrawable(R.drawable.self_media_bg_focus_blue)
                }
                1 -> {
                    mIvFocus.visibility = View.GONE
                    mTvFocus.text = context.getText(R.string.self_media_focus_single)
                    mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark,R.color.color_text_secondary_dark))
                    mLlFocus.background = context.resources.getDrawable(R.drawable.self_media_bg_focus_white)
                }
                3 -> {
                    mTvFocus.text = context.getText(R.string.self_media_focus_each_other)
                    mIvFocus.visibility =View.GONE
                    mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark,R.color.color_text_secondary_dark))
                    mLlFocus.background = context.resources.getDrawable(R.drawable.self_media_bg_focus_white)
                }
            }
        }
    }

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)

    private val mIvIcon: ImageView by bindView(R.id.iv_icon)


    private val mTvName: TextView by bindView(R.id.tv_name)

    private val mTvFocusNum: TextView by bindView(R.id.tv_focus_num)

    private val mTvDesc: TextView by bindView(R.id.tv_desc)

    private val mLlFocus: FrameLayout by bindView(R.id.ll_focus)

    private val mIvFocus: ImageView by bindView(R.id.iv_focus)

    private val mTvFocus: TextView by bindView(R.id.tv_focus)

    private val mRlProgress: RelativeLayout by bindView(R.id.rl_fan_follow_progress)

    private val mLine: View by bindView(R.id.line)
}

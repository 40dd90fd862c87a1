/*
 * Fills one recommended-user row with avatar, name, level, VIP badge and a follow label whose text
 * and colour depend on the entity's follow code. bindData keeps the entity in mData, resets the
 * follow button and spinner, then registers two click handlers that only post events to the
 * default EventBus. Tapping the user row asks for that user's home page. Tapping the follow area
 * of a user not yet followed swaps the button for the progress view and posts an attention request
 * with the uid.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.Event.RecommendUserEvent
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.PushUserEntity

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class RecommendContentHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_user_content, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sd_fan_follow)
    private val mIvVip: ImageView by bindView(com.dorrorel.bbs.R.id.iv_vip)
    private val mTvName: TextView by bindView(com.dorrorel.bbs.R.id.tv_name)
    private val mTvLevel: TextView by bindView(com.dorrorel.bbs.R.id.tv_level)
    private val mRlProgress: RelativeLayout by bindView(R.id.rl_fan_follow_progress)
    private val mTvFollow: TextView by bindView(R.id.tv_follow)
    private val mRlUser: RelativeLayout by bindView(R.id.rl_user)
    private val mLLFanFollow: LinearLayout by bindView(R.id.ll_fan_follow)

    private var mData: PushUserEntity? = null

    fun bindData(context: Context, pushUserEntity: PushUserEntity) {
        // Visibility is reset on every bind because a recycled holder may still show the spinner
        // left by an earlier follow tap.
        mLLFanFollow.visibility = View.VISIBLE
        mRlProgress.visibility = View.GONE
        mData = pushUserEntity
        mSdv.setImageURI(pushUserEntity.icon)
        mTvName.text = pushUserEntity.userName
        mTvLevel.text = pushUserEntity.xbbLevel
        //设置关注状态 0=>未关注 1=>已关注 2=> 粉丝 3 互相关注
        if (pushUserEntity.follow == 0) {
            // Codes 0 and 2 share the add-follow label, and a code outside 0 to 3 keeps whatever
            // text the previously bound row had.
            mTvFollow.text = context.getString(R.string.text_add_follow)
        } else if (pushUserEntity.follow == 1) {
            mTvFollow.text = context.getString(R.string.text_already_followed)
        } else if (pushUserEntity.follow == 2) {
            mTvFollow.text = context.getString(R.string.text_add_follow)
        } else if (pushUserEntity.follow == 3) {
            mTvFollow.text = context.getString(R.string.text_follow_each_other)
        }
        //设置follow颜色
        if (pushUserEntity.follow == 0 || pushUserEntity.follow == 2) {
            // Uses the same 0-or-2 split as the follow click handler, so blue marks exactly the
            // rows whose tap does something; any other code gets the secondary colour.
            mTvFollow.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
        } else {
            mTvFollow.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark))
        }
        //设置是否显示vip
        mIvVip.visibility = if (pushUserEntity.isVip) View.VISIBLE else View.GONE

        AppUtil.clicks(mRlUser, Consumer<Any> {
            // The handlers read mData rather than the parameter, so they act on the entity bound
            // most recently.
            EventBus.getDefault().post(RecommendUserEvent.JumpHomePageEvent(mData?.uid.toString() , mData?.userName))
        })

        AppUtil.clicks(mLLFanFollow, Consumer<Any> {
            if (mData?.follow == 0 || mData?.follow == 2) {
                // The button stays hidden and the spinner visible until the next bindData resets
                // them.
                mLLFanFollow.visibility = View.GONE
                mRlProgress.visibility = View.VISIBLE
                EventBus.getDefault().post(mData?.let { RecommendUserEvent.Attention(it.uid) })
            }
        })
    }
}

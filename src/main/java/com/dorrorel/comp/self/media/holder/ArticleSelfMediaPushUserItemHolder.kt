/*
 * Binds one pushed-user card: avatar, authentication icon, name, description and a follow button.
 * The button's look comes from a followStatus value held in the holder. Taps on the card or on the
 * follow button go to the listener. The follow tap also passes this holder, the RecyclerView and
 * the position, so outside code can later call setNewFollowStatus. That call stores the new
 * status, sends a tracking event and repaints through setFollowColor.
 */
package com.dorrorel.comp.self.media.holder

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
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.data.SelfMediaUserPush
import com.dorrorel.comp.self.media.attentionEventTrack
import com.dorrorel.comp.self.media.cancelAttentionEventTrack
import com.dorrorel.core.utils.setFollowContainerBgColor
import com.dorrorel.core.utils.setFollowIcon
import com.dorrorel.core.utils.setFollowTextView
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon

class ArticleSelfMediaPushUserItemHolder constructor(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_article_push_user_item, parent, false)) {

    /**
     * This is stored by onBindView. setFollowColor does nothing while it is null.
     */
    private var context: Context? = null
    private var followStatus: Int = 0

    private val mSdvUser: SimpleDraweeView by bindView<SimpleDraweeView>(R.id.sdv_user)
    private val mIvIcon: ImageView by bindView<ImageView>(R.id.iv_icon)
    private val mTvName: TextView by bindView<TextView>(R.id.tv_name)
    private val mTvRecommend: TextView by bindView<TextView>(R.id.tv_recommend)
    val mFollowContainer: LinearLayout by bindView<LinearLayout>(R.id.ll_follow)
    private val mIvFocus: ImageView by bindView<ImageView>(R.id.iv_focus)
    private val mTvFollow: TextView by bindView<TextView>(R.id.tv_focus)
    val mProgress: ProgressBar by bindView<ProgressBar>(R.id.progress)
    private val mContainer: RelativeLayout by bindView<RelativeLayout>(R.id.rl_container)

    fun onBindView(context: Context?, recyclerView: RecyclerView, position: Int, data: SelfMediaUserPush?, l: ArticleSelfMediaAdapter.OnArticleSelfMediaListener?) {
        // The progress bar is hidden before the null check, so it is hidden even when binding
        // stops early.
        mProgress.visibility = View.GONE
        this.context = context
        if (context == null || data == null) return
        this.followStatus = data.followStatus
        mSdvUser.setImageURI(data.headImage)
        setSelfMediaAuthenticationIcon(mIvIcon, context, data.icon, false)
        mTvName.text = data.name
        mTvRecommend.text = data.desc
        setFollowColor()

        mContainer.setOnClickListener {
            // If click() returns null, the listener is not called.
            val view = it.click()
            l?.run {
                view?.let { clickedView ->
                    onHomePageClick(clickedView, data.uid, data.name)
                }
            }
        }
        mFollowContainer.setOnClickListener {
            val view = it.click()
            l?.run {
                view?.let { clickedView ->
                    onFollowClick(clickedView, this@ArticleSelfMediaPushUserItemHolder, recyclerView, position, data)
                }
            }
        }
    }

    /**
     * Repaints the container background, text and icon from followStatus. It is called on bind and
     * after each status change.
     */
    fun setFollowColor() {
        context?.run {
            mFollowContainer.setFollowContainerBgColor(this, followStatus)
            mTvFollow.setFollowTextView(this, followStatus)
            mIvFocus.setFollowIcon(this, followStatus)
        }
    }

    /**
     * A status of 1 sends the attention event. Any other value sends the cancel event.
     */
    fun setNewFollowStatus(followStatus: Int) {
        this.followStatus = followStatus
        if (this.followStatus == 1) {
            attentionEventTrack("mediaChannel")
        } else {
            cancelAttentionEventTrack("mediaChannel")
        }
        setFollowColor()
    }
}

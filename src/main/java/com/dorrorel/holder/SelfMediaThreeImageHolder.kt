/*
 * Binds a self-media feed item into a RecyclerView row: title, up to three images, author portrait
 * and name, comment count, authentication icon and a top marker. onBindView returns on null data,
 * otherwise wires clicks through initClick before filling the views. Tapping the image container
 * or the author name goes through openPersonalPage, which records tracking around navigating to
 * the author's page.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.core.utils.setSelfMediaAuthenticationIcon
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.utils.setTvCount
import com.dorrorel.holder.utils.trackAppClick

class SelfMediaThreeImageHolder(parent: ViewGroup) : BaseFeedHolder<SelfMediaEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_self_media_three_image, parent, false)) {

    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mSdv1: SimpleDraweeView by bindView(R.id.sdv_1)
    private val mSdv2: SimpleDraweeView by bindView(R.id.sdv_2)
    private val mSdv3: SimpleDraweeView by bindView(R.id.sdv_3)
    private val mSdvPortrait: SimpleDraweeView by bindView(R.id.sdv_portrait)
    private val mIvIcon: ImageView by bindView(R.id.iv_icon)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mTvComments: TextView by bindView(R.id.tv_comments)
    private val mSdvContainer: RelativeLayout by bindView(R.id.rl_sdv)
    private val mTvTop: TextView by bindView(R.id.tv_top)

    /**
     * Adds two click targets on top of the base setup, both opening the author page for the data
     * passed to this call; each opens only when the view's click() extension returns non-null.
     */
    override fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, data: SelfMediaEntity) {
        super.initClick(adapter, listener, data)

        mSdvContainer.setOnClickListener {
            if (it.click() != null) {
                openPersonalPage(it.context, data)
            }
        }

        mTvName.setOnClickListener {
            if (it.click() != null) {
                openPersonalPage(it.context, data)
            }
        }
    }

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {

        val context = itemView.context

        // With null data nothing is wired or filled, so the row keeps whatever it last showed.
        if (data == null)
            return

        initClick(adapter, listener, data)

        mTvTitle.text = data.title

        // Each slot is set only when the list reaches its index: two URLs fill sdv_1 and sdv_2 and
        // leave sdv_3 untouched, and a null list sets none.
        val imageList = data.imageUrlList
        if (imageList != null) {
            if (imageList.isNotEmpty())
                mSdv1.setImageURI(imageList[0])
            if (imageList.size > 1)
                mSdv2.setImageURI(imageList[1])
            if (imageList.size > 2)
                mSdv3.setImageURI(imageList[2])
        }

        mSdvPortrait.setImageURI(data.headPortrait)
        mTvName.text = data.userName
        mTvComments.setTvCount(data)
        mIvIcon.setSelfMediaAuthenticationIcon(context, data.mediaType)
        // Both branches set visibility, so a recycled row does not keep the marker from an earlier
        // item.
        if (data.isTop) {
            mTvTop.visibility = View.VISIBLE
        } else {
            mTvTop.visibility = View.GONE
        }

        // Passes the fixed value 17 where the other feed holders pass data.type.
        footPrint(context, 17, data.id, mTvTitle)
    }

    private fun openPersonalPage(context: Context, entity: SelfMediaEntity) {
        // Tracking always names the image container as the view, even when the name was tapped,
        // and reads the adapter position at click time.
        trackFeedClick(mSdvContainer, 3, adapterPosition, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)

        // The numeric uid is turned into a string for navigation, and the app click is recorded
        // only after the page is opened.
        context.personalPage(entity.uid.toString(), entity.userName)
        trackAppClick("mediaUser")
    }
}

/*
 * Binds one self-media feed entry, showing its title, first image, author portrait, name, comment
 * count, verification icon and a pinned label. When data is null, onBindView changes nothing.
 * Otherwise it first registers click handlers through initClick, which keeps the base-class
 * handlers and adds author-page handlers on the image container and on the name. Both author
 * handlers call one helper, which records a feed-click event, opens the personal page for the
 * author's uid and then records an app-click event.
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

class SelfMediaSingleImageHolder(parent: ViewGroup) : BaseFeedHolder<SelfMediaEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_self_media_single_image, parent, false)) {
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mSdvPortrait by bindView<SimpleDraweeView>(R.id.sdv_portrait)
    private val mIvIcon by bindView<ImageView>(R.id.iv_icon)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvComments by bindView<TextView>(R.id.tv_comments)
    private val mSdvContainer by bindView<RelativeLayout>(R.id.rl_sdv)
    private val mTvTop by bindView<TextView>(R.id.tv_top)

    /**
     * args is not read by this override.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: SelfMediaEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val ct = itemView.context
        if (data != null) {
            initClick(adapter, listener, data)
            mTvTitle.text = data.title
            // The size check guards get(0), and a null list counts as zero. With no images, the
            // recycled view keeps its previous picture.
            if ((data.imageUrlList?.size ?: 0) > 0) {
                mSdv.setImageURI(data.imageUrlList?.get(0))
            }

            mSdvPortrait.setImageURI(data.headPortrait)

            mTvName.text = data.userName

            mTvComments.setTvCount(data)

            mIvIcon.setSelfMediaAuthenticationIcon(ct, data.mediaType)

            // Both branches are needed because views are recycled. Without the GONE branch, a cell
            // that last showed a pinned entry would keep the label visible.
            if (data.isTop) {
                mTvTop.visibility = View.VISIBLE
            } else {
                mTvTop.visibility = View.GONE
            }
            footPrint(ct, 17, data.id, mTvTitle)
        }
    }

    private fun openPersonalPage(context: Context, data: SelfMediaEntity) {
        // The container view and the current adapterPosition are always passed here, even when the
        // tap landed on the name.
        trackFeedClick(mSdvContainer, 3, adapterPosition, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
        personalPage(context, data.uid.toString(), data.userName)
        trackAppClick("mediaUser")
    }

    override fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, data: SelfMediaEntity) {
        // The super call comes first so the base-class click handling stays in place before the
        // author-page handlers are added.
        super.initClick(adapter, listener, data)
        mSdvContainer.setOnClickListener {
            // When click(it) returns null, the tap is dropped before any tracking or navigation
            // happens.
            if (click(it) == null) return@setOnClickListener

            openPersonalPage(it.context, data)
        }

        mTvName.setOnClickListener {
            if (click(it) == null) return@setOnClickListener

            openPersonalPage(it.context, data)
        }
    }
}

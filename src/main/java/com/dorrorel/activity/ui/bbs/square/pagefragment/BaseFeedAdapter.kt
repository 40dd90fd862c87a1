/*
 * Base adapter for feed lists that mixes in four ad item kinds, keyed by the negative view types
 * -1 to -4. The init block registers a layout for each ad type, and onCreateDefViewHolder builds
 * the matching ad holder. Subclasses call onBindView for items they do not bind themselves. It
 * casts the holder to the ad holder of the same type and binds it with the shared listener.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.AdBigImageHolder
import com.dorrorel.holder.AdSingleImageHolder
import com.dorrorel.holder.AdThreeImagesHolder
import com.dorrorel.holder.AdXtvHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

/**
 * Desc: 广场Feed Adapter基类
 */
abstract class BaseFeedAdapter<T : BaseFeedEntity>(
        listener: BaseFeedListener<BaseFeedEntity>, data: List<T>?) : LoadMoreAdapter<T, BaseViewHolder>(data) {

    /**
     * Listener handed to every ad holder on bind; SquarePageAdapter also passes it to its own post
     * and marker holders.
     */
    protected var mListener: BaseFeedListener<BaseFeedEntity>

    init {
        mListener = listener
        // 广告条目类型：-1 大图，-2 单图，-3 三图，-4 视频
        addItemType(-1, R.layout.item_ad_big_image)
        addItemType(-2, R.layout.item_ad_single_image)
        addItemType(-3, R.layout.item_ad_three_images)
        addItemType(-4, R.layout.item_ad_xtv)
    }

    /**
     * Builds ad holders for types -1 to -4 and hands any other type to the base adapter, so
     * subclasses override this and delegate here for the ad types.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        -4 -> AdXtvHolder<BaseFeedEntity>(parent)
        -3 -> AdThreeImagesHolder<BaseFeedEntity>(parent)
        -2 -> AdSingleImageHolder<BaseFeedEntity>(parent)
        -1 -> AdBigImageHolder<BaseFeedEntity>(parent)
        else -> super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * The cast relies on onCreateDefViewHolder having built the holder for this same item type; an
     * item type outside -1 to -4 is left unbound.
     */
    protected fun onBindView(helper: BaseViewHolder?, item: T) {
        when (item.itemType) {
            -4 -> with(helper) { (this as AdXtvHolder<BaseFeedEntity>).onBindView(this@BaseFeedAdapter, item, mListener) }
            -3 -> with(helper) { (this as AdThreeImagesHolder<BaseFeedEntity>).onBindView(this@BaseFeedAdapter, item, mListener)  }
            -2 -> with(helper) { (this as AdSingleImageHolder<BaseFeedEntity>).onBindView(this@BaseFeedAdapter, item, mListener)  }
            -1 -> with(helper) { (this as AdBigImageHolder<BaseFeedEntity>).onBindView(this@BaseFeedAdapter, item, mListener)  }
        }
    }
}

/*
 * Feeds a RecyclerView with rows built from SelfMediaData. Optional banner and label header rows
 * come first, then media items whose itemType is set from their type. On a first load, a push-user
 * row is spliced in after the fourth media item. The setData overloads and addMore fill mData and
 * notify. onCreateDefViewHolder turns view type numbers 51 to 56 into holders, and convert binds
 * each holder with the stored SelfMediaData, fragment manager and listeners. Those listeners and
 * the fragment manager should be set before binding, since null is passed on otherwise.
 */
package com.dorrorel.comp.self.media.adapter

import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.comp.self.media.data.SelfMediaUserPush
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaBannerHolder
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaLabelHolder
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaPushUserHolder
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaPushUserItemHolder
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaVideoHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.SelfMediaSingleImageHolder
import com.dorrorel.holder.SelfMediaThreeImageHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleSelfMediaAdapter @JvmOverloads constructor(datas: List<SelfMediaEntity>? = null) :
    LoadMoreAdapter<SelfMediaEntity, BaseViewHolder>(datas) {

    /**
     * The push-user row needs at least 5 users and more than 4 media items, and it goes in at
     * index 4 of the media list, just after the fourth item.
     */
    private val minPushUserCount = 5
    private val insertAfterPosition = 4

    /**
     * One marker entity per header row, built with the same numbers onCreateDefViewHolder maps to
     * the banner, label and push-user holders; the single instances let indexOf find them again.
     */
    private val bannerItem = SelfMediaEntity(53)
    private val labelItem = SelfMediaEntity(54)
    private val pushUserItem = SelfMediaEntity(55)
    private var onArticleSelfMediaListener: OnArticleSelfMediaListener? = null
    private var feedClickListener: BaseFeedListener<BaseFeedEntity>? = null
    var selfMediaData: SelfMediaData? = null
        private set
    private var fragmentManager: FragmentManager? = null
    private var pageType: Int = 0

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Skips any position outside mData, including -1 for a holder that has no adapter
        // position, so only real data rows are passed to exposure tracking.
        if (holder.adapterPosition < mData.size && holder.adapterPosition != -1) {
            ExposureTools.getInstance().onAttachWindow(holder, mData[holder.adapterPosition])
        }
    }

    /**
     * Replaces all rows. For example, 2 banners, no labels, 6 media items and 5 push users give
     * banner, media 0 to 3, push row, media 4 and 5: 8 rows.
     */
    fun setData(data: SelfMediaData, fm: FragmentManager) {
        fragmentManager = fm
        selfMediaData = data
        mData.clear()
        if (!data.bannerList.isNullOrEmpty()) {
            mData.add(bannerItem)
        }
        if (!data.labelList.isNullOrEmpty()) {
            mData.add(labelItem)
        }
        // processMediaList inserts the push row into data.mediaList itself, so that list grows by
        // one.
        mData.addAll(processMediaList(data.mediaList, false))
        notifyDataSetChanged()
    }

    /**
     * Uses the given rows as they are: no item types are assigned and no header or push rows are
     * added.
     */
    fun setData(datas: ArrayList<SelfMediaEntity>, selfMediaData: SelfMediaData, fm: FragmentManager) {
        this.fragmentManager = fm
        this.selfMediaData = selfMediaData
        mData.clear()
        mData.addAll(datas)
        notifyDataSetChanged()
    }

    fun addMore(data: SelfMediaData) {
        // Passes true so another push row is never appended on later pages, while item types are
        // still assigned.
        mData.addAll(processMediaList(data.mediaList, true))
        notifyDataSetChanged()
    }

    /**
     * Changes only the stored user objects without notifying, so the caller must refresh the
     * affected rows.
     */
    fun updateFollowStatus(userId: Long, followStatus: Int) {
        selfMediaData?.pushUser?.forEach {
            if (it.uid == userId) {
                it.followStatus = followStatus
            }
        }
    }

    fun isFollow(userId: Long): Boolean {
        var rst = false
        selfMediaData?.pushUser?.forEach {
            // A followStatus of 1 or 3 counts as followed; an unknown user or missing data gives
            // false.
            if (it.uid == userId && (it.followStatus == 1 || it.followStatus == 3)) {
                rst = true
            }
        }
        return rst
    }

    fun updateUserCheckStatus(status: Int) {
        selfMediaData?.userCheckStatus = status
        // Redraws only the label row, found by indexOf; if setData added no label row, the index
        // passed is -1.
        notifyItemChanged(mData.indexOf(labelItem))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            51 -> {
                SelfMediaSingleImageHolder(parent)
            }
            52 -> {
                SelfMediaThreeImageHolder(parent)
            }
            53 -> {
                ArticleSelfMediaBannerHolder(parent)
            }
            54 -> {
                ArticleSelfMediaLabelHolder(parent)
            }
            55 -> {
                ArticleSelfMediaPushUserHolder(parent)
            }
            56 -> {
                ArticleSelfMediaVideoHolder(parent)
            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    /**
     * The header rows bind from adapter-level state rather than from item, and the push-user row
     * gets an empty list when there are no users.
     */
    override fun convert(helper: BaseViewHolder?, item: SelfMediaEntity?) {
        when (helper) {
            is SelfMediaSingleImageHolder -> {
                helper.onBindView(this, item, feedClickListener)
            }
            is SelfMediaThreeImageHolder -> {
                helper.onBindView(this, item, feedClickListener)
            }
            is ArticleSelfMediaBannerHolder -> {
                helper.onBindView(helper.itemView.context, selfMediaData, fragmentManager, pageType, onArticleSelfMediaListener)
            }
            is ArticleSelfMediaLabelHolder -> {
                helper.onBindView(helper.itemView.context, selfMediaData, onArticleSelfMediaListener)
            }
            is ArticleSelfMediaPushUserHolder -> {
                helper.onBindView(selfMediaData?.pushUser ?: ArrayList(), onArticleSelfMediaListener)
            }
            is ArticleSelfMediaVideoHolder -> {
                helper.onBindView(helper.itemView.context, item, onArticleSelfMediaListener)
            }
        }
    }

    /**
     * Type 19 becomes the video row (56). Type 17 becomes the three-image row (52) only with
     * exactly 3 images and the single-image row (51) otherwise, so 2 images give 51. Other types
     * keep their itemType.
     */
    private fun processMediaList(list: ArrayList<SelfMediaEntity>, isLoadMore: Boolean): ArrayList<SelfMediaEntity> {
        list.forEach {
            if (it.type == 19) {
                it.itemType = 56
            } else if (it.type == 17) {
                val imageCount = it.imageUrlList?.size ?: 0
                it.itemType = if (imageCount == 3) 52 else 51
            }
        }
        if (list.size > insertAfterPosition && !isLoadMore) {
            val userCount = selfMediaData?.pushUser?.size ?: 0
            if (userCount >= minPushUserCount) {
                list.add(insertAfterPosition, pushUserItem)
            }
        }
        return list
    }

    /**
     * Callbacks that the holders forward clicks to; the adapter only stores the listener and hands
     * it to them while binding.
     */
    interface OnArticleSelfMediaListener {
        fun onImageClick(view: View, data: BaseFeedEntity?, position: Int)
        fun onTopicClick(it: View?)
        fun onEnrollOrInfoClick(view: View, status: Int, reason: String)
        fun onFollowClick(view: View, holder: ArticleSelfMediaPushUserItemHolder, recyclerView: RecyclerView, position: Int, data: SelfMediaUserPush)
        fun onHotUserClick(view: View)
        fun onHomePageClick(view: View, userId: Long, userName: String)
        fun onWeekHotClick(view: View)
        fun onVideoItemClick(view: View, adapterPosition: Int, data: SelfMediaEntity)
        fun onVideoTitleItemClick(view: View, adapterPosition: Int, data: SelfMediaEntity)

    }

    fun setOnArticleSelfMediaListener(listener: OnArticleSelfMediaListener) {
        this.onArticleSelfMediaListener = listener
    }

    fun setFeedClickListener(listener: BaseFeedListener<BaseFeedEntity>) {
        this.feedClickListener = listener
    }
}

/*
 * Shows a mixed feed of article posts in a RecyclerView, choosing a holder class for each item
 * type and binding it with the feed listener. setData replaces the list and keeps the list entity
 * and fragment manager that later holder creation and binding read, while addMore only appends
 * rows. onCreateDefViewHolder and convert must agree on which holder class belongs to each type,
 * because convert casts the holder by the item's type. Each row whose view is attached is also
 * reported to ExposureTools.
 */
package com.dorrorel.activity.ui.articles.post.adapter

import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.bbs.square.pagefragment.BaseFeedAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.FocusViewPageHolder
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.BigImagePostHolder
import com.dorrorel.holder.postholder.ImagesPostHolder
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.postholder.SingleImagePostHolder
import com.dorrorel.holder.postholder.TopicPostHolder
import com.dorrorel.holder.postholder.VideoPostHolder
import com.dorrorel.holder.postholder.pushuser.PushUserPostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils

internal class ArticleAllPostAdapter(
        listener: BaseFeedListener<BaseFeedEntity>,
        data: List<BaseFeedEntity>?
) : BaseFeedAdapter<BaseFeedEntity>(listener, data) {

    /**
     * Passed to FocusViewPageHolder when a type 10 holder is created; it stays null until setData
     * runs, so holders built earlier get null.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Cached content width in pixels; 0 means it has not been computed yet, and convert fills it
     * on the first bound item.
     */
    private var contentWidth: Int = 0
    /**
     * Entity from the last setData call; type 11 rows read its topicList and type 12 rows read its
     * irUserList, so data passed to addMore never replaces these lists.
     */
    private var listEntity: ArticlePostListEntity? = null

    init {
        // Maps item type numbers to layouts; the same numbers are matched in onCreateDefViewHolder
        // and convert.
        addItemType(10, R.layout.item_focus_viewpager)
        addItemType(11, R.layout.holder_item_topic_post)
        addItemType(13, R.layout.holder_item_video_post)
        addItemType(14, R.layout.holder_item_no_image_post)
        addItemType(15, R.layout.holder_item_single_image_post)
        addItemType(16, R.layout.holder_item_images_post)
        addItemType(17, R.layout.holder_item_big_image_post)
    }

    /**
     * Replaces all rows with data.items, leaving the list empty if items is null, and redraws the
     * whole list.
     */
    fun setData(data: ArticlePostListEntity, fm: FragmentManager) {
        listEntity = data
        fragmentManager = fm
        mData.clear()
        data.items?.let { mData.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Appends data.items to the current rows; listEntity keeps the value set by setData.
     */
    fun addMore(data: ArticlePostListEntity) {
        data.items?.let { mData.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only positions below itemCount are looked up, so getItem is not asked for an index past
        // the end of the list.
        if (holder.adapterPosition < itemCount) {
            ExposureTools.getInstance().onAttachWindow(holder as RecyclerView.ViewHolder?, getItem(holder.adapterPosition))
        }
    }

    /**
     * Builds the holder class for each type directly from parent; unknown types fall back to the
     * base adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Uses the fragment manager saved by setData, or null if setData has not run yet.
            10 -> FocusViewPageHolder(parent.context, parent, fragmentManager, 0)
            11 -> TopicPostHolder(parent)
            12 -> PushUserPostHolder(parent)
            13 -> VideoPostHolder(parent)
            14 -> NoImagePostHolder(parent)
            15 -> SingleImagePostHolder(parent)
            16 -> ImagesPostHolder(parent)
            17 -> BigImagePostHolder(parent)
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: BaseFeedEntity?) {
        if (item != null) {
            // Content width: screen width minus 24dp
            if (contentWidth == 0) {
                contentWidth = Utils.getScreenWidth(mContext) - dp2px(24)
            }
            // Each branch casts helper to the holder class that onCreateDefViewHolder built for
            // that type, so a mismatch throws ClassCastException.
            when (item.itemType) {
                11 -> {
                    val holder = helper as TopicPostHolder
                    // Binds from listEntity's topicList rather than from the row item.
                    holder.onBindView(this, listEntity?.topicList, mListener)
                }
                12 -> {
                    val holder = helper as PushUserPostHolder
                    // Gets the row item plus the entity's irUserList; a missing list is not passed, so the holder keeps its contents.
                    listEntity?.irUserList?.let { holder.onBindView(this, item, mListener, it) } ?: holder.onBindView(this, item, mListener)
                }
                13 -> {
                    val holder = helper as VideoPostHolder
                    // Types 13 to 17 set the same header flags and differ only in holder class.
                    holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                    // as? passes null when the item is not a PostEntity, and the cached
                    // contentWidth is passed along.
                    holder.onBindView(this, item as? PostEntity?, mListener, contentWidth)
                }
                14 -> {
                    val holder = helper as NoImagePostHolder
                    holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                    holder.onBindView(this, item as? PostEntity?, mListener, contentWidth)
                }
                15 -> {
                    val holder = helper as SingleImagePostHolder
                    holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                    holder.onBindView(this, item as? PostEntity?, mListener, contentWidth)
                }
                16 -> {
                    val holder = helper as ImagesPostHolder
                    holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                    holder.onBindView(this, item as? PostEntity?, mListener, contentWidth)
                }
                17 -> {
                    val holder = helper as BigImagePostHolder
                    holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
                    holder.onBindView(this, item as? PostEntity?, mListener, contentWidth)
                }
                else -> super.onBindView(helper, item)
            }
        }
    }
}

/*
 * Shows a short recommendation list: a title row, up to three recommendations and a load-more row
 * that can be expanded to show more entries. Rows live in items, and each entry's itemType decides
 * its view type, holder and binding. The full list given to initData is kept in videoList so
 * expandData can add the rest later. The load-more holder triggers that through ExpandListener,
 * and recommendation rows report clicks through VideoDetailAdapter.ClickListener.
 */
package com.dorrorel.activity.ui.articles.video.detail.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.ui.articles.video.detail.holder.LoadMoreHolder
import com.dorrorel.activity.ui.articles.video.detail.holder.VideoRecommendInfoHolder
import com.dorrorel.activity.ui.articles.video.detail.holder.VideoRecommendTitleHolder
import com.dorrorel.data.entity.VideoRecommend

class VideoRecommendListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickListener: VideoDetailAdapter.ClickListener? = null
    private var expandListener: ExpandListener? = null
    private var videoList: List<VideoRecommend>? = null
    private var items: ArrayList<VideoRecommend> = ArrayList()

    fun setClickListener(listener: VideoDetailAdapter.ClickListener) {
        clickListener = listener
    }

    fun setExpandListener(listener: ExpandListener) {
        expandListener = listener
    }

    /**
     * Rebuilds the rows: a title row, up to the first three entries (indices 0 to 2), then a load-more
     * row only when more than three exist.
     */
    fun initData(videoList: List<VideoRecommend>) {
        this.videoList = videoList
        items.clear()
        items.add(VideoRecommend(VIEW_TYPE_TITLE))
        for (i in 0 until minOf(3, videoList.size)) {
            val recommend = videoList[i]
            // Sets the type on the caller's own objects, which getItemViewType then reads back for
            // these rows.
            recommend.itemType = VIEW_TYPE_ITEM
            items.add(recommend)
        }
        if (videoList.size > 3) {
            items.add(VideoRecommend(VIEW_TYPE_LOAD_MORE))
        }
        notifyDataSetChanged()
    }

    // Replaces the load-more entry with the remaining recommendations, at most 8 in total.
    fun expandData() {
        // Index 4 holds the load-more row only when initData saw more than three entries, with the
        // title at 0 and entries at 1 to 3.
        items.removeAt(4)
        notifyItemRemoved(4)
        val length = videoList?.size ?: 0
        // Example: with 10 recommendations, indices 3 to 7 are appended, giving five new rows at
        // positions 4 to 8 and 9 rows in all.
        for (i in 3 until if (length > 8) 8 else length) {
            val videoItem = videoList?.get(i)
            videoItem?.itemType = VIEW_TYPE_ITEM
            videoItem?.let { items.add(it) }
        }
        // The count must match what the loop appended, for example 5 - 3 = 2 with five
        // recommendations.
        notifyItemRangeInserted(4, (if (length > 8) 8 else length) - 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> VideoRecommendTitleHolder(parent.context, parent)
            VIEW_TYPE_LOAD_MORE -> LoadMoreHolder(parent.context, parent)
            else -> VideoRecommendInfoHolder(parent.context, parent)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Title rows bind nothing, and only recommendation rows need their entry from items.
        when (holder) {
            is VideoRecommendTitleHolder -> {
            }
            is VideoRecommendInfoHolder -> {
                val recommendInfo = items[position]
                holder.onBindView(recommendInfo, clickListener)
            }
            is LoadMoreHolder -> {
                holder.onBindView(expandListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].itemType

    companion object {
        val VIEW_TYPE_TITLE = 0
        val VIEW_TYPE_ITEM = 1
        val VIEW_TYPE_LOAD_MORE = 2
    }

    interface ExpandListener {
        fun expandData(view: View)
    }
}

/*
 * Backs a reply list with a load-more adapter, binding each ArticleReplyItem through a
 * ReplyListItemHolder. The host sets vid, cType, videoType and the two listeners through setters.
 * Listeners are copied into each holder when it is created, while the three values are pushed into
 * the holder on every bind. New replies are inserted near the top through onReply, and
 * onChildReply redraws an existing row in place.
 */
package com.dorrorel.activity.ui.articles.video.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.holder.ReplyListItemHolder
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.reply.IArticleChildReplyListListener
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.data.entity.VideoRecommend
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class VideoDetailAdapter(data: List<ArticleReplyItem>?) : LoadMoreAdapter<ArticleReplyItem, BaseViewHolder>(data) {

     var mChildReplyListener: IArticleChildReplyListListener? = null
    private var vid: Long = 0
    var mReportListener: IArticleReportListener? = null
    private var cType: Int = 0
    private var videoType = 4

    fun setChildReplyListener(listener: IArticleChildReplyListListener) {
        mChildReplyListener = listener
    }

    fun setReportListener(listener: IArticleReportListener) {
        mReportListener = listener
    }

    fun setCType(cType: Int) {
        this.cType = cType
    }

    fun setVideoType(videoType: Int) {
        this.videoType = videoType
    }

    fun getVideoType(): Int {
        return videoType
    }

    fun setVid(vid: Long) {
        this.vid = vid
    }

    /**
     * Inserts at index 1, so the entry at index 0 stays first and the new reply comes right after
     * it.
     */
    fun onReply(item: ArticleReplyItem) {
        addData(1, item)
    }

    fun onChildReply(item: ArticleReplyItem) {
        // The lookup relies on the item's equality, and an item not found in the list is ignored
        // with no redraw.
        val position = mData.indexOf(item)
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder?, item: ArticleReplyItem?) {
        // Only ReplyListItemHolder instances are bound, and a null item leaves the row as it was.
        if (holder is ReplyListItemHolder && item != null) {
            holder.onBindView(holder.itemView.context, item)
            holder.setVid(vid)
            holder.setCType(cType)
            holder.setVideoType(videoType)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Listeners are read once here, so setting them after holders exist leaves those holders
        // with the earlier values.
        val holder = ReplyListItemHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_video_detail_reply_list, parent, false))
        holder.setChildListener(mChildReplyListener)
        holder.setReportListener(mReportListener)
        return holder
    }

    interface ClickListener {
        fun onVideoItemClick(data: VideoRecommend)
    }
}

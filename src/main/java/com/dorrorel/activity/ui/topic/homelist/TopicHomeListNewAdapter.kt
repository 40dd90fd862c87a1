/*
 * A RecyclerView adapter that shows a list of posts, building one of five holder kinds from each
 * post's itemType and binding every holder with the same header flags, click listener and item
 * width. The list arrives through replaceAll and grows through addMore, and getItem reads it
 * directly. So a list must have been set before any position is read, or the `!!` throws. The
 * width is worked out on the first bind and reused for every later bind.
 */
package com.dorrorel.activity.ui.topic.homelist

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.basic.ext.dp2px
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.BigImagePostHolder
import com.dorrorel.holder.postholder.ImagesPostHolder
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.postholder.SingleImagePostHolder
import com.dorrorel.holder.postholder.VideoPostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class TopicHomeListNewAdapter : SmartRecyclerAdapter<PostEntity, RecyclerView.ViewHolder>() {


    /**
     * Null until replaceAll is given a non-null list; after that it is the caller's own list
     * object.
     */
    private var mData: ArrayList<PostEntity>? = null
    /**
     * Handed unchanged to every bound holder; it stays null if setCommonClickListener is never
     * called.
     */
    private var commonClickListener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * Zero means not yet measured; the first bind fills it.
     */
    private var itemWidth:Int = 0

    fun setCommonClickListener(listener: BaseFeedListener<BaseFeedEntity>) {
        this.commonClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getViewType, that is, the post's itemType. Values 13 to 17 pick
        // a holder, and any other value falls back to the no-image holder.
        var viewHolder = when (viewType) {
            13 -> VideoPostHolder(parent)
            14 -> NoImagePostHolder(parent)
            15 -> SingleImagePostHolder(parent)
            16 -> ImagesPostHolder(parent)
            17 -> BigImagePostHolder(parent)
            else -> NoImagePostHolder(parent)
        }
        return viewHolder
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        // For example, a 1080 px screen at density 3 gives 1080 − 72 = 1008.
        if (itemWidth == 0){
            itemWidth = Utils.getScreenWidth(context) - dp2px(24)
        }
        // Every branch sets the same flags and passes the same arguments. A holder of any other
        // class is left unbound.
        if (holder is NoImagePostHolder) {
            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position), this.commonClickListener, itemWidth)
        } else if (holder is BigImagePostHolder) {
            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position), this.commonClickListener, itemWidth)
        } else if (holder is SingleImagePostHolder) {
            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position), this.commonClickListener, itemWidth)
        } else if (holder is ImagesPostHolder) {
            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position), this.commonClickListener, itemWidth)
        } else if (holder is VideoPostHolder) {
            holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_FOCUSE, true, true)
            holder.onBindView(this, getItem(position), this.commonClickListener, itemWidth)
        }
    }

    override fun getItem(position: Int): PostEntity {
        return this.mData!![position]
    }

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun getViewType(position: Int): Int {
        return getItem(position).itemType
    }

    /**
     * A null list is ignored and the current items stay. The adapter keeps the caller's list
     * itself, and a different previous one is cleared, which also empties it for anyone else
     * holding it; the same list given again keeps its items.
     */
    fun replaceAll(data: ArrayList<PostEntity>?) {
        if (data != null) {
            if (mData !== data) mData?.clear()
            this.mData = data
            this.notifyDataSetChanged()
        }
    }

    fun addMore(list: List<PostEntity>) {
        // The old count is taken before adding, so the insert range starts there. For example, 10
        // items plus 5 gives notifyItemRangeInserted(10, 5). With no list set, nothing is added
        // and the count is 0.
        var start = count
        mData?.addAll(list)
        this.notifyItemRangeInserted(start, count - start)
    }
}

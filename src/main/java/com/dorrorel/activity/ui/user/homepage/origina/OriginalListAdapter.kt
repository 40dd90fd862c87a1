/*
 * A RecyclerView adapter for a user's original feed that maps each entity's item type to a post or
 * self-media holder and binds it with the shared click listener. The backing list is held by
 * reference: replaceAll swaps it in, addMore appends rows and notifies their insertion, and the
 * deleteItem overloads remove entries. Holder sizes are derived from the screen width on first use
 * and then cached. Each row that attaches to the window is reported to ExposureTools with its
 * entity.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaSingleImageHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaThreeImageHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DSelfMediaVideoHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicBigImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicImagesPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicNoImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicSingleImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicVideoPostHolder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import java.util.ArrayList

class OriginalListAdapter : SmartRecyclerAdapter<BaseFeedEntity, RecyclerView.ViewHolder>()  {

    /**
     * Null until replaceAll supplies a list; while it is null the count is 0, and addMore and both
     * deletes do nothing.
     */
    private var dataList: ArrayList<BaseFeedEntity>? = null
    private var commonClickListener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * Text width for post holders: screen width less 24dp, computed on the first bind and reused.
     */
    private var contentWidth = 0

    /**
     * Video frame size for self-media video holders: full width less a 12dp margin on each side,
     * at 16:9.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    fun setCommonClickListener(listener: BaseFeedListener<BaseFeedEntity>) {
        commonClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (imageWidth == 0) {
            // For example, a 1080px screen at 3x density gives 1080 - 36*2 = 1008px wide and
            // 1008/16*9 = 567px high.
            imageWidth = parent.context.getScreenWidth() - 12.dp2px() * 2
            imageHeight = (imageWidth / 16.toFloat() * 9).toInt()
        }

        // view types are the entities' item types
        val holder: RecyclerView.ViewHolder = when (viewType) {
            // Types 13 to 17 get post layouts and 23 to 25 self-media layouts; any other type
            // falls back to a plain no-image post holder.
            13 -> DynamicVideoPostHolder(parent)
            14 -> DynamicNoImagePostHolder(parent)
            15 -> DynamicSingleImagePostHolder(parent)
            16 -> DynamicImagesPostHolder(parent)
            17 -> DynamicBigImagePostHolder(parent)


            23 -> DSelfMediaVideoHolder(parent,imageWidth, imageHeight)
            24 -> DSelfMediaSingleImageHolder(parent)
            25 -> DSelfMediaThreeImageHolder(parent)


            else -> NoImagePostHolder(parent)
        }

        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        dataList?.let {
            // adapterPosition is -1 when the row has no adapter position, so it is range-checked
            // before the item is read for exposure tracking.
            if (holder.adapterPosition >= 0 && holder.adapterPosition < it.size)
                ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.adapterPosition))
        }
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (contentWidth == 0) {
            // For example, 1080px wide at 3x density gives 1080 - 72 = 1008px.
            contentWidth = Utils.getScreenWidth(context) - 24.dp2px()
        }


        // The entity's class picks the branch and the holder's class picks the bind call. Holders
        // matching neither list, such as the fallback NoImagePostHolder, get no bind call here.
        if(getItem(position)is PostEntity){
            if (holder is DynamicNoImagePostHolder) {
                // Every post holder gets the same header flags with the show-more header, plus the
                // content width.
                holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, contentWidth)
            } else if (holder is DynamicBigImagePostHolder) {
                holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, contentWidth)
            } else if (holder is DynamicSingleImagePostHolder) {
                holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, contentWidth)
            } else if (holder is DynamicImagesPostHolder) {
                holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, contentWidth)
            } else if (holder is DynamicVideoPostHolder) {
                holder.setShowFlag(true, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, true, false)
                holder.onBindView(this, getItem(position) as PostEntity, commonClickListener, contentWidth)
            }
        }else if(getItem(position)is SelfMediaEntity){
            if (holder is DSelfMediaVideoHolder) {
                // Self-media holders set only the header type and bind without a width.
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            } else if (holder is DSelfMediaSingleImageHolder) {
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            }  else if (holder is DSelfMediaThreeImageHolder) {
                holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
                holder.onBindView(this, getItem(position) as SelfMediaEntity, commonClickListener)
            }

        }

    }

    override fun getItem(position: Int): BaseFeedEntity {
        // Throws if no list is set; getCount returns 0 in that case, so no rows are requested.
        return dataList!![position]
    }

    override fun getCount(): Int {
        return if (dataList == null) 0 else dataList!!.size
    }

    override fun getViewType(position: Int): Int {
        // The item type becomes the view type that onCreateViewHolder switches on.
        return getItem(position).itemType
    }

    fun getData(): ArrayList<BaseFeedEntity>? {
        return dataList
    }

    /**
     * Null input is ignored and the current list is kept. The old list is cleared before it is
     * replaced, so outside references to it, such as one from getData, become empty; the list
     * passed in again, as from getData, is kept.
     */
    fun replaceAll(data: ArrayList<BaseFeedEntity>?) {
        if(null !== data){
            if (dataList !== data) dataList?.clear()
            this.dataList = data
            notifyDataSetChanged()
        }

    }

    fun addMore(list: List<BaseFeedEntity>) {
        // For example, with 10 items and 5 added, 5 rows are inserted at 10. Nothing is added
        // while the list is null.
        val start: Int = count
        dataList?.addAll(list)
        notifyItemRangeInserted(start, count - start)
    }

    fun deleteItem(data: BaseFeedEntity?) {
        dataList?.run {
            // The position is read before removal, since it cannot be found afterwards. Only the
            // first equal entry is removed, and a missing entry changes nothing.
            val position = indexOf(data)
            if (remove(data)) {
                notifyItemRemoved(position)
            }
        }
    }

    fun deleteItem(position: Int) {
        dataList?.run {
            // An out-of-range position throws, and the whole list is refreshed rather than a
            // single row.
            removeAt(position)
            notifyDataSetChanged()
        }
    }
}

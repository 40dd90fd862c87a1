/*
 * Feeds a user's homepage list of activity rows: each XbbItemInfo wraps a dynamicInfo entity whose
 * itemType picks the view holder, and binding copies row-level fields (name, uid, avatar,
 * showstatus, time) into that entity before the holder draws it. replaceAll sets the backing list,
 * addMore appends to it and deleteItem removes from it. getItem, getCount and getViewType all read
 * that one list. When a view with a valid position attaches, ExposureTools is told about its row.
 */
package com.dorrorel.activity.ui.user.homepage.dynamic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicArticleHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicBigImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicImagesPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicNoImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicSingleImagePostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicVideoPostHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicXAttitudeHolder
import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicXTVHolder
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.data.model.ArticleEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.XAttitudeEntity
import com.dorrorel.data.model.XtvVideoEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.NoImagePostHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.media.utils.Utils
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class DynamicListAdapter : SmartRecyclerAdapter<XbbItemInfo, RecyclerView.ViewHolder>() {
    /**
     * Stays null until replaceAll gets a non-null list; getItem dereferences it with !!, so no row
     * may be read before then.
     */
    private var items: ArrayList<XbbItemInfo>? = null
    private var clickListener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * Worked out on the first bind and cached for the adapter's lifetime. For example, on a
     * 1080px-wide screen where 24dp is 72px, it is 1008.
     */
    private var contentWidth: Int = 0
    fun setCommonClickListener(listener: BaseFeedListener<BaseFeedEntity>) {
        clickListener = listener
    }

    /**
     * viewType is dynamicInfo.itemType, taken from getViewType. The values 13–17 and 26–28 get
     * dedicated holders, and any other value falls back to NoImagePostHolder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            13//视频
            -> return DynamicVideoPostHolder(parent)
            14 -> return DynamicNoImagePostHolder(parent)//无图
            15 -> return DynamicSingleImagePostHolder(parent)
            16 -> return DynamicImagesPostHolder(parent)//多图文
            17 -> return DynamicBigImagePostHolder(parent)//长图文
            26 -> return DynamicArticleHolder(parent)
            27 -> return DynamicXAttitudeHolder(parent)
            28 -> return DynamicXTVHolder(parent)
        }
        return NoImagePostHolder(parent)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition can be -1 or stale after a removal, so it is checked against count
        // first. The cast means every XbbItemInfo passed here must also be a BaseFeedEntity.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < count)
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.adapterPosition) as BaseFeedEntity)
    }


    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        // A value of 0 means the width has not been computed yet; the first bind's context
        // supplies the screen width.
        if (contentWidth == 0)//内容宽度：屏幕宽度减去24dp
            contentWidth = Utils.getScreenWidth(context) - dp2px(24)

        // The five post holders take their header setup through setShowFlag. The article, attitude
        // and XTV holders below use setShowType and setTime instead, because fillItemInfo copies
        // time only into PostEntity.
        if (holder is DynamicNoImagePostHolder)//无图
        {
            holder.setShowFlag(false, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, false, true)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            // fillItemInfo changes the row's dynamicInfo in place. The cast to PostEntity? relies
            // on the same itemType having chosen both this holder and this entity's class; a
            // mismatch would throw ClassCastException.
            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as PostEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicBigImagePostHolder)//长图文
        {
            holder.setShowFlag(false, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, false, true)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)
            holder.setDelStatus(getItem(position).showstatus)
            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as PostEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicSingleImagePostHolder)//单图片
        {
            holder.setShowFlag(false, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, false, true)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as PostEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicImagesPostHolder)//多图
        {
            holder.setShowFlag(false, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, false, true)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)


            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as PostEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicVideoPostHolder)//视频
        {
            holder.setShowFlag(false, PostHeaderLayout.ShowType.TYPE_SHOW_MORE, true, false, true)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as PostEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicArticleHolder)//新闻
        {
            // Time is set on the holder directly here, since fillItemInfo writes time only for
            // PostEntity and an ArticleEntity would not get it.
            val time = getItem(position).time
            holder.setTime(time)

            holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as ArticleEntity?,
                    clickListener, contentWidth, getItem(position).content)

        } else if (holder is DynamicXAttitudeHolder)//X态度
        {
            val time = getItem(position).time
            holder.setTime(time)

            holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as XAttitudeEntity?,
                    clickListener, contentWidth, getItem(position).content)
        } else if (holder is DynamicXTVHolder)//XTV
        {
            val time = getItem(position).time
            holder.setTime(time)

            holder.setShowType(PostHeaderLayout.ShowType.TYPE_SHOW_MORE)
            holder.setDelStatus(getItem(position).showstatus)
            holder.setPicCommentStatus(getItem(position).imgexplain,
                    getItem(position).moreimage)

            holder.onBindView(this, fillItemInfo(getItem(position).dynamicInfo, position) as XtvVideoEntity?,
                    clickListener, contentWidth, getItem(position).content)
        }
    }

    /**
     * Returns the same object it was given, now filled in, or null unchanged. Every non-null
     * entity gets the row's user name, uid, avatar and showstatus. Only a PostEntity also gets
     * time and mediaType (from mediaLevel). Because binding runs again on each scroll-in, these
     * fields are rewritten each time.
     */
    private fun fillItemInfo(entity: BaseFeedEntity?, i: Int): BaseFeedEntity? {
        //为每个Item添加需要的额外的数据
        if (entity is PostEntity) {
            entity.time = getItem(i).time
            entity.mediaType = getItem(i).mediaLevel
        }
        entity?.userName = getItem(i).name
        entity?.uid = getItem(i).uid
        entity?.headPortrait = getItem(i).avatar
        entity?.showstatus = getItem(i).showstatus
        return entity
    }

    override fun getItem(position: Int): XbbItemInfo {
        // Throws if replaceAll has never set a list or if position is out of range.
        return items!![position]
    }

    override fun getCount(): Int {
        // Returns 0 before any list is set, so the list shows empty instead of failing.
        return items?.size ?: 0
    }

    override fun getViewType(position: Int): Int {
        // The returned itemType becomes onCreateViewHolder's viewType, so it decides both the
        // holder and the cast used in onBindViewHolder.
        val entity = getItem(position).dynamicInfo
        return entity.itemType
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the adapter keeps the passed
     * list itself, so later addMore and deleteItem change the caller's list too. The old list is
     * cleared only when it is not the one passed in again.
     */
    fun replaceAll(data: ArrayList<XbbItemInfo>?) {
        if (data != null) {
            if (items !== data) items?.clear()
            this.items = data
            notifyDataSetChanged()
        }
    }

    fun addMore(list: List<XbbItemInfo>) {
        // The size is taken before the append so that only the new range is reported. For example,
        // with 10 rows and 5 added, this calls notifyItemRangeInserted(10, 5). If no list is set
        // yet, nothing is added and the range count is 0.
        val i = count
        items?.addAll(list)
        notifyItemRangeInserted(i, count - i)
    }

    /**
     * removeAt throws for a position outside the list. The whole list is then redrawn, not just
     * the removed row.
     */
    fun deleteItem(position: Int) {
        if (items != null) {
            items!!.removeAt(position)
            notifyDataSetChanged()
        }
    }
}

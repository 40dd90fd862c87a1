/*
 * Binds a tappable refresh row whose text color, icon and background follow the current theme, and
 * passes taps to the feed listener.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class RefreshHolder(context: Context, parent: ViewGroup) :
        BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context)
                .inflate(R.layout.holder_item_refresh, parent, false)) {

    private val mTvRefresh: TextView by bindView(R.id.tv_refresh)
    private val mIvRefresh: ImageView by bindView(R.id.iv_refresh)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?,
                            listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context: Context = itemView.context
        // Colors and icon are resolved from the theme on every bind, so a recycled row picks up
        // the current theme.
        mTvRefresh.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
        mIvRefresh.setImageResource(ThemeUtil.getResourcesId(context, R.drawable.ic_refresh, R.drawable.ic_refresh))
        itemView.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal))
        itemView.setOnClickListener({
            // A tap is passed on only when the click() extension returns non-null; otherwise it is
            // dropped.
            if (it.click() == null) return@setOnClickListener
            // 11 is this row's inner-click code, beside LiveHolder's 10 for the remind button;
            // data may be null here.
            listener?.onItemInnerClick(11, it, adapterPosition, data)
        })
    }
}

/*
 * Paints the background of a row inflated from item_10_divider with the theme color
 * color_background_secondary_normal on each bind, and ignores the data and listener.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * 10分割线
 */
class Divider10Holder(context: Context, parent: ViewGroup)
    : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(context).inflate(R.layout.item_10_divider, parent, false)) {

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // The null checks come before the theme lookup. Because the color is set again on every
        // bind, a recycled row takes the current theme value.
        if (itemView != null && itemView.context != null)
            itemView.setBackgroundColor(ThemeUtil.getColor(itemView.context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal))
    }
}

/*
 * Binds a row inflated from item_divider_line whose only job is to give its divider view a themed
 * background. The entity and listener are not used.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class DividerLineHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(context).inflate(R.layout.item_divider_line, parent, false)) {

    private val mDivider: View by bindView(R.id.divider)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // getResourcesId resolves a resource id from the color_divider attribute, also given
        // color_divider_secondary. setBackgroundResource then applies that id on every bind.
        mDivider.setBackgroundResource(ThemeUtil.getResourcesId(itemView.context, R.attr.color_divider, R.color.color_divider_secondary))
    }

}

/*
 * Shows a section header row in the feed by inflating the section layout and binding its icon and
 * title views. Nothing is set at bind time, so the row shows only what the layout itself defines.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class FocusTitleHolder(parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_article_focus_no_login_section, parent, false)) {
    private val mIv: ImageView by bindView(R.id.iv)
    private val mTvSection: TextView by bindView(R.id.tv_section)
    /**
     * Empty on purpose or not, the data, listener and args are ignored, so every title row looks
     * the same.
     */
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {}
}

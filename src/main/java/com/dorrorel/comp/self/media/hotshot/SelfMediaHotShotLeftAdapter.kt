/*
 * Shows FieldListItem entries as a single-selection list. Each row shows the item's className, and
 * the selected row gets a visible dot, primary text and a white background while the other rows
 * use the normal colours. replaceAll stores a non-empty list and marks its first entry selected.
 * selectItem rewrites every flag so that only one row is selected, then redraws.
 */
package com.dorrorel.comp.self.media.hotshot

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.hotshot.entity.FieldListItem
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class SelfMediaHotShotLeftAdapter : SmartRecyclerAdapter<FieldListItem, SelfMediaHotShotLeftAdapter.Holder>() {

    /**
     * Stays null until replaceAll gets a non-empty list. Selection lives in the items' own
     * isSelected flags, not in the adapter.
     */
    private var items: List<FieldListItem>? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.self_media_item_hot_shot_left, parent, false))


    override fun onBindViewHolder(context: Context, holder: Holder, position: Int) {
        holder.title.text = this@SelfMediaHotShotLeftAdapter.getItem(position).className
        if (this@SelfMediaHotShotLeftAdapter.getItem(position).isSelected) {
            holder.dot.visibility = View.VISIBLE
            holder.title.setTextColor(context.resources.getColor(R.color.color_text_primary))
            holder.layout.setBackgroundColor(context.resources.getColor(R.color.color_text_white))
        } else {
            holder.dot.visibility = View.GONE
            holder.title.setTextColor(context.resources.getColor(R.color.color_tab_text_normal))
            holder.layout.setBackgroundColor(context.resources.getColor(R.color.color_background_secondary_normal))
        }
    }

    /**
     * Throws while items is null, but getCount reports 0 then, so binding does not ask for a row.
     */
    override fun getItem(position: Int): FieldListItem = items!![position]

    override fun getCount(): Int = items?.let { it.size } ?: 0

    /**
     * Example: with three items and position 1, the flags become false, true, false. An
     * out-of-range position clears all of them.
     */
    fun selectItem(position: Int) {
        items?.let {
            val count = it.size;
            for (i in 0 until count) {
                it[i].isSelected = position == i
            }
            notifyDataSetChanged()
        }
    }

    fun replaceAll(data: List<FieldListItem>?) {
        // A null or empty list is ignored, so the previous list and selection stay on screen.
        if (data != null && data.size > 0) {
            items = selectFirst(data)
            notifyDataSetChanged()
        }
    }

    /**
     * Sets only index 0 and returns the same list.
     */
    private fun selectFirst(list: List<FieldListItem>) = list.apply { list[0].isSelected = true }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.title)
        val layout: FrameLayout by bindView(R.id.layout)
        val dot: ImageView by bindView(R.id.dot)

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}

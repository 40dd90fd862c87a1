/*
 * Row holder for post sort options. It shows the title of a PostSortItem, colors it by its
 * selected flag, shows or hides the row divider, and reports row clicks to the adapter's sort
 * listener.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.adapter.PostSortAdapter
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.PostSortItem

class PostSortHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_post_sort_layout, parent, false)){
    /**
     * Read when the row is clicked, so a listener set after binding still receives later clicks.
     */
    private var listener: PostSortAdapter.OnSortClickInterface? = null

    fun setListener(listener: PostSortAdapter.OnSortClickInterface?) {
        this.listener = listener
    }

    fun bindData(item: PostSortItem?, position: Int) {
        // A null item leaves the row with whatever a previous bind put there.
        item?.let {
            itemView.findViewById<TextView>(R.id.post_tv_sort).text = it.title
            if (it.isSelected) {
                itemView.findViewById<TextView>(R.id.post_tv_sort).setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_blue_normal))
            } else {
                itemView.findViewById<TextView>(R.id.post_tv_sort).setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_text_secondary))
            }
            // The divider is hidden only when the adapter position equals position minus one; with
            // position 5, the holder at adapter position 4 hides it.
            if (adapterPosition == position - 1) {
                itemView.findViewById<View>(R.id.post_divider).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.post_divider).visibility = View.VISIBLE
            }
           itemView.setOnClickListener(View.OnClickListener {
               listener?.onSortClick(item)
           })
        }
    }
}

/*
 * Holds the text and divider views of one floating sort list row, looked up once per holder.
 */
package com.dorrorel.comp.views.floating

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dorrorel.comp.views.R

internal class FloatSortViewItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Either lookup gives null if the row layout lacks that id.
     */
    var text: AppCompatTextView? = itemView.findViewById(R.id.float_sort_view_text) as AppCompatTextView?
    var divider: View? = itemView.findViewById(R.id.float_sort_view_divider)

}

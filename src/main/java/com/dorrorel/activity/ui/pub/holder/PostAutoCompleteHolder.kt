/*
 * Shows one autocomplete suggestion name in a row and wraps type-4 entries in '#' marks.
 */
package com.dorrorel.activity.ui.pub.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.PostAutoCompleteAdapter
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.Associative
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class PostAutoCompleteHolder(adapter: PostAutoCompleteAdapter, itemView: View) :
    BaseHolder(adapter, itemView), RecyclerHolderBinder<Associative?> {

    override fun onBindView(context: Context?, data: Associative?) {
        // Null data writes nothing, so the row keeps its old text.
        if (data != null) {
            if (data.type == 4) {
                // For example, the name "abc" shows "#abc#", and a null name shows "##".
                itemView.findViewById<TextView>(R.id.tv_name).text = "#" + (data.name ?: "") + "#"
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).text = data.name ?: ""
            }
        }
    }
}

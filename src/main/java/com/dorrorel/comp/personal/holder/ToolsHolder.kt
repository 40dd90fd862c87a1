/*
 * Builds ToolsAdapter rows on BaseHolder, reusing the same item layout as ToolItemHolder. At
 * construction it registers the ll_tools view with addOnClickListener, so taps are routed through
 * the adapter's click handling. bindData sets the image URI and name and skips null data.
 */
package com.dorrorel.comp.personal.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.adapter.ToolsAdapter
import com.dorrorel.comp.personal.entity.ToolsEntity
import com.dorrorel.lib.widgets.view.recyclerview.adapter.BaseHolder

class ToolsHolder(adapter: ToolsAdapter, inflater: LayoutInflater, parent: ViewGroup?) : BaseHolder(adapter, inflater.inflate(R.layout.personal_tools_item, parent, false)) {

    init {
        addOnClickListener(R.id.ll_tools)
    }

    fun bindData(data: ToolsEntity?) {
        data?.let {
            itemView.findViewById<SimpleDraweeView>(R.id.image).setImageURI(it.imgUrl)
            itemView.findViewById<TextView>(R.id.name).text = it.name
        }
    }

}

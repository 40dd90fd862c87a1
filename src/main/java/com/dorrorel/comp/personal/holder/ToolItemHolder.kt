/*
 * Inflates the tool item layout as a RecyclerView row and fills its image and name from a
 * ToolsEntity. A null entity leaves the views untouched, so a recycled row keeps whatever it
 * showed before.
 */
package com.dorrorel.comp.personal.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.entity.ToolsEntity

/**
 * description：工具item
 */
class ToolItemHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_tools_item, parent, false)) {

    fun onBind(data: ToolsEntity?) {
        data?.let {
            itemView.findViewById<SimpleDraweeView>(R.id.image).setImageURI(it.imgUrl)
            itemView.findViewById<TextView>(R.id.name).text = it.name
        }
    }
}

/*
 * Inflates the tool section header layout and shows the entity's name as its title. The entity
 * must be non-null here, unlike in the item holders.
 */
package com.dorrorel.comp.personal.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.entity.ToolsEntity

/**
 * description：工具tittle
 */
class ToolTittleHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_tool_tittle, parent, false)) {

    fun onBind(data: ToolsEntity) {
        itemView.findViewById<TextView>(R.id.tv_tool_tittle).text = data.name
    }
}

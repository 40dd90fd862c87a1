/*
 * Row holder for a list of extension names. It shows the given string and colors it blue when it
 * equals the current content, otherwise with the primary text color.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil

class ParagraphEditorExtendInfoItemHolder(parent: ViewGroup) :RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_paragraph_editor_extend_info_item_pop, parent, false)){
    fun onBindView(data: String, currentContent: String) {
        itemView.findViewById<TextView>(R.id.extend_name).text = data
        // The test is exact string equality, so "Abc" and "abc" do not match.
        if(data == currentContent){
           itemView.findViewById<TextView>(R.id.extend_name).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_blue_normal, R.color.color_blue_normal))
        }else{
            itemView.findViewById<TextView>(R.id.extend_name).setTextColor(ThemeUtil.getColor(itemView.context, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }
}

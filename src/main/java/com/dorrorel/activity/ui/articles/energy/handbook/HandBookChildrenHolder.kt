/*
 * Row holder for the child line of an expanded entry, inflating its own layout and showing only
 * the entry's content text.
 */
package com.dorrorel.activity.ui.articles.energy.handbook

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R

class HandBookChildrenHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article_energy_handbook_children, parent, false)) {

    fun onBindView(data: HandBookInfo) {
        itemView.findViewById<TextView>(R.id.tv_content).text = data.content
    }


}

/*
 * Shows a review's images in a three-column grid inside a list row, and opens an image viewer when
 * one is tapped. onBindView sets up the inner RecyclerView on the first bind only and keeps that
 * ImageAdapter for later binds, so a recycled row just swaps in new data. The holder is also the
 * adapter's click listener, so a tap comes back to onItemClick. That method passes the adapter's
 * full image list and the tapped item to AuthorImagesFragment.open.
 */
package com.dorrorel.activity.ui.cars.holder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.ReputationLabel
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class ReputationImgHolder(mContext: ContextHelper, parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(mContext.context).inflate(R.layout.item_reputation_img, parent, false)),
        OnItemClickListener<String> {

    private val contextHelper: ContextHelper = mContext
    private var adapter: ImageAdapter? = null

    fun onBindView(data: ReputationLabel) {

        // The null check attaches the decoration, layout manager and listener once per holder;
        // because RecyclerView keeps every decoration added, redoing this on each bind would stack
        // the spacing.
        if (adapter == null) {
            adapter = ImageAdapter()
            val decoration = SpacingDecoration(12.dp2px(), true, ThemeUtil.getColor(contextHelper.context, R.attr.color_background_normal, R.color.color_background_normal))
            itemView.findViewById<RecyclerView>(R.id.rv).addItemDecoration(decoration)
            val layoutManager = GridLayoutManager(contextHelper.context, 3).apply { orientation = RecyclerView.VERTICAL }
            itemView.findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rv).adapter = adapter
            adapter?.setOnItemClick(this)
        }


        // A null img is passed through as null.
        adapter?.setData(data.img as ArrayList<String>?)
    }

    override fun onItemClick(smartRecyclerAdapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: String?) {

        // data is the tapped image's string, opened in the context of the whole list.
        AuthorImagesFragment.open(contextHelper,    adapter?.getImages(), data)
    }
}

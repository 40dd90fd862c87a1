/*
 * Pages a label list for a ViewPager, ten labels per page, with each page a grid RecyclerView.
 * instantiateItem builds a page from the slice getPageLabels returns and registers this adapter
 * for item clicks. A click clears the label's tip flag, hides its tip view and forwards to the
 * listener from setLabelClickListener, so clicks do nothing until one is set.
 */
package com.dorrorel.activity.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.UseCarLabelListItem
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlin.math.min

class ViewCustomizeLabelAdapter(
    private val mContext: Context,
    private val mLabels: List<UseCarLabelListItem>?
) : PagerAdapter(), OnItemClickListener<UseCarLabelListItem> {

    private var labelClickListener: ViewCustomizeLabel.LabelClickListener? = null
    /**
     * Grid column count; stays 5 unless the init block sees exactly 4 or 8 labels.
     */
    private var columnCount = 5

    init {
        when (mLabels?.size) {
            4, 8 -> {
                columnCount = 4
            }
        }
    }

    override fun onItemClick(
        adapter: SmartRecyclerAdapter<*, *>?,
        itemView: View?,
        position: Int,
        data: UseCarLabelListItem?
    ) {
        // Runs only when a listener is set and both the view and the label are present; otherwise
        // the click is dropped.
        labelClickListener?.takeIf {
            itemView != null && data != null
        }?.apply {
            // Records false under a preference key built from the label title before the tip view
            // is hidden.
            SharePreferenceUtil.setValue(sGetApplicationContext(), "customize_label_show_tip_${data!!.title}", false)
            itemView!!.findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            onLabelClick(data, itemView)
        }
    }

    override fun isViewFromObject(view: View, ob: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so comparing view and key
        // decides the match.
        return view == ob
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val labelPage = LayoutInflater.from(mContext).inflate(R.layout.item_culture_labels_page, container, false)
        val recyclerView = labelPage.findViewById<RecyclerView>(com.dorrorel.bbs.R.id.rv)
        val layoutManager = GridLayoutManager(mContext, columnCount)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val adapter = CustomizeLabelsAdapter(getPageLabels(position))
        recyclerView.adapter = adapter
        adapter.setOnItemClick(this)
        container.addView(labelPage)
        return labelPage
    }

    override fun getCount(): Int {
        return mLabels?.let {
            // Ten labels per page, rounded up: 23 labels give ceil(2.3) = 3 pages, and a null list
            // gives 0.
            Math.ceil(it.size / 10.0).toInt()
        } ?: 0
    }

    private fun getPageLabels(page: Int): List<UseCarLabelListItem>? {
        if (page < 0 || page > count || mLabels == null) {
            return null
        }
        // Slices ten labels, capped at the list end: with 23 labels, page 2 is subList(20, min(29,
        // 22) + 1), which covers indices 20 to 22.
        return mLabels.subList(page * 10, min(page * 10 + 9, mLabels.size - 1) + 1)
    }

    override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
        container.removeView(ob as View)
    }

    fun setLabelClickListener(l: ViewCustomizeLabel.LabelClickListener) {
        labelClickListener = l
    }
}

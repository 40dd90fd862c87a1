/*
 * Pager adapter that splits culture labels into pages of ten, each page a vertical grid
 * RecyclerView backed by its own CultureLabelsAdapter. Clicks from every page's adapter come back
 * to this object and are forwarded to the listener given to setLabelClickListener.
 */
package com.dorrorel.comp.homepage.culture

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.CultureLabelEntityCulture
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class CultureLabelVPAdapter(private var context: Context, private var labels: List<CultureLabelEntityCulture>?) : PagerAdapter(), OnItemClickListener<CultureLabelEntityCulture> {
    private var labelClickListener: ArticleCultureListener? = null
    private var columnCount = 5

    /**
     * Lists of exactly 4 or 8 labels get a 4-column grid, and every other size keeps 5 columns.
     */
    init {
        when (labels?.size) {
            4, 8 -> this.columnCount = 4
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: CultureLabelEntityCulture?) {
        // Clicks are dropped until a listener has been set.
        if (labelClickListener != null && itemView != null && data != null)
            labelClickListener!!.onLabelClick(data, itemView, position)
    }

    override fun isViewFromObject(view: View, ob: Any): Boolean {
        return view == ob
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_culture_labels_page, container, false)
        val mRV = rootView.findViewById<RecyclerView>(R.id.rv)
        val layoutManager = GridLayoutManager(context, columnCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRV.layoutManager = layoutManager

        val adapter = CultureLabelsAdapter(getPageLabels(position))
        mRV.adapter = adapter
        // The page adapter reports its clicks to this pager adapter, which holds the listener.
        adapter.setOnItemClick(this)
        container.addView(rootView)
        return rootView
    }

    override fun getCount(): Int {
        // One page per ten labels, rounded up: 23 labels give ceil(2.3) = 3 pages, and a null or
        // empty list gives none.
        return if (labels != null) Math.ceil((labels!!.size / 10.0)).toInt() else 0
    }

    private fun getPageLabels(index: Int): List<CultureLabelEntityCulture>? {
        return if (index >= 0 && index <= count && labels != null) {
            // Takes up to ten labels starting at index*10; with 23 labels, page 2 runs from 20 to
            // min(29, 22)+1 = 23, so it holds three labels.
            labels!!.subList(index * 10, Math.min(index * 10 + 9, labels!!.size - 1) + 1)
        } else null
    }

    override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
        container.removeView(ob as View)
    }

    fun setLabelClickListener(l: ArticleCultureListener) {
        this.labelClickListener = l
    }
}

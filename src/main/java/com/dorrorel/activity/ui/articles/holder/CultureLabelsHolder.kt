/*
 * Shows culture labels as pages of a ViewPager inside a list row. onBindView copies the labels
 * into a list the holder owns, builds a new CultureLabelVPAdapter on that list and hands it the
 * optional click listener. It then sets the indicator's visibility and the pager's height from the
 * label count. Both helpers read the copied list, so they must run after the copy.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.homepage.culture.CultureLabelVPAdapter
import com.dorrorel.data.entity.CultureLabelEntityCulture
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator

class CultureLabelsHolder(private val mListener: ArticleCultureListener?,
                          private val mContext: Context,
                          parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_culture_labels, parent, false)) {
    private var adapter: CultureLabelVPAdapter? = null
    /**
     * The adapter is built on this list itself, so clearing it on a later bind also empties what
     * the old adapter holds.
     */
    private val labels = mutableListOf<CultureLabelEntityCulture>()

    fun onBindView(labels: List<CultureLabelEntityCulture>?) {
        // The list is cleared before the null check. A null input leaves it empty and skips the
        // rest, so the pager's adapter, indicator and height are not rebuilt.
        this.labels.clear()
        if (labels != null) {
            this.labels.addAll(labels)
            adapter = CultureLabelVPAdapter(mContext, this.labels)
            itemView.findViewById<ViewPager>(R.id.vp).adapter = adapter
            mListener?.let {
                adapter?.setLabelClickListener(it)
            }
            updateIndicator()
            updatePagerHeight()
        }
    }

    private fun updateIndicator() {
        val indicator = itemView.findViewById<ViewPagerIndicator>(R.id.vpi)
        // The indicator is hidden for ten labels or fewer. At eleven it is shown and attached to
        // the pager. For example, 10 labels hide it and 11 show it.
        if (labels.size <= 10) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
            indicator.setViewPager(itemView.findViewById<ViewPager>(R.id.vp))
        }
    }

    private fun updatePagerHeight() {
        val pager = itemView.findViewById<ViewPager>(R.id.vp)
        val layoutParams = pager.layoutParams
        val pagerHeight = 144.dp2px()
        // The full height is 144dp converted to pixels. It is halved when there are five labels or
        // fewer. For example, 4 labels give 72dp and 6 labels give 144dp.
        layoutParams.height = if (labels.size <= 5) pagerHeight / 2 else pagerHeight
        pager.layoutParams = layoutParams
    }
}

/*
 * Gives SmartTabLayout one tab view per page, inflated from a label layout and showing the page
 * title that the pager adapter returns for that position.
 */
package com.dorrorel.activity.ui.bbs.square

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R

internal class TabViewProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider {

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        // 返回自定义的Tab View
        return inflateTabView(container, position, adapter)
    }

    fun inflateTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
        // Inflated without attaching, so the tab layout adds it itself; the layout's root must be
        // a TextView for the cast.
        val title = inflater.inflate(R.layout.item_bbs_label, container, false) as TextView
        title.text = adapter.getPageTitle(position)
        return title
    }
}

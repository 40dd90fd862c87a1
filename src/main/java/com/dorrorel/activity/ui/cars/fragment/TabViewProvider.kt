/*
 * Builds SmartTabLayout tab views as inflated TextViews labelled with the pager adapter's page
 * titles.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.basic.ext.dp2px

internal class TabViewProvider(val inflater: LayoutInflater) : SmartTabLayout.TabProvider {

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        return createTabTextView(container, position, adapter)
    }

    private fun createTabTextView(container: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
        val view = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false) as TextView
        view.text = adapter.getPageTitle(position)
        // Only the last tab gets a right margin of dp2px(12), for example position 3 of 4 pages.
        // The cast relies on the container supplying LinearLayout params, since inflating without
        // attaching takes the params from the container.
        if (position == adapter.count - 1) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.rightMargin = dp2px(12)
        }
        return view
    }
}

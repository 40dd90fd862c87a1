/*
 * Tab provider for SmartTabLayout that inflates one TextView per page from
 * layout_car_series_main_tab and labels it with the adapter's page title. Each tab receives new
 * wrap_content LinearLayout params with the same left margin passed in the constructor, so the
 * spacing before every tab, including the first, is equal.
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

internal class MainTabProvider (
        private val inflater: LayoutInflater,
        private val leftMargin: Int
        ) : SmartTabLayout.TabProvider {

    override fun createTabView(group: ViewGroup, i: Int, adapter: PagerAdapter): View {
        return buildTabView(group, i, adapter)
    }

    private fun buildTabView(group: ViewGroup, i: Int, adapter: PagerAdapter): TextView {
        val view = inflater.inflate(R.layout.layout_car_series_main_tab, group, false) as TextView
        view.text = adapter.getPageTitle(i)
        // Replaces the inflated params, so any margins set in the layout file are dropped in
        // favour of this left margin.
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = this@MainTabProvider.leftMargin
        }
        return view
    }
}

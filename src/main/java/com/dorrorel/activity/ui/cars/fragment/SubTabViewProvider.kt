/*
 * Supplies SmartTabLayout tab views. Each tab is an inflated TextView that shows the adapter's
 * page title, and only the last tab gets an extra right margin.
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

class SubTabViewProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider{

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        return createTabTextView(container, position, adapter)
    }

    private fun createTabTextView(container: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
        val textView = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false) as TextView
        textView.text = adapter.getPageTitle(position)
        // Inflating with the container as parent builds layout params of the container's type,
        // which the LinearLayout cast relies on; only the last position gets the 12 dp margin.
        if (position==(adapter.count-1)){
            val marLp = textView.layoutParams as LinearLayout.LayoutParams
            marLp.rightMargin =12.dp2px()
        }
        return textView
    }
}

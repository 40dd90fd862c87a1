/*
 * Pager adapter whose pages are all CarBrandInfoSeriesFragment instances fed from one shared
 * CarBrandDetail. Page 0 gets brandList with the flag true, and every other page gets levelList
 * with false. Data can come through the constructor or later through setData, which also pushes it
 * to every page that getPage already returns.
 */
package com.dorrorel.activity.ui.pub

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import com.dorrorel.core.NavAdapter
import com.dorrorel.data.entity.CarBrandDetail

class SeriesAdapter(fm: FragmentManager, private val titles: Array<String>,mData: CarBrandDetail? = null) : NavAdapter(fm) {

    private var brandDetail: CarBrandDetail? = null

    init {
        this.brandDetail = mData
    }

    /**
     * Every page receives the stored data, if any, when it is created.
     */
    override fun getItem(position: Int): Fragment{
       val fragment = CarBrandInfoSeriesFragment()
       if (brandDetail != null) {
           // With three titles, page 0 shows brandList and pages 1 and 2 both show levelList.
           fragment.setData(
                   if (position == 0) brandDetail?.brandList else brandDetail?.levelList,
                   position == 0
           )
       }
       return fragment
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int) :CharSequence?= titles[position]

    fun setData(data: CarBrandDetail) {
        brandDetail = data
        for (i in titles.indices) {
            val page = getPage(i)
            if (page is CarBrandInfoSeriesFragment) {
                val fragment = page
                fragment.setData(
                        if (i == 0) brandDetail?.brandList else brandDetail?.levelList,
                        i == 0
                )
            }
        }
    }

    fun getScrollContainer(position: Int): View? {
        val page = getPage(position)
        // Returns null when getPage gives anything other than a CarBrandInfoSeriesFragment for
        // that position.
        return if (page is CarBrandInfoSeriesFragment) page.getScrollContainer() else null
    }
}

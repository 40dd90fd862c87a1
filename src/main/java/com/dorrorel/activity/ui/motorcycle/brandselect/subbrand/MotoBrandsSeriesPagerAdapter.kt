/*
 * Supplies one MotoBrandSeriesListFragment page per CarBrandsTab, titled with the tab name and
 * filled with that tab's sub-brands. The brand id, name and chosen ids are copied into each page
 * when getItem creates it, so setBrandInfo must be called before pages are built. Later calls do
 * not reach pages that already exist. update swaps in new tabs and pushes their sub-brands into
 * pages that are already live.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.subbrand

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorrorel.core.NavAdapter
import com.dorrorel.data.entity.CarBrandsTab

class MotoBrandsSeriesPagerAdapter(fm: FragmentManager?, data: ArrayList<CarBrandsTab>) : NavAdapter(fm) {

    /**
     * addAll copies the elements into this list, so later changes to the caller's list are not
     * seen.
     */
    private val tabs = ArrayList<CarBrandsTab>()
    private var brandId:Int = 0
    private var brandName:String = ""
    private var chosenIds:LongArray? = null

    init {
        tabs.addAll(data)
    }

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        val subBrands = tab.subBrands
        return MotoBrandSeriesListFragment.newInstance(subBrands,brandId,brandName,chosenIds)
    }

    fun setBrandInfo(brandId:Int,brandName:String,longArray:LongArray?) {
        this.brandId = brandId
        this.brandName = brandName
        this.chosenIds = longArray
    }

    fun update(data: ArrayList<CarBrandsTab>) {
        this.tabs.clear()
        this.tabs.addAll(data)
        // The count is taken from the new tabs, so it matches tabs at each index.
        for (i in 0 until count) {
            val carBrandsTab = tabs[i]
            val fragment = getPage(i)
            if (fragment is MotoBrandSeriesListFragment) {
                fragment.updateSubBrands(carBrandsTab.subBrands)
            }
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].name
    }

}

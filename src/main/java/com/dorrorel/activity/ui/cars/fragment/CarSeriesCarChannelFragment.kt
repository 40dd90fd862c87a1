/*
 * Shows a car series' tabs as pages of a ViewPager, with a SmartTabLayout strip above it, and
 * hands page building to CarSeriesFragment.TabAdapter. setData only stores the series, listener
 * and contrast list; onViewCreated then reads that stored data to build the tabs and adapter, so
 * setData has to come first for anything to appear. updateData later replaces the series and
 * either creates the adapter or refreshes it. The stored contrast list is pushed to the adapter
 * when it changes and again on every page selection.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.CarSeries
import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.data.entity.LoanItem
import com.dorrorel.data.entity.SecondHandCar

import kotlinx.android.synthetic.main.fragment_car_series_car_channel.*

import nucleus5.presenter.Presenter

class CarSeriesCarChannelFragment : AbsFragment<Presenter<Any>>(), UseCarHomeFragment.UserCarListener {
    private var tabAdapter: CarSeriesFragment.TabAdapter? = null
    private var seriesInfo: CarSeriesInfo? = null
    private var carListListener: com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment.CarListListener? = null
    private var contrastList: List<CarContrast>? = null

    /**
     * Gives the RecyclerView of the page now shown, but only when that page itself implements
     * UserCarListener; before the adapter exists, or for other pages, the result is null.
     */
    override fun getContainer(): RecyclerView? {
        val page = tabAdapter?.getPage(vp.currentItem)
        if (page is UseCarHomeFragment.UserCarListener) {
            return page.container
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_car_series_car_channel, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    private fun findRecyclerView() {
        // Without data from setData, no adapter and no page listener are installed here; a later
        // updateData can still create the adapter through setupAdapter.
        if (seriesInfo == null) return
        var tabs: MutableList<CarSeriesInfo.Tab>? = seriesInfo?.seriesInfo?.get(0)?.tabs
        if (tabs != null && tabs.size != 0) {
            stl.visibility = View.VISIBLE
        } else {
            // Placeholder tab so the pager still has a page when the series has no tabs
            if (tabs == null) {
                tabs = mutableListOf()
            }
            val emptyTab = CarSeriesInfo.Tab.emptyTab()
            tabs.add(emptyTab)
            // INVISIBLE keeps the strip's space in the layout, whereas updateData uses GONE for
            // the same empty-tabs case.
            stl.visibility = View.INVISIBLE
        }
        stl.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Re-sends the latest contrast list whenever a page is selected, so the page just
                // shown gets the current list.
                if (tabAdapter != null && contrastList != null) {
                    tabAdapter!!.updateContrastList(contrastList)
                }
            }
        })
        setupAdapter(tabs, seriesInfo?.recommendCarSeries, seriesInfo?.adInfo, seriesInfo?.useCarList, seriesInfo?.loanItem)
    }

    /**
     * The list is kept even when no adapter exists yet; setupAdapter hands this stored list to the
     * adapter when it creates it.
     */
    fun updateContrastList(contrastList: List<CarContrast>) {
        this.contrastList = contrastList
        if (tabAdapter != null) {
            tabAdapter!!.updateContrastList(this.contrastList)
        }
    }

    /**
     * Only stores values and touches no views, so it can be called before the view is created.
     */
    fun setData(data: CarSeriesInfo, listener: com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment.CarListListener, contrastList: List<CarContrast>?) {
        this.carListListener = listener
        this.seriesInfo = data
        this.contrastList = contrastList
    }

    /**
     * Unlike setData, this changes stl and the pager right away, so the view must already exist.
     */
    fun updateData(data: CarSeriesInfo) {
        this.seriesInfo = data
        seriesInfo?.let {
            var tabs: MutableList<CarSeriesInfo.Tab>? = it.seriesInfo[0].tabs
            if (tabs == null || tabs.size == 0) {
                if (tabs == null) {
                    tabs = mutableListOf()
                }
                val emptyTab = CarSeriesInfo.Tab.emptyTab()
                tabs.add(emptyTab)
                // GONE also removes the strip's space, so the pager can take that room when only
                // the placeholder tab exists.
                stl.visibility = View.GONE
            } else {
                stl.visibility = View.VISIBLE
            }
            setupAdapter(tabs, it.recommendCarSeries, it.adInfo, it.useCarList, it.loanItem)
        }
    }

    /**
     * The first call with non-null tabs creates the adapter and links the pager to the tab strip
     * once; later calls only pass new tabs, recommended series, ad and loan item to update, so the
     * orders, listener and contrast list given at creation are not replaced there. Null tabs leave
     * everything unchanged.
     */
    private fun setupAdapter(tabs: List<CarSeriesInfo.Tab>?, plan_car: List<CarSeries>?, ad: BaseFeedEntity?, orders: List<SecondHandCar>?, loanItem: LoanItem?) {
        if (tabs != null) {
            if (tabAdapter == null) {
                tabAdapter = CarSeriesFragment.TabAdapter(childFragmentManager, tabs, plan_car, ad, orders, carListListener, contrastList, loanItem)
                vp.adapter = tabAdapter
                val inflater = LayoutInflater.from(context)
                stl.setCustomTabView(TabViewProvider(inflater))
                stl.setViewPager(vp)
            } else {
                tabAdapter!!.update(tabs, plan_car, ad, loanItem)
            }
        }
    }

    /**
     * Builds each tab of the strip as a TextView titled with the adapter's page title.
     */
    private class TabViewProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider {

        override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter): View {
            return createTabTextView(container, position, adapter)
        }

        private fun createTabTextView(container: ViewGroup?, position: Int, adapter: PagerAdapter): TextView {
            val view = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false) as TextView
            view.text = adapter.getPageTitle(position)
            // Only the last tab gets a 12dp right margin; with 3 pages, count - 1 is 2, so
            // position 2 gets the margin.
            if (position == adapter.count - 1) {
                val tab_pattren = view.layoutParams as LinearLayout.LayoutParams
                tab_pattren.rightMargin = 12.dp2px()
            }
            return view
        }
    }
}

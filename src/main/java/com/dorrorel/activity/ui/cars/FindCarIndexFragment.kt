/*
 * Hosts three tabbed pages in a ViewPager under a custom tab strip: new energy, brand search and
 * motorcycles. It also shows a header with a city label and a search button. The pager adapter
 * builds its page fragments once and serves them by index. The pager opens on index 1 and keeps
 * every page alive. currentPage follows the page listener and sets which search type the search
 * button opens. Repeat clicks on the bottom navigation are passed to the visible page. The city
 * label is filled from CityMemory on the first visibility and again on each resume.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.TrackerConstants
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.motorcycle.MotoHomeFragment
import com.dorrorel.activity.ui.pub.SearchFragment
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.NavAdapter
import com.dorrorel.core.navigate.BaseUIBottomItemFragment
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.lib.widgets.utils.DoubleClickListener

import kotlinx.android.synthetic.main.layout_find_car_index.*

import nucleus5.presenter.Presenter

class FindCarIndexFragment : BaseUIBottomItemFragment<Any, Presenter<Any>>() {

    private var pagerAdapter: FindCarPagerAdapter? = null
    private var currentPage = 0
    /**
     * Shared by the search button and the city label, which both read the current city from it.
     */
    private val cityMemory = CityMemory()
    /**
     * Cleared after the first onSupportVisible, so that city lookup runs only once.
     */
    private var firstVisible = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.layout_find_car_index, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_city.setOnClickListener {
            // The tracking and the city picker run only when click() gives back a non-null view.
            it.click()?.let { v ->
                trackAppClick("findCarIndex_change_city", v)
                GeoProvinceFragment.openAsSlideForUpdateCity(this)
            }
        }
        iv_search.setOnClickListener {
            click(it)?.let {
                // Search opens with the stored city id, or 0 when there is none. Its type is 7
                // when the motorcycle page (index 2) is current and 4 otherwise.
                cityMemory.get(object : CityMemory.Listener {
                    override fun onSuccess(city: CurrentCity?) {
                        TrackerConstants.TYPE_SEARCH_SOURCE_URL = 2
                        if (currentPage == 2) {
                            SearchFragment.open(this@FindCarIndexFragment, city?.cityId ?: 0L, 7)
                        } else {
                            SearchFragment.open(this@FindCarIndexFragment, city?.cityId ?: 0L, 4)
                        }
                    }
                })

            }

        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = FindCarPagerAdapter(childFragmentManager)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Kept for the search button. Selecting index 2 is also tracked as a motorcycle
                // visit.
                currentPage = position
                if (position == 2) {
                    trackAppClick("findMotorcycle")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        vp.adapter = pagerAdapter
        // Opens on brand search, the middle page. A limit of 2 keeps both other pages alive from
        // either side, so all three pages stay loaded.
        vp.currentItem = 1
        vp.offscreenPageLimit = 2
        // Each tab is inflated from its own layout, takes its title from the adapter, and uses a
        // selector colour list for its selected state.
        stl.setCustomTabView { container, position, adapter ->
            val view = LayoutInflater.from(context).inflate(R.layout.layout_articles_tab, container, false)
            val tv = view.findViewById<TextView>(R.id.tv)
            tv.textSize = 16f
            tv?.text = pagerAdapter?.getPageTitle(position)
            tv?.setTextColor(ContextCompat.getColorStateList(sGetApplicationContext(), R.color.color_tab_article_navigation_selector))
            view
        }
        stl.setViewPager(vp)

    }

    /**
     * When shown, the robot icon opens the given url in a web view; its click listener is rebound
     * on every call with show true.
     */
    fun showRobot(show: Boolean, url: String) {
        if (show) {
            iv_robot.visibility = View.VISIBLE
            iv_robot.setOnClickListener {
                trackAppClick("carFind_xiaoka")
                toWebView(context, url)
            }
        } else if (!show)
            iv_robot.visibility = View.GONE
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (firstVisible) {                     //只在第一次进入这个页面的时候获取当前地址
            cityMemory.isChange(object : CityMemory.Listener {
                override fun onChange(changed: Boolean, city: CurrentCity?) {
                    tv_city.text = city?.name ?: ""
                }
            })
        }
        // Set after the check, so later visibilities rely on onResume to refresh the city.
        firstVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a city picked in the slide-in picker appears when this fragment
        // returns. The changed flag is not used.
        cityMemory.isChange(object : CityMemory.Listener {
            override fun onChange(changed: Boolean, city: CurrentCity?) {
                tv_city.text = city?.name ?: ""
            }
        })
    }

    override fun onUIBottomClick(index: Int) {
        // getItem returns the stored instance for indexes 0 to 2, so the double-click reaches the
        // visible page, and only if it implements DoubleClickListener.
        val f = pagerAdapter?.getItem(vp.currentItem)
        if (f is DoubleClickListener) {
            (f as DoubleClickListener?)?.onDoubleClick()
        }
    }

    inner class FindCarPagerAdapter(fm: FragmentManager) : NavAdapter(fm) {
        private val pageCount = 3
        private val newEnergyIndex = 0
        private val searchIndex = 1
        private val motoIndex = 2

        /**
         * Filled once in init, so the pager and onUIBottomClick always get the same fragment per
         * index. A position outside 0 to 2 gets a new CarBrandsFragment instead.
         */
        private val fragments2 = SparseArray<Fragment>()

        init {
            fragments2.put(newEnergyIndex, FindCarNewEnergyFragment())
            fragments2.put(searchIndex, CarBrandsFragment.newInstance())
            fragments2.put(motoIndex, MotoHomeFragment())
        }

        override fun getItem(position: Int): Fragment {
            return fragments2.get(position) ?: CarBrandsFragment.newInstance()
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Titles follow the index constants, and any other position falls back to the new-energy
         * title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == newEnergyIndex)
                sGetApplicationContext().getString(R.string.text_car_brands_new_energy)
            else if (position == searchIndex)
                sGetApplicationContext().getString(R.string.text_search_car)
            else if (position == motoIndex)
                sGetApplicationContext().getString(R.string.text_motor_cycle)
            else sGetApplicationContext().getString(R.string.text_car_brands_new_energy)
        }

    }

    override fun ignoreExposure(): Boolean {
        // Returns true for the base fragment's exposure check.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

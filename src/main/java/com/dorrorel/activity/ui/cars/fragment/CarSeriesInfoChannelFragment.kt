/*
 * Shows a car series' news channel as a swipeable pager of tabbed pages, each a
 * CarNewsListFragment built from the series id, a 1-based tab number and the current city. Once
 * the view exists, the ids are read from the arguments bundle and the pager, custom tab strip and
 * listeners are wired. Both a page swipe and a tab click notify the page if it implements
 * TabSelectListener. A city change updates the field, the arguments bundle and the adapter, which
 * forwards it to pages that listen for it.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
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
import com.dorrorel.activity.ui.cars.CarNewsListFragment
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.core.AbsFragment
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager

import kotlinx.android.synthetic.main.fragment_car_series_info_channel.*

import nucleus5.presenter.Presenter

class CarSeriesInfoChannelFragment : AbsFragment<Presenter<Any>>(), CityChangedListener, UseCarHomeFragment.UserCarListener {

    /**
     * Returns the shown page's container only when that page implements UserCarListener;
     * otherwise, or before the adapter exists, it returns null.
     */
    override fun getContainer(): RecyclerView? {
            val page = adapter?.getPage(vp.currentItem)
            return when (page) {
                is UseCarHomeFragment.UserCarListener -> page.container
                else -> null
            }
        }
    private var adapter: LocalAdapter? = null
    private var cityId: Int? = 0
    private var seriesId: Int? = 0
    private var seriesName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_car_series_info_channel, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    private fun findRecyclerView() {
        // Without arguments nothing is wired: the adapter stays null and the pager gets none.
        // Bundle.getInt yields 0 for a missing key, so seriesId and cityId are non-null
        // afterwards, which the !! below relies on.
        val arguments = arguments ?: return

        seriesId = arguments.getInt(KEY_SERIES_ID)
        seriesName = arguments.getString(KEY_SERIES_NAME)
        cityId = arguments.getInt(KEY_CITY_ID)

        // The number of titles fixes the page count: six titles give positions 0 to 5.
        val tabs = arrayOf(getString(R.string.text_car_news_tab1),
                getString(R.string.text_car_news_tab2),
                getString(R.string.text_car_news_tab3),
                getString(R.string.text_car_news_tab4),
                getString(R.string.text_car_news_tab5),
                getString(R.string.text_car_news_tab6))

        adapter = LocalAdapter(childFragmentManager, tabs, seriesId!!, cityId!!)
        vp.adapter = adapter
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Fires when the pager settles on a different page, whether by swipe or by a tab
            // click.
            override fun onPageSelected(position: Int) {
                val page = adapter?.getPage(position)
                if (page is TabSelectListener) {
                    page.onTabSelected()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })



        val inflater = LayoutInflater.from(context)
        stl.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                return createTabText(container, position, adapter)
            }

            fun createTabText(container: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
                val tv = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false) as TextView
                tv.text = adapter.getPageTitle(position)

                // the last tab gets extra space on its right side
                if (position == adapter.count - 1) {
                    // The cast works because passing container as the inflate root gives the view
                    // layout params generated by that container.
                    val layoutParams = tv.layoutParams as LinearLayout.LayoutParams
                    layoutParams.rightMargin = dp2px(12)
                }

                return tv
            }
        })

        // Tab views are built when the pager is attached, so the custom provider set above must
        // already be in place.
        stl.setViewPager(vp)
        // Also covers a click on the already selected tab, where onPageSelected does not fire, so
        // the page is still notified.
        stl.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                val page = adapter?.getPage(position)
                if (page is TabSelectListener) {
                    page.onTabSelected()
                }
            }
        })
    }

    override fun onCityChanged(city: CurrentCity) {
        cityId = city.cityId.toInt()
        // Keeping the new city in the arguments means a rebuilt view reads it in findRecyclerView
        // and creates its pages for that city.
        arguments?.putInt(KEY_CITY_ID, city.cityId.toInt())
        adapter?.onCityChanged(city)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplies one page per title and keeps its own copy of cityId, so pages created after a city
     * change get the new value.
     */
    class LocalAdapter(fm: FragmentManager, private val titles: Array<String>, private val seriesId: Int, private var cityId: Int)
        : NavAdapter(fm) {

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // Tab positions map to 1-based numbers: position 0 gives 1 and position 5 gives 6.
            return CarNewsListFragment.newInstance(seriesId, position + 1, cityId)
        }

        fun onCityChanged(city: CurrentCity) {
            // Changes later getItem results; pages that already exist learn of the change only
            // through the loop below.
            cityId = city.cityId.toInt()

            (0 until titles.size)
                    .forEach { i ->
                        val page = getPage(i)
                        // Only pages that getPage returns as a CityChangedListener are told; any
                        // other result is skipped.
                        if (page is CityChangedListener) {
                            page.onCityChanged(city)
                        }
                    }
        }
    }

    companion object {
        val KEY_SERIES_ID = "key_series_id"
        val KEY_SERIES_NAME = "key_series_name"
        val KEY_CITY_ID = "key_city_id"

        /**
         * Packs the three values into the arguments that findRecyclerView reads back once the view
         * has been created.
         */
        fun newInstance(seriesId: Int, seriesName: String, cityId: Int): CarSeriesInfoChannelFragment {
            val fragment = CarSeriesInfoChannelFragment()

            val args = Bundle()
            args.putInt(KEY_SERIES_ID, seriesId)
            args.putString(KEY_SERIES_NAME, seriesName)
            args.putInt(KEY_CITY_ID, cityId)
            fragment.arguments = args
            return fragment
        }
    }
}

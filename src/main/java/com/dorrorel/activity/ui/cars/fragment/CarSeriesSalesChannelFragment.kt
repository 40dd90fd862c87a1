/*
 * Hosts a three-tab pager of cut-price car lists for one car series, ordered by price decline, by
 * low price and by distance. The setup method reads the fragment arguments, builds LocalAdapter,
 * and links the pager to the tab strip. It then hands a known location to the pages, or asks
 * GeoLocateService for one. A latitude of 0.0 means "no location yet". Both city changes and
 * location results go into the adapter, which keeps the latest values and forwards them to the
 * list pages it already holds, so pages built later start with the same city and coordinates.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.service.GeoLocateService
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.core.AbsFragment

import kotlinx.android.synthetic.main.fragment_car_series_info_channel.*

import nucleus5.presenter.Presenter

private const val seriesIdKey = "key_series_id"
private const val seriesNameKey = "key_series_name"
private const val cityIdKey = "key_city_id"
private const val latitudeKey = "key_latitude"
private const val longitudeKey = "key_longitude"

class CarSeriesSalesChannelFragment : AbsFragment<Presenter<Any>>(), CityChangedListener, UseCarHomeFragment.UserCarListener, GeoLocateService.OnLocateListener {

    /**
     * Filled from the arguments in findRecyclerView; cityId is also rewritten by onCityChanged.
     */
    private var seriesId = 0
    private var seriesName: String? = null
    private var cityId = 0
    private var mAdapter: LocalAdapter? = null
    /**
     * 0.0 marks an unknown location: the pager setup and the distance-tab check both test latitude
     * against 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Stays null unless a location request was started, so cancelLocationRequest only cancels a
     * request that exists.
     */
    private var locationRequest: Intent? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_car_series_info_channel, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    /**
     * Returns the RecyclerView of the page now shown, but only if that page implements
     * UserCarListener; otherwise it returns null.
     */
    override fun getContainer(): RecyclerView? {
        val page = mAdapter?.getPage(vp.currentItem)
        return if (page is UseCarHomeFragment.UserCarListener) {
            page.getContainer()
        } else null
    }

    /**
     * Runs from onViewCreated, after the view exists, because it sets the synthetic vp and stl
     * views. If there are no arguments, nothing is set up and mAdapter stays null.
     */
    private fun findRecyclerView() {
        arguments?.let {
            seriesId = it.getInt(seriesIdKey)
            seriesName = it.getString(seriesNameKey)
            cityId = it.getInt(cityIdKey)
            latitude = it.getDouble(latitudeKey, 0.0)
            longitude = it.getDouble(longitudeKey, 0.0)
            val titles = arrayOf(getString(R.string.text_cut_price_decline_big), getString(R.string.text_cut_price_price_low), getString(R.string.text_cut_price_distance_near))
            mAdapter = LocalAdapter(childFragmentManager, titles, seriesId, seriesName!!, cityId)
            vp.adapter = mAdapter
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // Each page swipe or tab change tells the new page that it was selected through
                // TabSelectListener.
                override fun onPageSelected(position: Int) {
                    val page = mAdapter?.getPage(position)
                    if (page is TabSelectListener) {
                        page.onTabSelected()
                    }
                    // The distance tab needs a known location
                    if (position == 2) {
                        if (latitude == 0.0)
                            showLocationFailure()
                    }
                }
            })
            val inflater = LayoutInflater.from(context)
            stl.setCustomTabView(TabViewProvider(inflater))
            stl.setViewPager(vp)
            // Tab clicks also notify the page directly, so tapping the tab already shown still
            // reaches onTabSelected.
            stl.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
                override fun onTabClicked(position: Int) {
                    val page = mAdapter?.getPage(position)
                    if (page is TabSelectListener) {
                        page.onTabSelected()
                    }
                }

            })
            // With no known coordinates, the fragment registers itself as the locate listener.
            // Otherwise the coordinates go straight to the adapter and no request is made.
            if (latitude == 0.0) {
                locationRequest = GeoLocateService.requestLocation(activity, this)
            } else {
                mAdapter?.setLocation(latitude, longitude)
            }
        }
    }

    /**
     * Saves the new city id here and passes the city to the adapter, which updates its own id and
     * each page it holds that implements CityChangedListener.
     */
    override fun onCityChanged(city: CurrentCity) {
        cityId = city.cityId.toInt()
        mAdapter?.onCityChanged(city)
    }

    private fun cancelLocationRequest() {
        if (locationRequest != null) {
            GeoLocateService.cancelRequestLocation(activity, locationRequest)
        }
    }

    override fun onLocateFail(errorCode: Int, info: String?) {

    }

    override fun onLocationSuccess(location: AMapLocation?) {
        LocationUtil.get().queryLocalCityBySdkCity(context, location, object : LocationUtil.OnConvertSCityToLCityListener {

            override fun onSuccess(cityByUsed: CurrentCity) {
                if (!TextUtils.isEmpty(cityByUsed.latitude) && !TextUtils.isEmpty(cityByUsed.longitude)) {
                    latitude = cityByUsed.latitude.toDouble()
                    longitude = cityByUsed.longitude.toDouble()
                    mAdapter?.setLocation(latitude, longitude)
                }
            }

            override fun onFail(msg: String) {

            }
        })
    }

    /**
     * Stops a location request still in flight, so no result comes back to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelLocationRequest()
    }

    private fun showLocationFailure() {
        UIUtils.showFailSnackBar(vp, getString(R.string.text_location_fail))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds one CarSeriesCutPriceListFragment per title. The latest city and coordinates are kept
     * in the adapter, so pages created after an update get them too.
     */
    class LocalAdapter(fm: FragmentManager, private val titles: Array<String>, private val seriesId: Int, private val seriesName: String, private var cityId: Int) : NavAdapter(fm) {
        private var latitude = 0.0
        private var longitude = 0.0
        /**
         * Sort codes passed to the list pages, chosen by tab position in getItem.
         */
        val SORT_DECLINE = 1
        val SORT_PRICE_DOWN = 2
        val SORT_LOCATION = 3

        /**
         * Maps tab 0 to 1 and tab 1 to 2; any other position, such as 2, gives SORT_LOCATION (3).
         * Each new page gets the coordinates stored at that time, which are 0.0 until setLocation
         * is called.
         */
        override fun getItem(position: Int): Fragment {
            val sortType = when (position) {
                0 -> SORT_DECLINE
                1 -> SORT_PRICE_DOWN
                else -> SORT_LOCATION
            }
            return CarSeriesCutPriceListFragment.newInstance(seriesId, seriesName, cityId, sortType).also {
                it.setLocation(latitude, longitude)
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Changes cityId before notifying the pages, so pages built afterwards by getItem use the
         * new city.
         */
        fun onCityChanged(city: CurrentCity) {
            cityId = city.cityId.toInt()
            for (i in 0 until titles.size) {
                val page = getPage(i)
                if (page is CityChangedListener) {
                    page.onCityChanged(city)
                }
            }
        }

        /**
         * Stores the coordinates for future pages, then pushes them to each page that getPage
         * returns as a CarSeriesCutPriceListFragment.
         */
        fun setLocation(latitude: Double, longitude: Double) {
            this.latitude = latitude
            this.longitude = longitude
            for (i in 0 until titles.size) {
                val fragment = getPage(i)
                if (fragment is CarSeriesCutPriceListFragment)
                    fragment.setLocation(latitude, longitude)
            }
        }
    }

    private class TabViewProvider(private val inflater: LayoutInflater) : SmartTabLayout.TabProvider {

        override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
            return createTabTextView(container, position, adapter)
        }

        /**
         * Inflates each tab label from the item layout and sets its text to the adapter's page
         * title. The last tab (position 2 with three titles) gets a 12dp right margin. The cast
         * expects the inflated params to be LinearLayout.LayoutParams.
         */
        private fun createTabTextView(container: ViewGroup, position: Int, adapter: PagerAdapter): TextView {
            val textView = inflater.inflate(R.layout.item_carseies_sub_tittle, container, false) as TextView
            textView.text = adapter.getPageTitle(position)
            if (position == adapter.count - 1) {
                val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.rightMargin = 12.dp2px()
            }
            return textView
        }

    }

    companion object {
        /**
         * Packs the series, city and coordinates into the arguments Bundle that findRecyclerView
         * reads back.
         */
        fun newInstance(seriesId: Int, seriesName: String, cityId: Int, latitude: Double, longitude: Double): CarSeriesSalesChannelFragment {
            return CarSeriesSalesChannelFragment().also {
                val bun = Bundle()
                bun.putInt(KEY_SERIES_ID, seriesId)
                bun.putString(KEY_SERIES_NAME, seriesName)
                bun.putInt(KEY_CITY_ID, cityId)
                bun.putDouble(CarSeriesCutPriceListFragment.KEY_LATITUDE, latitude)
                bun.putDouble(CarSeriesCutPriceListFragment.KEY_LONGITUDE, longitude)
                it.arguments = bun
            }
        }

        /**
         * Expose the private file-level key constants to other classes through read-only
         * properties.
         */
        val KEY_SERIES_ID: String get() = seriesIdKey
        val KEY_SERIES_NAME: String get() = seriesNameKey
        val KEY_CITY_ID: String get() = cityIdKey
        val KEY_LATITUDE: String get() = latitudeKey
        val KEY_LONGITUDE: String get() = longitudeKey
    }
}

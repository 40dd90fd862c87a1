/*
 * Supplies the tab pages of a car series screen: each channel of the series becomes one fragment,
 * chosen by channel type in getItem and given the series id, name, city id and coordinates. The
 * adapter keeps the latest series data, city and contrast list so that pages created later use
 * them. It also pushes city, series and contrast changes to pages already created, which it looks
 * up with getPage. Tab count and titles come from the channel list read once at construction.
 */
package com.dorrorel.activity.ui.cars.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View

import com.dorrorel.activity.ui.cars.CarPublicPraiseFragement
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarChannelFragmentNew
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesDealersChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesForumChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesInfoChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesSalesChannelFragment
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.navigator.groups.images.CarSeriesChannelType
import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.data.entity.Energy

class CarSeriesChannelAdapter(fm: FragmentManager,
                              private var seriesId: Int,
                              data: CarSeriesInfo,
                              city: CurrentCity?,
                              private var carListListener: CarSeriesCarsFragment.CarListListener,
                              private var contrastList: List<CarContrast>?)
    : NavAdapter(fm) {
    private var seriesInfo: CarSeriesInfo = data
    private var city: CurrentCity? = city

    /**
     * Set here and again in onCityChanged; it stays null when no city is given, and getItem then
     * passes 0.
     */
    private var cityId: Int? = city?.cityId?.toInt()
    private var channels: List<Energy>? = null

    init {
        // Read only here, since update does not replace it, so tab count and titles keep the
        // channels of the first series data.
        channels = data.channels
    }

    /**
     * Stores the new city for pages built later, then forwards it to each existing page that
     * implements CityChangedListener; the is-check also skips a null page.
     */
    fun onCityChanged(city: CurrentCity) {
        cityId = city.cityId!!.toInt()
        this.city = city
        for (i in 0 until channels!!.size) {
            val page = getPage(i)
            if (page is CityChangedListener) {
                page.onCityChanged(city)
            }
        }
    }

    /**
     * Keeps the data for pages created later; page 0 is refreshed only if it is a
     * CarSeriesCarChannelFragment, the type getItem builds for unmatched channel types.
     */
    fun update(data: CarSeriesInfo) {
        this.seriesInfo = data
        val page = getPage(0)
        if (page is CarSeriesCarChannelFragment) {
            page.updateData(data)
        }
    }

    /**
     * Same pattern as update: the list is kept for later pages and pushed only to a page 0 that is
     * a CarSeriesCarChannelFragment.
     */
    fun updateContrastList(contrastList: List<CarContrast>) {
        this.contrastList = contrastList
        val page = getPage(0)
        if (page is CarSeriesCarChannelFragment) {
            page.updateContrastList(contrastList)
        }
    }

    /**
     * Example: a sales channel with no city gets city id 0 and coordinates 0.0, 0.0, and a missing
     * series name becomes an empty string.
     */
    override fun getItem(position: Int): Fragment {
        val type = channels!![position].type
        val fragment: Fragment
        when (type) {
            CarSeriesChannelType.CHANNEL_CAR.type -> {
                val csccfn = CarSeriesCarChannelFragmentNew()
                csccfn.setData(seriesInfo, carListListener, contrastList)
                fragment = csccfn
            }
            CarSeriesChannelType.CHANNEL_RTATE.type -> fragment = CarPublicPraiseFragement.newInstance(seriesId, seriesInfo.name ?: "",seriesInfo.saleType)
            CarSeriesChannelType.CHANNEL_INFO.type -> fragment = CarSeriesInfoChannelFragment.newInstance(seriesId, seriesInfo.name ?: "", cityId ?: 0)
            // The forum page gets the series' forumId, not seriesId.
            CarSeriesChannelType.CHANNEL_FORUM.type -> fragment = CarSeriesForumChannelFragment.newInstance(seriesInfo.forumId.toInt(), seriesInfo.name
                    ?: "")
            CarSeriesChannelType.CHANNEL_SALES.type -> fragment = CarSeriesSalesChannelFragment.newInstance(seriesId, seriesInfo.name ?: "",
                    cityId ?: 0, city?.latitude?.toDouble() ?: 0.0, city?.longitude?.toDouble() ?: 0.0)
            CarSeriesChannelType.CHANNEL_DEALERS.type -> fragment = CarSeriesDealersChannelFragment.newInstance(seriesId, seriesInfo.name ?: "",
                    cityId ?: 0, city?.latitude?.toDouble() ?: 0.0, city?.longitude?.toDouble() ?: 0.0)
            else -> fragment = CarSeriesCarChannelFragment()
        }
        return fragment
    }

    /**
     * Returns the page's container only when that page implements
     * UseCarHomeFragment.UserCarListener; any other page gives null.
     */
    fun getScrollableContainer(currentPage: Int): View? {
        val page = getPage(currentPage)
        return if (page is UseCarHomeFragment.UserCarListener) {
            page.container
        } else {
            null
        }
    }

    override fun getCount(): Int = channels?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = channels!![position].name

    fun getChannels(): List<Energy>? = channels
}

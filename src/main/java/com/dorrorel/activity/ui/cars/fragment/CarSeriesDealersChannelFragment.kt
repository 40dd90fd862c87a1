/*
 * Shows the dealers for one car series in a two-tab pager, with a toggle between dealers of type 1
 * and all other types. Series, city and coordinates come from the arguments bundle. presenter.load
 * results arrive through onCacheSuccess or onRefreshSuccess, and onDealersLoaded splits them into
 * two lists that feed both pages. Loading waits until the fragment is visible, and the loaded flag
 * stops repeat loads. Event bus subscribers, registered in onCreateView and unregistered in
 * onDestroy, switch the dealer type, the arrow icon and the layout state. Missing coordinates
 * start a location request, whose result is written back into the fields and arguments.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.content.Intent
import android.os.Bundle
import android.support.annotation.AttrRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.cars.DealerDetailFragment
import com.dorrorel.activity.ui.cars.DealerMapActivity
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener
import com.dorrorel.activity.ui.cars.adapter.DealerListItemFragment
import com.dorrorel.activity.ui.cars.presenter.CarSeriesDealersPresenter
import com.dorrorel.activity.ui.cars.util.PopupRespEvent
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.pub.WebViewFragment
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.service.GeoLocateService
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.Refresh
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.CarInfo
import com.dorrorel.data.entity.Dealer
import com.dorrorel.data.entity.DealerSetModel
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_car_series_dealers_channel.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(CarSeriesDealersPresenter::class)
class CarSeriesDealersChannelFragment : AbsFragment<CarSeriesDealersPresenter>(), CityChangedListener,
        DealerListItemFragment.ItemClickListener,
        UseCarHomeFragment.UserCarListener,
        GeoLocateService.OnLocateListener,
        Cache<DealerSetModel>, Refresh<DealerSetModel> {

    /**
     * Returns the RecyclerView of the current pager page only when that page implements
     * UserCarListener; otherwise, or before the adapter exists, it returns null.
     */
    override fun getContainer(): RecyclerView? {
            val page = adapter?.getPage(vp.currentItem)
            return if (page is UseCarHomeFragment.UserCarListener) {
                page.container
            } else {
                null
            }
        }

    /**
     * Nullable but filled by Bundle.getInt, which yields 0 for an absent key, so the later !! uses
     * do not meet null.
     */
    private var seriesId: Int? = 0

    private var seriesName: String? = null

    private var cityId: Int? = 0

    private var adapter: LocalAdapter? = null
    /**
     * Becomes true once cached or fresh data arrives. It is cleared in onDestroyView and by a city
     * change while hidden, so that onSupportVisible reloads.
     */
    private var loaded: Boolean = false

    /**
     * Kept so a pending request can be cancelled before a new one starts and in onDestroy.
     */
    private var locateRequest: Intent? = null

    /**
     * Holds the loaded dealers whose type is 1.
     */
    private val dealerList4S = ArrayList<Dealer>()

    /**
     * Holds the loaded dealers of every type other than 1.
     */
    private val compreDealerList = ArrayList<Dealer>()

    /**
     * A value of 0.0 counts as "no position" in the null-or-zero checks that trigger a location
     * request or the failure snackbar.
     */
    private var latitude: Double? = 0.toDouble()

    private var longitude: Double? = 0.toDouble()

    /**
     * A value of 1 selects dealerList4S and any other value selects compreDealerList; only
     * onPopupSelector changes it.
     */
    private var dealerType: Int = 1

    private val TAG = "CarSeriesDealersChannelFragment"

    /**
     * Writes the city into the arguments as well, so a rebuilt view reads the new id in
     * findRecyclerView. It also hides the map and category controls until new data shows them
     * again.
     */
    override fun onCityChanged(city: CurrentCity) {
        Log.d(TAG, "onCityChanged   " + isSupportVisible)
        cityId = city.cityId.toInt()
        arguments?.putInt(KEY_CITY_ID, city.cityId.toInt())
        tv_map.visibility = View.INVISIBLE
        tv_category.visibility = View.INVISIBLE
        if (isSupportVisible) {
            presenter.load(seriesId!!, cityId!!)
        } else {
            // If the fragment is not visible, it defers the reload to onSupportVisible.
            loaded = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers for bus events before the view exists; the matching unregister happens in
        // onDestroy.
        PopupRespEvent.register(this)
        return setContentViewKt(R.layout.fragment_car_series_dealers_channel, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    /**
     * Loads on every show until a cache or refresh result has set loaded.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!loaded) {
            presenter.load(seriesId!!, cityId!!)
        }
    }

    /**
     * Reads the arguments and wires the tabs, pager and click listeners; without arguments nothing
     * is wired and no location is requested.
     */
    private fun findRecyclerView() {
        val arguments = this.arguments
        if (arguments == null) {
            return
        }
        val inflater = LayoutInflater.from(context)
        stl.setCustomTabView(SubTabViewProvider(inflater))
        seriesId = arguments.getInt(KEY_SERIES_ID)
        seriesName = arguments.getString(KEY_SERIES_NAME)
        cityId = arguments.getInt(KEY_CITY_ID)

        latitude = arguments.getDouble(KEY_LATITUDE)
        longitude = arguments.getDouble(KEY_LONGITUDE)

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 1 is the coordinate-based list, so selecting it without a position only
                // shows the location failure snackbar.
                if (position == 1 && (latitude == null || latitude == 0.toDouble())) {
                    showLocateFailure()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The map receives whichever list matches the current dealer type.
        tv_map.setOnClickListener { DealerMapActivity.open(this, if (dealerType == 1) dealerList4S else compreDealerList, 0) }
        tv_category.setOnClickListener(PopupSwitchClickListener)

        layout_failure.setOnClickListener { presenter.load(seriesId!!, cityId!!) }

        // Any earlier request is cancelled before a new one is stored, so at most one stays
        // tracked.
        if (latitude == null || latitude == 0.toDouble()) {
            cancelLocateRequest()
            locateRequest = GeoLocateService.requestLocation(activity, this)
        }
    }

    private fun applyCategoryIcon(@AttrRes iconRes: Int) {
        val drawable = ThemeUtil.getDrawable(activity!!, iconRes)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_category?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Both lists are cleared first, so a cache result followed by a refresh result does not
     * duplicate dealers. For example, types [1, 2, 1, 3] give two dealers in dealerList4S and two
     * in compreDealerList. A null list shows the empty state and leaves the pages unchanged.
     */
    private fun onDealersLoaded(dealers: List<Dealer>?) {
        dealerList4S.clear()
        compreDealerList.clear()
        if (null != dealers) {
            for (dealer in dealers) {
                if (dealer.type == 1) {
                    dealerList4S.add(dealer)
                } else {
                    compreDealerList.add(dealer)
                }
            }
            showDealerList(if (dealerType == 1) dealerList4S else compreDealerList)
        } else {
            msv.state = MultiStateLayout.STATE_EMPTY
        }

    }

    /**
     * The first call builds the adapter from the given list and binds the tab strip. Later calls
     * ignore the list for the pages and refill them from the stored lists through
     * updateDealerPages, using the current dealer type.
     */
    private fun showDealerList(dealers: List<Dealer>?) {
        if (dealers == null || dealers.isEmpty()) {
            msv.state = MultiStateLayout.STATE_EMPTY
        } else {
            msv.state = MultiStateLayout.STATE_CONTENT
            tv_map.visibility = View.VISIBLE
        }
        if (adapter == null) {
            var arrSort =arrayOf(
                getString(R.string.text_car_sort_default),
                getString(R.string.text_car_sort_distance))
            adapter = LocalAdapter(childFragmentManager, arrSort, seriesId!!, dealers)
            vp.adapter = adapter
            stl.setViewPager(vp)
        } else {
            updateDealerPages(dealerType)
        }
        tv_category.visibility = View.VISIBLE
    }

    /**
     * Each page gets the list for the given type, with its contents chosen by position in
     * updateDealerPage.
     */
    private fun updateDealerPages(type: Int) {
        if (null != adapter) {
            val count = adapter!!.count
            for (position in 0 until count) {
                val page = adapter!!.getPage(position)
                val f = page as DealerListItemFragment
                if (type == 1) {
                    updateDealerPage(f, dealerList4S, position)
                } else {
                    updateDealerPage(f, compreDealerList, position)
                }
            }
        }
    }

    /**
     * Position 0 gets the list unchanged, position 1 gets the result of getSaleAgencyByDistance
     * with the stored coordinates, and any other position is ignored.
     */
    private fun updateDealerPage(data: DealerListItemFragment, dealers: List<Dealer>, position: Int) {
        when (position) {
            0 -> data.update(dealers)
            1 -> data.update(CarInfo.getSaleAgencyByDistance(dealers, longitude!!, latitude!!))
        }
    }

    override fun onRefreshFailure(message: String?) {
        // The failure state shows only while nothing is loaded; once data exists, a failed refresh
        // keeps the current content.
        if (!loaded) {
            msv.state = MultiStateLayout.STATE_FAILURE
            UIUtils.showFailSnackBar(cl, message)
        }
    }

    /**
     * Cache and refresh results take the same path, and the later one replaces the earlier.
     */
    override fun onRefreshSuccess(data: DealerSetModel?) {
        loaded = true
        onDealersLoaded(data?.dealerList)
    }

    override fun onRefreshStart() {

    }

    override fun onCacheSuccess(data: DealerSetModel?) {
        loaded = true
        onDealersLoaded(data?.dealerList)
    }

    override fun onAskPriceClick(dealer: Dealer) {
        trackAppClick("askPrice_dealerTab")
        AskPriceFragment.open(this, "ser4S", seriesId!!.toLong(), dealer.id, seriesName)
    }

    override fun onSpecialCarClick(dealer: Dealer) {
        WebViewFragment.open(this, dealer.hotCar, getString(R.string.text_gogo_shop_title), false)
    }

    /**
     * The titles array sets the page count. The dealers list is kept for creating pages and is
     * replaced by update, which pushes to the two pages the same way updateDealerPage does.
     */
    inner class LocalAdapter(fm: FragmentManager, private val titles: Array<String>, private val seriesId: Int, private var dealers: List<Dealer>?) : NavAdapter(fm) {

        fun update(dealers: List<Dealer>?) {
            this.dealers = dealers
            // 更新第一个
            val firstPage = getPage(0)
            if (firstPage is DealerListItemFragment) {
                firstPage.update(this.dealers)
            }
            // 更新第二个
            val secondPage = getPage(1)
            if (secondPage is DealerListItemFragment) {
                secondPage.update(CarInfo.getSaleAgencyByDistance(this.dealers, longitude!!, latitude!!))
            }
        }

        override fun getItem(position: Int): Fragment {
            var f: DealerListItemFragment? = null
            when (position) {
                // Position 0 gets the list as given, and position 1 gets the coordinate-based
                // list. No other position sets f, so the count of 2 keeps getItem to 0 and 1.
                0 -> f = DealerListItemFragment.newInstance(dealers, position, seriesId!!.toLong())
                1 -> f = DealerListItemFragment.newInstance(CarInfo.getSaleAgencyByDistance(this.dealers, longitude!!, latitude!!), position, seriesId!!.toLong())
            }

            return f!!
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, data: Dealer, position: Int, itemView: View) {
        // This local value is a display label for the detail screen and shadows the dealerType
        // field.
        val dealerType = if (data.type == 1) getString(R.string.text_type_4s) else getString(R.string.text_type_compre)
        DealerDetailFragment.open(this, data.id, seriesId!!.toLong(), dealerType, seriesName)
        trackFeedClick(itemView, 1, position, data.id, data.type)
    }

    private fun cancelLocateRequest() {
        if (locateRequest != null) {
            GeoLocateService.cancelRequestLocation(activity, locateRequest)
        }
    }

    /**
     * Coordinates come from the converted city record, not from the raw location. Blank values
     * leave the fields unchanged. Storing them in the arguments lets a rebuilt view skip a new
     * request, but pages that already exist are not refilled here.
     */
    override fun onLocationSuccess(location: AMapLocation) {
        //根据高德地图的城市code_转换城市名称
        LocationUtil.get().queryLocalCityBySdkCity(context, location, object : LocationUtil.OnConvertSCityToLCityListener {
            override fun onSuccess(cityByUsed: CurrentCity) {
                if (!TextUtils.isEmpty(cityByUsed.latitude) && !TextUtils.isEmpty(cityByUsed.longitude)) {
                    latitude = java.lang.Double.valueOf(cityByUsed.latitude)!!
                    longitude = java.lang.Double.valueOf(cityByUsed.longitude)!!
                    arguments?.putDouble(KEY_LATITUDE, latitude!!)
                    arguments?.putDouble(KEY_LONGITUDE, longitude!!)
                }
            }

            override fun onFail(msg: String) {

            }

        })
    }

    override fun onLocateFail(errorCode: Int, info: String) {

    }

    private fun showLocateFailure() {
        UIUtils.showFailSnackBar(cl, getString(R.string.text_location_fail))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopupSelector(result: PopupRespEvent?) {
        if (null == result?.mType) {
            return
        }
        if (result?.mType == 1) {
            dealerType = 1
            tv_category.setText(R.string.text_type_4s)
            updateDealerPages(dealerType)
        } else {
            dealerType = 2
            tv_category.setText(R.string.text_type_compre)
            updateDealerPages(dealerType)
        }
    }

    /**
     * This also subscribes to PopupRespEvent, so every posted event reaches both handlers. A
     * displayed popup shows the up arrow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPopup(result: PopupRespEvent?) {
        if (result?.isDisplay!!) {
            applyCategoryIcon(R.attr.ic_up_blue_triangle)
        } else {
            applyCategoryIcon(R.attr.ic_down_blue_triangle)
        }
    }

    /**
     * Applies the posted state to msv; state 3 hides the map button, and any other state shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultiStateLayoutChange(result: MultiStateLayoutChangeEvent?) {
        msv.state = result?.state!!
        val state = result?.state
        if (state == null || state != 3) {
            tv_map.visibility = View.VISIBLE
        } else {
            tv_map.visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelLocateRequest()
        PopupRespEvent.unregister(this)
    }

    /**
     * Dropping the adapter makes showDealerList build a fresh one for the new view, and clearing
     * loaded forces a reload when the fragment is shown again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        loaded = false
    }

    class MultiStateLayoutChangeEvent(state: Int) {
        var state: Int? = state
    }

    companion object {

        val KEY_SERIES_ID = "key_series_id"

        val KEY_SERIES_NAME = "key_series_name"

        val KEY_CITY_ID = "key_city_id"

        val KEY_LATITUDE = "key_latitude"

        val KEY_LONGITUDE = "key_longitude"

        /**
         * Stores all five values in the arguments; a latitude of 0.0 later triggers a location
         * request.
         */
        fun newInstance(seriesId: Int, seriesName: String, cityId: Int, lat: Double, lon: Double): CarSeriesDealersChannelFragment {
            val fragment = CarSeriesDealersChannelFragment()
            val args = Bundle()
            args.putInt(KEY_SERIES_ID, seriesId)
            args.putString(KEY_SERIES_NAME, seriesName)
            args.putInt(KEY_CITY_ID, cityId)
            args.putDouble(KEY_LATITUDE, lat)
            args.putDouble(KEY_LONGITUDE, lon)
            fragment.arguments = args
            return fragment
        }
    }

}

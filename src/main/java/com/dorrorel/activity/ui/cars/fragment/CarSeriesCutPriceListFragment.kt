/*
 * Shows a pull-to-refresh, paged list of discount offers for one car series in one city, with data
 * loaded by CarSeriesCutPriceListPresenter. newInstance puts the ids into arguments, and
 * onViewCreated reads them back in findRecyclerView. That method connects the refresh and
 * load-more listeners to the presenter and asks for cached data first. The presenter answers
 * through the Cache, Refresh and More callbacks, which feed updateList and the load-more footer.
 * City changes and tab selection only set needRefresh, and onSupportVisible uses that flag to
 * start a reload the next time the fragment is shown.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew
import com.dorrorel.activity.ui.cars.CutPriceDetailFragment
import com.dorrorel.activity.ui.cars.Interactor.CityChangedListener
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.DiscountAdapter
import com.dorrorel.activity.ui.cars.findcars.discount.data.Discount
import com.dorrorel.activity.ui.cars.findcars.discount.data.DiscountInfo
import com.dorrorel.activity.ui.cars.presenter.CarSeriesCutPriceListPresenter
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.activity.util.ExposeUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.PhoneUtil
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.More
import com.dorrorel.core.internal.Refresh
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.holder.utils.NumberUtils
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import kotlinx.android.synthetic.main.fragment_car_series_cut_price_list.*

import nucleus5.factory.RequiresPresenter

/**
 * 降价抢购
 */
@RequiresPresenter(CarSeriesCutPriceListPresenter::class)
class CarSeriesCutPriceListFragment
    : AbsFragment<CarSeriesCutPriceListPresenter>(), CityChangedListener, TabSelectListener,
        DiscountAdapter.OnItemClickListener<DiscountInfo>, UseCarHomeFragment.UserCarListener,
        PhoneUtil.OnCallPhoneClickListener, Cache<Discount>, More<Discount>, Refresh<Discount> {

    // Nullable ids; every presenter call passes them as `?: 0`.
    private var seriesId: Int? = 0
    private var seriesName: String? = null
    private var cityId: Int? = 0
    // Defaults to 1. A value of 3 makes the adapter order by distance (see updateList).
    private var sortType = 1
    // Set to true by cache or refresh success. While false, a refresh failure replaces the list
    // with the failure page.
    private var dataLoaded = false
    private var adapter: DiscountAdapter? = null
    // Item whose phone dialog was shown last; onConfirmPhoneClick reads it.
    private var selectedInfo: DiscountInfo? = null
    // Stays 0.0 until setLocation is called, and is sent with every load, more and cache request.
    private var latitude = 0.0
    private var longitude = 0.0
    // Starts as true, so the first onSupportVisible triggers a load; it is cleared once
    // autoRefresh has been called.
    private var needRefresh = true

    // Only stores the coordinates; they are used by the next request and do not trigger one.
    fun setLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_car_series_cut_price_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (needRefresh) {
            pull_refresh_layout.autoRefresh()
            needRefresh = false
        }
    }

    // Writes the city into arguments so findRecyclerView reads the new id when the view is built
    // again. Nothing is loaded here: clearing dataLoaded and setting needRefresh makes the next
    // onSupportVisible reload, and a failure before then shows the failure page.
    override fun onCityChanged(city: CurrentCity) {
        cityId = city.cityId.toInt()
        arguments?.putInt(KEY_CITY_ID, city.cityId.toInt())
        dataLoaded = false
        needRefresh = true
    }

    override fun getContainer(): RecyclerView {
        return rv
    }

    // All wiring depends on arguments; if they are null, no listener is set and no cache is
    // requested.
    private fun findRecyclerView() {
        pull_refresh_layout.registerViewForScroll(multi_state_view.emptyView)
        pull_refresh_layout.registerViewForScroll(multi_state_view.failureView)
        if (arguments != null) {
            seriesId = arguments!!.getInt(KEY_SERIES_ID)
            seriesName = arguments!!.getString(KEY_SERIES_NAME)
            cityId = arguments!!.getInt(KEY_CITY_ID)
            // Falls back to 1 when the key is absent, matching the field's default.
            sortType = arguments!!.getInt(KEY_SORT_TYPE, 1)
            // The user cannot pull to refresh; refreshes start only from code, through autoRefresh
            // in onSupportVisible or a tap on the failure layout.
            pull_refresh_layout.setRefreshEnable(false)
            layout_failure.setOnClickListener {
                pull_refresh_layout.autoRefresh()
                needRefresh = false
            }
            rv.layoutManager = LinearLayoutManager(activity)
            // Every refresh, however it starts, calls presenter.load with the current field
            // values, so updated city or location apply here.
            pull_refresh_layout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    presenter.load(this@CarSeriesCutPriceListFragment, seriesId ?: 0,
                            cityId ?: 0, latitude, longitude, sortType)
                }
            })
            rv.setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    // A refresh still in flight is cancelled and stopped before more is requested,
                    // so its result cannot replace the list while a new page is appended.
                    if (pull_refresh_layout.isRefresh) {
                        presenter.cancelRefresh()
                        pull_refresh_layout.stopRefresh()
                    }
                    presenter.more(seriesId ?: 0, cityId ?: 0, latitude, longitude, sortType)
                }
            })
            // Asks for cached data first, so onCacheSuccess can fill the list before the network
            // refresh arrives.
            presenter.loadCache(seriesId ?: 0, cityId ?: 0, latitude, longitude, sortType)
        }
    }

    // Also used by onRefreshSuccess, so cached and fresh data follow the same display path.
    override fun onCacheSuccess(data: Discount) {
        dataLoaded = true
        updateList(data.currentList)
        onMoreFinal(data.hasMore())
    }

    override fun onRefreshStart() {}

    override fun onRefreshSuccess(data: Discount) {
        dataLoaded = true
        ExposureTools.getInstance().setRefresh()
        pull_refresh_layout.stopRefresh()
        onCacheSuccess(data)
    }

    // If data is already shown it stays, and only the snackbar reports the error.
    override fun onRefreshFailure(message: String) {
        if (!dataLoaded) {
            multi_state_view.setState(MultiStateLayout.STATE_FAILURE)
        }
        pull_refresh_layout.stopRefresh()
        UIUtils.showFailSnackBar(cl, message)
    }

    // A null result is ignored, leaving the footer as it is. A page is appended only after
    // updateList has created the adapter.
    override fun onMoreSuccess(data: Discount?) {
        if (null != data) {
            if (null != adapter) {
                val list = data.currentList
                if (null != list) {
                    adapter?.addData(list)
                }
            }
            rv.setIdle()
            onMoreFinal(data.hasMore())
        }
    }

    override fun onMoreFailure(message: String?) {
        rv.setFailure()
        UIUtils.showFailSnackBar(cl, message)
    }

    // False disables load-more, so onLoadMore is not triggered again until a later result enables
    // it.
    override fun onMoreFinal(hasMore: Boolean) {
        rv.setLoadMoreEnable(hasMore)
    }

    // Records the call for the item stored by showCallDialog; nothing happens if no dialog was
    // opened first.
    override fun onConfirmPhoneClick() {
        if (null != selectedInfo) {
            val tel = selectedInfo!!.tel
            ExposeUtil.collectCallPhone(tel, selectedInfo!!.did, selectedInfo!!.seriesId, selectedInfo!!.carId)
        }
    }

    // Acts only when view.click() returns non-null; ids are widened to Long for the detail screen.
    override fun onItemClick(view: View, value: DiscountInfo?) {
        view.click()?.let {
            click(view)
            if (null != value) {
                CutPriceDetailFragment.open(this, value.did.toLong(), value.carId.toLong())
            }
        }
    }

    override fun askPrice(view: View, data: DiscountInfo) {
        view.click()?.let {
            AppUtil.clickEvent("7xundijia", "降价列表")
            trackAppClick("askPrice_cutPriceTab")
            // Name is year + pName + space + mName, e.g. "2019" + "A4L" + " " + "Comfort" gives
            // "2019A4L Comfort".
            val carName = data.year + data.pName + " " + data.mName
            AskPriceFragment.open(this, "sersale", data.seriesId.toLong(), data.carId.toLong(), data.did.toLong(), carName)
        }
    }

    override fun dialPhone(view: View, data: DiscountInfo) {
        view.click()?.let {
            showCallDialog(data)
        }
    }

    override fun calculator(view: View, data: DiscountInfo) {
        view.click()?.let {
            // The calculator gets only the digits extracted from the price text.
            val price = NumberUtils.extractDigitsFromString(data.price)
            val displacement = data.displacement
            if (null != displacement) {
                if (displacement.contains("T") && !displacement.contains("-")) {
                }
            }
            val carName = data.year + data.pName + " " + data.mName
            trackAppClick("carSeriesDetail_DiscountInfor_caculator")
            CalculatorFragmentNew.open(this, data.carId.toLong(), price, carName)
        }
    }

    // The item is stored after the dialog opens, so the confirm callback has it.
    private fun showCallDialog(data: DiscountInfo?) {
        PhoneUtil.showPhoneDialog(activity, 1, data?.tel, "7dianhua", "降价列表", this)
        selectedInfo = data
    }

    // The first data creates the adapter and attaches it to rv. Later data replaces the contents
    // and scrolls to the top. Distance ordering is turned on only for sortType 3.
    private fun updateList(list: List<DiscountInfo>?) {
        when {
            adapter == null -> {
                adapter = DiscountAdapter(list?.toMutableList())
                adapter!!.setOnItemClick(this)
                rv.adapter = adapter
                adapter?.isOrderByDistance = sortType == 3
            }
            else -> {
                adapter?.isOrderByDistance = sortType == 3
                adapter?.setNewData(list)
                scrollToTop()
            }
        }
        updateStateView(list)
    }

    // Null or empty lists show the empty state, including a first load with no items.
    private fun updateStateView(list: List<DiscountInfo>?) {
        if (adapter == null || list == null || list.isEmpty()) {
            multi_state_view.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            multi_state_view.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    private fun scrollToTop() {
        if (null != rv) {
            (rv.layoutManager as LinearLayoutManager).scrollToPosition(0)
        }
    }

    // Marks the list as stale; the reload happens on the next onSupportVisible.
    override fun onTabSelected() {
        needRefresh = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val KEY_SERIES_ID = "key_series_id"
        val KEY_SERIES_NAME = "key_series_name"
        val KEY_CITY_ID = "key_city_id"
        val KEY_SORT_TYPE = "key_sort_type"
        val KEY_LATITUDE = "key_latitude"
        val KEY_LONGITUDE = "key_longitude"

        /**
         * Stores only the four ids and the name; location has to be supplied with setLocation.
         */
        fun newInstance(seriesId: Int, seriesName: String, cityId: Int, sortType: Int): CarSeriesCutPriceListFragment {
            val fragment = CarSeriesCutPriceListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_SERIES_ID, seriesId)
            bundle.putString(KEY_SERIES_NAME, seriesName)
            bundle.putInt(KEY_CITY_ID, cityId)
            bundle.putInt(KEY_SORT_TYPE, sortType)
            fragment.arguments = bundle
            return fragment
        }
    }
}

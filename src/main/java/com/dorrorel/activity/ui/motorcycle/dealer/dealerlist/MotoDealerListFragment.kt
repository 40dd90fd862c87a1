/*
 * Shows a pull-to-refresh, paged list of motorcycle dealers filtered by a city and a brand, whose
 * ids are held on the presenter. The fragment sets those ids from its arguments, from the
 * remembered city, from a city event on EventBus or from the brand picker's result, then asks the
 * presenter to refresh or load more. The presenter reports back through the refresh, cache and
 * more callbacks, which fill the adapter, switch the MultiStateLayout state and turn the load-more
 * footer on or off. EventBus registration in onViewCreated is paired with unregistering in
 * onDestroyView.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.motorcycle.brandselect.brand.MotoBrandSlideFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.MotoDealerDetailFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.MotoDealerListAdapter
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealersResp
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.basic.utils.PhoneUtil
import com.dorrorel.bbs.R
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.geo.utils.CityResult
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
@RequiresPresenter(MotoDealerListPresenter::class)
class MotoDealerListFragment : BaseFragment<MotoDealerListPresenter>(),
    MotorDealerListInteractor, MotoDealerListAdapter.OnDealerListClickListener {

    private val mPrl by bindView<PullRefreshLayout>(R.id.prl)
    private val mMsl by bindView<MultiStateLayout>(R.id.msl)
    private val mLlCity by bindView<LinearLayout>(com.dorrorel.activity.R.id.ll_city)
    private val mTvCity by bindView<TextView>(R.id.tv_city)
    private val mLlBrand by bindView<LinearLayout>(com.dorrorel.activity.R.id.ll_brand)
    private val mTvBrand by bindView<TextView>(R.id.tv_brand)
    private val mRv by bindView<LoadMoreRecyclerView>(com.dorrorel.activity.R.id.rv_dealer)
    private val mCl by bindView<CoordinatorLayout>(R.id.cl)
    private val mLayoutFailure by bindView<LinearLayout>(R.id.layout_failure)

    private var mBrandName: String? = null
    private var mCityName: String? = null
    /**
     * Matched in onActivityResult so that only the brand picker's answer updates the brand filter.
     */
    private val brandRequestCode = 1100

    /**
     * Starts with no data; each successful refresh or cache callback replaces the data, and each
     * more callback appends to it.
     */
    private val dealerAdapter = MotoDealerListAdapter(null, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before any view exists, so the ids go straight to the presenter. A missing long
        // reads as 0, and setupListeners treats a city id of 0 as meaning no city was given.
        arguments?.apply {
            mBrandName = getString(KEY_BRAND_NAME)
            presenter.brandId = getLong(KEY_BRAND_ID)
            mCityName = getString(KEY_CITY_NAME)
            presenter.cityId = getLong(KEY_CITY_ID)
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_moto_dealer_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allowBack(true, getItDrawable(context, com.dorrorel.activity.R.drawable.ic_back_selector))
        setTitle(getString(com.dorrorel.activity.R.string.text_dealers))

        setupListeners()
        // Paired with the unregister in onDestroyView, so onSelectedCity only reaches this
        // fragment while its views are bound.
        EventBus.getDefault().register(this)
    }

    /**
     * Called whenever a menu item in the options menu is selected.
     *
     * @param item The menu item that was selected.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home item is the back arrow enabled by allowBack; it finishes the whole hosting
        // activity instead of popping a fragment.
        return if (item?.itemId == android.R.id.home) {
            activity?.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setupListeners() {
        mPrl.registerViewForScroll(mMsl)
        mPrl.registerViewForScroll(mRv)
        mPrl.setOnRefreshListener { presenter.refresh() }

        mLlCity.setOnClickListener {
            if (click(it) != null) {
                GeoProvinceFragment.openAsSlideForCityData(this)
            }
        }

        mLlBrand.setOnClickListener {
            if (click(it) != null) {
                // The brand picker answers through onActivityResult under brandRequestCode.
                MotoBrandSlideFragment.openForResult(this, 1, brandRequestCode)
            }
        }

        mRv.layoutManager = LinearLayoutManager(context)
        mRv.adapter = dealerAdapter
        // Paging asks the presenter for the next page; the result comes back through onMoreSuccess
        // or onMoreFailure.
        mRv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.more()
            }
        })

        // A city id of 0, which is also open's default, means the first load waits for the
        // remembered city. For example, open(helper) with no city leaves cityId at 0 and takes
        // this branch; if the lookup yields a null city, nothing is loaded and no labels are set.
        if (presenter.cityId == 0L) {
            CityMemory().get(object : CityMemory.Listener {
                override fun onSuccess(currentCity: CurrentCity?) {
                    currentCity?.apply {
                        mCityName = name
                        mTvCity.text = getString(com.dorrorel.activity.R.string.text_moto_dealer_list_city, name)
                        // Falls back to the all-brands text when the name is null or empty, as it
                        // is with open's default of "".
                        mTvBrand.text = if (mBrandName.isNullOrEmpty()) getString(com.dorrorel.activity.R.string.text_findcars_all_brand) else mBrandName
                        presenter.cityId = cityId
                        presenter.refresh()
                    }
                }
            })
        } else {
            mTvCity.text = getString(com.dorrorel.activity.R.string.text_moto_dealer_list_city, mCityName)
            mTvBrand.text = if (mBrandName.isNullOrEmpty()) getString(com.dorrorel.activity.R.string.text_findcars_all_brand) else mBrandName
            presenter.refresh()
        }

        // Tapping the failure layout shows the loading state first, so the user sees progress
        // while the retry runs.
        mLayoutFailure.setOnClickListener {
            mMsl.setState(MultiStateLayout.STATE_LOADING)
            presenter.refresh()
        }
    }

    override fun onItemClick(view: View, data: MotoDealerResp) {
        MotoDealerDetailFragment.open(this, data)
    }

    override fun onPhoneClick(view: View, data: MotoDealerResp) {
        PhoneUtil.showPhoneDialog(context, data.telephone)
    }

    /**
     * Shows the failure layout and the message, and stops the pull indicator so that a later pull
     * can start a new refresh.
     */
    override fun onRefreshFailure(msg: String) {
        mMsl.setState(MultiStateLayout.STATE_FAILURE)
        UIUtils.showFailSnackBar(mCl, msg)
        mPrl.stopRefresh()
    }

    /**
     * Reuses the cache display path, so a fresh and a cached response render the same way; only
     * the pull indicator is stopped in addition.
     */
    override fun onRefreshSuccess(data: MotoDealersResp?) {
        onCacheSuccess(data)
        mPrl.stopRefresh()
    }

    /**
     * Null data changes nothing. An empty or null list shows the empty state. Otherwise the
     * response is stamped with the current city name before the adapter gets it, and load-more
     * follows hasMore. In both non-null cases the list scrolls back to the top.
     */
    override fun onCacheSuccess(data: MotoDealersResp?) {
        data?.apply {
            if (dealerList.isNullOrEmpty()) {
                mMsl.setState(MultiStateLayout.STATE_EMPTY)
            } else {
                cityName = mCityName
                dealerAdapter.setData(this)
                mRv.setIdle()
                mRv.setLoadMoreEnable(hasMore())
                mMsl.setState(MultiStateLayout.STATE_CONTENT)
            }
            mRv.smoothScrollToPosition(0)
        }
    }

    /**
     * Appends the page to the adapter; if the data is null, the footer keeps its current state.
     */
    override fun onMoreSuccess(data: MotoDealersResp?) {
        data?.apply {
            dealerAdapter.addMore(data)
            mRv.setIdle()
            mRv.setLoadMoreEnable(hasMore())
        }
    }

    /**
     * Shows the message, then puts the load-more footer into its failure state.
     */
    override fun onMoreFailure(msg: String) {
        UIUtils.showSuccessSnackBar(mCl, msg)
        mRv.setFailure()
    }

    /**
     * Receives the city chosen in the slide opened from mLlCity, delivered on the main thread. It
     * updates the city label and the presenter's id, then starts a refresh through mPrl. The brand
     * label and brand id stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedCity(cityResult: CityResult) {
        val city = cityResult.result
        mCityName = city.name
        mTvCity.text = getString(com.dorrorel.activity.R.string.text_moto_dealer_list_city, mCityName)
        presenter.cityId = city.cityId
        mPrl.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for the brand request counts. If the brandId extra is
        // missing, the id becomes 0 and the label shows whatever brandName holds, possibly null.
        if (requestCode == brandRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val brandName = data.getStringExtra("brandName")
            val brandId = data.getLongExtra("brandId", 0)
            mTvBrand.text = brandName
            presenter.brandId = brandId
            mPrl.autoRefresh()
        }
    }

    companion object {
        const val KEY_BRAND_ID = "brandId"
        const val KEY_BRAND_NAME = "brandName"
        const val KEY_CITY_ID = "cityId"
        const val KEY_CITY_NAME = "cityName"

        /**
         * The default values of 0 and "" mean no filter. The bundle keys are the same ones
         * onCreate reads, so an id left at 0 there makes the fragment look up the remembered city.
         */
        fun open(helper: ContextHelper, brandId: Long = 0L, brandName: String = "",
                 cityId: Long = 0L, cityName: String = "") {
            val bundle = Bundle().apply {
                putLong(KEY_BRAND_ID, brandId)
                putString(KEY_BRAND_NAME, brandName)
                putLong(KEY_CITY_ID, cityId)
                putString(KEY_CITY_NAME, cityName)
            }
            FragmentContainerActivity.open(helper, MotoDealerListFragment::class.java.name,
                FragmentContainerActivity::class.java, bundle, 1)
        }
    }
}

/*
 * Shows one reputation (owner review) entry, identified by a rid, for a car series. onCreate reads
 * the arguments and closes the screen when no usable rid arrived. onViewCreated sets up the
 * toolbar, the header scroll view, an asynchronous city lookup and the presenter request, passing
 * the fragment as the callback target. The Refresh callbacks switch the MultiStateLayout and, on
 * success, bind the header, the adapter rows and a tab strip whose tabs scroll the list to
 * matching rows. The ask-price button depends on both the sale type and a resolved city.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.cars.adapter.ReputationDetailAdapter
import com.dorrorel.activity.ui.cars.presenter.ReputationDetailPresenter
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.Refresh
import com.dorrorel.core.utils.SaleTypeUtil
import com.dorrorel.data.entity.FenItem
import com.dorrorel.data.entity.ReputationDetail
import com.dorrorel.data.entity.ReputationDetailBasic
import com.dorrorel.data.entity.ReputationDetailResponse
import com.dorrorel.data.entity.ReputationItemDetail
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_reputation_detail_new.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ReputationDetailPresenter::class)
class CarSeriesReputationDetailFragment : AbsFragment<ReputationDetailPresenter>(), Cache<ReputationDetailResponse>, Refresh<ReputationDetailResponse> {

    /**
     * Created in findRecyclerView; currentCity stays null until the listener delivers a non-null
     * city, and until then ask-price taps are ignored.
     */
    private var cityMemory: CityMemory? = null
    private var currentCity: CurrentCity? = null

    /**
     * "0" acts as a sentinel: if the arguments are missing or hold no rid string, it stays "0" and
     * onCreate finishes the screen.
     */
    private var rid = "0"
    private var seriesId = 0
    private var seriesName: String? = null
    private var saleType: Int = 0

    private var adapter: ReputationDetailAdapter? = null

    /**
     * Backing list for the pager adapter, which reads tags.size live, so bindTags refills this
     * same instance rather than replacing it.
     */
    private var tags: ArrayList<FenItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rid = it.getString(KEY_RID) ?: "0"
            seriesId = it.getInt(KEY_SERIES_ID)
            seriesName = it.getString(KEY_SERIES_NAME)
            saleType = it.getInt(KEY_SALE_TYPE)
        }

        // Returns before setHasOptionsMenu, so a screen being closed never registers its menu.
        if (TextUtils.equals("0", rid)) {
            finish()
            return
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_reputation_detail_new, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun findRecyclerView() {
        allowBack(true, R.drawable.ic_close_selector)
        setTitle(getString(R.string.text_reputation_detail))

        // Makes rv the view the header scroll container treats as its scrollable child.
        scroll_view.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View? = rv
        })

        scroll_view.setOnScrollListener(NoOpScrollListener)

        cityMemory = CityMemory()
        // Only a non-null result is stored, so a null delivery never clears a city that is already
        // known.
        cityMemory!!.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                if (city != null) {
                    currentCity = city
                }
            }
        })

        presenter.getReputationDetail(this@CarSeriesReputationDetailFragment, rid)

        // Enabled state depends only on the sale type; the city is checked later, at click time.
        btn_ask_price.isEnabled = SaleTypeUtil.isAskPriceEnable(saleType)
        btn_ask_price.setOnClickListener {
            // Returns early, without tracking or opening anything, when no city is known yet or
            // its province or city id is null.
            val city = currentCity?.takeIf { it.provinceId != null && it.cityId != null } ?: return@setOnClickListener
            trackAppClick("askPrice_commentDetail")
            AskPriceFragment.open(this@CarSeriesReputationDetailFragment, "reputation", seriesId.toLong(), seriesName, city.provinceId, city.cityId, city.name, seriesName)
        }
        // Tapping the failure view repeats the same request for the same rid.
        layout_failure.setOnClickListener {
            presenter.getReputationDetail(this@CarSeriesReputationDetailFragment, rid)
        }
    }

    private fun bindDetail(ReputationDetail: ReputationDetail) {
        bindBasicInfo(ReputationDetail.basicInfo)
        // Rows get the electric-car flag from basicInfo so they can format their values to match
        // the header.
        bindItems(ReputationDetail.list, ReputationDetail.basicInfo.isElectricCar)
        bindTags(ReputationDetail.tag)
    }

    private fun bindBasicInfo(b: ReputationDetailBasic?) {
        if (b != null) {
            avatar.setImageURI(b.avater)
            tv_name.text = b.userName
            tv_time.text = b.createTime
            // Joined with single spaces: for seriesName "A", typeYear "B" and carName "C" this
            // gives "A B C"; a null part is written as "null" by Kotlin string concatenation.
            tv_car_name.text = b.seriesName + " " + b.typeYear + " " + b.carName
            if (TextUtils.isEmpty(b.buyDealer)) {
                tv_buy_location.visibility = View.GONE
            } else {
                tv_buy_location.text = getString(R.string.text_buy_location, b.buyDealer)
            }
            // An empty value shows "--" instead of a formatted price; fuel, mileage and buy time
            // below follow the same rule.
            tv_naked_car_price.text = if (TextUtils.isEmpty(b.barePrice)) "--"
            else
                getString(R.string.text_wan_fix, b.barePrice)
            // Electric cars get the endurance title and format; otherwise the title keeps its
            // value from the layout.
            if (b.isElectricCar) {
                tv_fuel_consumption_tittle.setText(R.string.text_reputation_endurance_tittle)
                tv_fuel_consumption.text = if (TextUtils.isEmpty(b.fuelConsumption)) "--"
                else
                    getString(R.string.text_endurance_data, b.fuelConsumption)
            } else {
                tv_fuel_consumption.text = if (TextUtils.isEmpty(b.fuelConsumption)) "--"
                else
                    getString(R.string.text_fuel_consumption, b.fuelConsumption)
            }

            // Mileage always uses the endurance format resource, for electric and fuel cars alike.
            tv_reputation_mileage.text = if (TextUtils.isEmpty(b.milage)) "--"
            else
                getString(R.string.text_endurance_data, b.milage)
            tv_buy_time.text = if (TextUtils.isEmpty(b.buyTime)) "--"
            else
                b.buyTime
            // Without a short comment, both its title and its content are hidden.
            if (TextUtils.isEmpty(b.shortComment)) {
                tv_car_evaluate_title.visibility = View.GONE
                tv_evaluate_content.visibility = View.GONE
            } else {
                tv_evaluate_content.text = b.shortComment
            }
            tv_car_score.text = b.average.toString()
        }
        // Opens the author's home page with uid and user name only when the view's click() result
        // is non-null.
        rl_head.setOnClickListener { view: View? ->
            if (view.click() != null) {
                HomePageFragment.open(this, b!!.uid.toString(), b.userName)
            }
        }
    }

    private fun bindTags(fenLabels: List<FenItem>) {
        this.tags.clear()
        this.tags.addAll(fenLabels)
        // Pages are blank Views; the pager exists only so the tab strip gets a count and titles
        // (each tag's ename).
        vp.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return tags.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return true
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tags[position].ename
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return View(context)
            }

            override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
                container.removeView(ob as View)
            }
        }
        stl.setViewPager(vp)
        // it is the tab index; the tag's wid is mapped to an adapter row. A null adapter yields 0
        // and scrolls to the top, and NO_POSITION leaves the list where it is.
        stl.setOnTabClickListener {
            val targetPosition = adapter?.getTargetPosition(tags[it].wid) ?: 0
            if (targetPosition != RecyclerView.NO_POSITION) {
                val layoutManager = rv.layoutManager as LinearLayoutManager
                // An offset of 0 puts the target row at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(targetPosition, 0)
            }
        }
    }

    private fun bindItems(items: List<ReputationItemDetail>, isElectricCar: Boolean) {
        // The adapter and layout manager are created on the first bind only; later successes just
        // call setData on the same adapter.
        if (adapter == null) {
            adapter = ReputationDetailAdapter(this)
            rv.layoutManager = LinearLayoutManager(context!!)
            rv.adapter = adapter
        }
        adapter?.setData(isElectricCar, items)
    }

    override fun onRefreshStart() {
        // The loading state is shown only before any content has been bound, so a retry never
        // hides content already on screen.
        if (adapter == null)
            msv.state = MultiStateLayout.STATE_LOADING
    }

    override fun onRefreshFailure(msg: String?) {
        // Failure is shown only while nothing has been bound; it also hides the bottom bar that
        // holds the ask-price button.
        if (adapter == null) {
            msv.state = MultiStateLayout.STATE_FAILURE
            rl_bottom.visibility = View.GONE
            UIUtils.showFailSnackBar(cl, msg)
        }
    }

    /**
     * Cached responses are ignored; only onRefreshSuccess binds data.
     */
    override fun onCacheSuccess(reputationDetailResponse: ReputationDetailResponse?) {
    }

    /**
     * Content and the bottom bar are made visible before binding, which undoes what
     * onRefreshFailure hid.
     */
    override fun onRefreshSuccess(reputationDetailResponse: ReputationDetailResponse) {
        msv.state = MultiStateLayout.STATE_CONTENT
        rl_bottom.visibility = View.VISIBLE
        bindDetail(reputationDetailResponse.datainfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registered so the header scroll view has a listener; every scroll event is ignored.
     */
    private object NoOpScrollListener : HeaderScrollView.OnScrollListener {
        override fun onScroll(position: Int, offset: Int) {}
    }
}

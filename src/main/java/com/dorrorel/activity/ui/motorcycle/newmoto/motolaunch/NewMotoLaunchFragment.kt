/*
 * Shows newly launched motorcycles grouped by month, as a tab strip of months above a pager whose
 * pages are per-month list fragments. On view creation it asks the presenter for cached data, and
 * on lazy init for a network refresh. Both replies go through onCacheSuccess, which switches the
 * state layout to content or empty and sets up the tabs. The first reply creates the pager
 * adapter; later replies reuse it and only rebuild the tab views and reselect the current month. A
 * refresh failure shows the failure state only while nothing has been displayed, and shows a
 * snackbar every time.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunch

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.findcars.FindCarsTopActivity
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.DateItem
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.NewMotoLaunchResp
import com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist.NewMotoLaunchListFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.vp.HackyViewPager

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NewMotoLaunchPresenter::class)
class NewMotoLaunchFragment : BaseFragment<NewMotoLaunchPresenter>(), NewMotoLaunchInteractor {

    /**
     * Set once a non-empty month list has been shown; a later refresh failure then keeps the
     * content instead of switching to the failure state.
     */
    private var hasData: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_new_cars_launch_home, inflater, container)
    }

    /**
     * Starts the network request for month 0; the cached request is started separately in
     * onViewCreated.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.load(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(getString(R.string.text_car_brands_new_car))

        // Tapping the failure layout retries the network request from offset 0.
        requireView().findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener { presenter.load(0) }
        // Tells the list fragment of each newly selected page that it became visible.
        requireView().findViewById<HackyViewPager>(R.id.hvp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val fragment = mAdapter?.getPage(position)
                if (fragment is NewMotoLaunchListFragment) {
                    fragment.selected()
                }
            }
        })


        // Requests cached data first, so content can appear before the network reply arrives.
        presenter.loadCache(0)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null reply leaves the view unchanged; a reply with a null or empty month list shows the
     * empty state.
     */
    override fun onCacheSuccess(data: NewMotoLaunchResp?, hasMore: Boolean) {
        if (data != null) {
            if (!data.monthList.isNullOrEmpty()) {
                hasData = true
                requireView().findViewById<MultiStateLayout>(R.id.msv).state = MultiStateLayout.STATE_CONTENT
                setupTabs(data.monthList!!)
            } else {
                requireView().findViewById<MultiStateLayout>(R.id.msv).state = MultiStateLayout.STATE_EMPTY
            }
        }
    }

    private var mAdapter: LocalNavAdapter? = null

    /**
     * Points the pager at the adapter and builds one custom tab view per month, then selects the
     * month flagged as current.
     */
    private fun setupTabs(dateItems: List<DateItem>) {

        // The adapter is built only once. When a second delivery arrives (cache, then refresh),
        // the pages and the tab views both keep the adapter's month list.
        if (mAdapter == null) {
            mAdapter = LocalNavAdapter(childFragmentManager, dateItems)
            (requireView().findViewById<HackyViewPager>(R.id.hvp)).adapter = mAdapter
        }
        // Filled in by the tab provider below when it runs for a month with currentMonth == 1. If
        // several months are flagged the last one wins; if none is flagged the first tab is used.
        var currentIndex = 0
        // The provider reads months from the adapter's list, not from dateItems, so tabs always
        // match the pages.
        requireView().findViewById<SmartTabLayout>(R.id.stl).setCustomTabView(
                { container, position, _ ->
                    val item = mAdapter!!.titles[position]

                    val view = LayoutInflater.from(context).inflate(R.layout.layout_newcars_launch_home_tab, container, false)

                    val tvMonth = view.findViewById<TextView>(R.id.tv_month)
                    val month = item.month
                    // Single-digit months come as "0x"; show them without the zero
                    tvMonth.text = if (month != null && month.startsWith("0")) month.replace("0", "") else month
                    tvMonth.setTextColor(context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_selector) })

                    val tvYue = view.findViewById<TextView>(R.id.tv_month_yue)
                    tvYue.setTextColor(context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_selector) })

                    val tvYear = view.findViewById<TextView>(R.id.tv_year)
                    tvYear.text = getString(R.string.text_year, item.year)
                    tvYear.setTextColor(context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_year_selector) })

                    // Remember the tab of the current month to select it afterwards
                    if (item.currentMonth == 1) {
                        currentIndex = position
                    }
                    view
                }
        )
        // SmartTabLayout calls the tab provider while setViewPager builds the tabs, so
        // currentIndex is only known after this call.
        requireView().findViewById<SmartTabLayout>(R.id.stl).setViewPager(requireView().findViewById<HackyViewPager>(R.id.hvp))

        requireView().findViewById<HackyViewPager>(R.id.hvp).currentItem = currentIndex

        // Marks the initial page as selected, the same way the page-change listener does for later
        // changes.
        val fragment = mAdapter?.getPage(currentIndex)
        if (fragment is NewMotoLaunchListFragment) {
            fragment.selected()
        }
    }

    /**
     * Refreshed data is rendered exactly like cached data.
     */
    override fun onRefreshSuccess(data: NewMotoLaunchResp?, hasMore: Boolean) {
        onCacheSuccess(data, hasMore)
    }

    override fun onRefreshFailure(error: String) {
        if (!hasData)
            requireView().findViewById<MultiStateLayout>(R.id.msv).state = MultiStateLayout.STATE_FAILURE
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), getString(R.string.text_net_error))
    }

    override fun onMoreSuccess(data: NewMotoLaunchResp?, hasMore: Boolean) {
    }

    override fun onMoreFailure(error: String?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Opens this fragment inside FindCarsTopActivity by class name, with an empty argument
         * bundle.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()
            val className = NewMotoLaunchFragment::class.java.name
            FindCarsTopActivity.open(helper, className, bundle, 1)
        }
    }

    /**
     * One page per DateItem; the titles list also supplies the tab labels.
     */
    class LocalNavAdapter(fm: FragmentManager,val titles: List<DateItem>) : NavAdapter(fm) {

        private val fragments = SparseArray<Fragment>()

        /**
         * Builds a new list fragment for the month's id on each call and records it under its
         * position.
         */
        override fun getItem(position: Int): Fragment {
            val f = NewMotoLaunchListFragment(titles[position].monthId)
            fragments.put(position, f)
            return f
        }

        override fun getCount(): Int {
            return titles.size
        }

    }

}

/*
 * Shows new-car launches as month tabs over a pager, backed by NewCarsLaunchPresenter. The view
 * first asks for cached data in onViewCreated, then for the network load in onLazyInitView. Both
 * kinds of result end in onCacheSuccess, which sets the multi-state layout and calls setupPager.
 * setupPager builds the month tabs and a LocalNavAdapter holding one NewCarsLaunchFragment per
 * month, then selects the tab flagged as the current month. The loaded flag decides whether a
 * later network failure replaces the content with the failure state or only shows a snackbar.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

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
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunchInfoSet
import com.dorrorel.core.NavAdapter
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.vp.HackyViewPager

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NewCarsLaunchPresenter::class)
class NewCarsLaunchHomeFragment : BaseFragment<NewCarsLaunchPresenter>(), NewCarsLaunchInteractor<NewCarsLaunch> {

    /**
     * Null until the first non-empty result; replaced whenever the months or the info set change.
     */
    private var mAdapter: LocalNavAdapter? = null

    /**
     * Set by the first result that has months; after that, a refresh failure keeps the content and
     * only shows a snackbar.
     */
    private var loaded: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_new_cars_launch_home, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(getString(R.string.text_car_brands_new_car))

        // Tapping the failure layout retries the network load for month 0.
        requireView().findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener { presenter.load(0) }

        // If the adapter returns a NewCarsLaunchFragment for the new position, that page is told
        // it is selected; otherwise nothing happens.
        requireView().findViewById<HackyViewPager>(R.id.hvp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val fragment = mAdapter
                        ?.getPage(position)
                if (fragment is NewCarsLaunchFragment) {
                    fragment.selected()
                }
            }
        })

        // The cached read starts at view creation, while the network load waits for
        // onLazyInitView; results from both arrive through onCacheSuccess.
        presenter.loadCache(0)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.load(0)
    }

    override fun onRefreshStart() {

    }

    /**
     * If nothing has loaded yet, the whole layout switches to the failure state; the snackbar
     * always shows the fixed network error text, not errorMsg.
     */
    override fun onRefreshFailure(errorMsg: String) {
        if (!loaded)
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_FAILURE)
        showSnackBar(requireView().findViewById<CoordinatorLayout>(R.id.cl), getString(R.string.text_net_error))
    }

    /**
     * Network results take the same path as cached ones, so both build the same pager.
     */
    override fun onRefreshSuccess(data: NewCarsLaunch?, hasMore: Boolean?) {
        onCacheSuccess(data, hasMore)
    }

    override fun onCacheSuccess(data: NewCarsLaunch?, hasMore: Boolean?) {
        val monthList = data?.monthList
        // Null data, null months or an empty list show the empty state; loaded is not reset, and
        // any content shown earlier is replaced by the empty view.
        if (data == null || monthList == null || monthList.isEmpty()) {
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_EMPTY)
            return
        }
        loaded = true

        requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)

        setupPager(monthList, data.infoSet)
    }

    /**
     * The load-more callbacks below do nothing, so paged results are not shown by this screen.
     */
    override fun onMoreStart() {

    }

    override fun onMoreFailure(errorMsg: String) {

    }

    override fun onMoreSuccess(t: NewCarsLaunch?, hasMore: Boolean?) {

    }

    /**
     * Rebuilds the tabs on every call. The month list is compared by list equality, so an equal
     * list from cache and network keeps the existing adapter and its pages.
     */
    private fun setupPager(dateList: List<DateItem>, set: NewCarsLaunchInfoSet?) {
        // The adapter is built on the first delivery and rebuilt whenever the month list or info
        // set changes, so the pages match the tabs.
        if (mAdapter == null || mAdapter?.titles != dateList || mAdapter?.infoSet != set) {
            mAdapter = LocalNavAdapter(childFragmentManager, dateList, set).apply {
                requireView().findViewById<HackyViewPager>(R.id.hvp).adapter = this
            }
        }

        // Index of the tab marked as the current month, selected once the tabs are built
        var showItem = 0
        // SmartTabLayout calls this provider for each tab during setViewPager below, and the
        // provider records the current-month index in showItem.
        requireView().findViewById<SmartTabLayout>(R.id.stl).setCustomTabView(SmartTabLayout.TabProvider { container, position, adapter1 ->
            val item = dateList[position]
            return@TabProvider LayoutInflater.from(context).inflate(R.layout.layout_newcars_launch_home_tab, container, false).apply {
                findViewById<TextView>(com.dorrorel.bbs.R.id.tv_month).apply {
                    val month = item.month
                    // A leading zero is dropped, so "03" is shown as "3"; a month that does not
                    // start with "0" is shown unchanged.
                    text = if (month != null && month.startsWith("0"))
                        month.replace("0", "")
                    else month
                    setTextColor(this@NewCarsLaunchHomeFragment.context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_selector) })
                }
                findViewById<TextView>(R.id.tv_month_yue).apply {
                    setTextColor(this@NewCarsLaunchHomeFragment.context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_selector) })
                }
                findViewById<TextView>(com.dorrorel.bbs.R.id.tv_year).apply {
                    text = getString(R.string.text_year, item.year)
                    setTextColor(this@NewCarsLaunchHomeFragment.context?.let { ContextCompat.getColorStateList(it, R.color.color_tab_newcars_launch_header_year_selector) })
                }

                // If several items are marked, the last one wins; if none is marked, the first tab
                // (0) is used.
                if (item.currentMonth == 1) showItem = position
            }
        })
        requireView().findViewById<SmartTabLayout>(R.id.stl).setViewPager(requireView().findViewById(R.id.hvp))

        // This runs after setViewPager so that showItem has been filled in. Setting currentItem to
        // the page already showing fires no page change, so the initial page is told directly that
        // it is selected.
        requireView().findViewById<HackyViewPager>(R.id.hvp).currentItem = showItem

        (mAdapter
                ?.getPage(showItem) as? NewCarsLaunchFragment)
                ?.selected()
    }

    companion object {
        /**
         * Opens this screen inside FindCarsTopActivity, using this fragment's class name and an
         * empty bundle.
         */
        fun open(helper: ContextHelper) {
            val bundle = Bundle()

            FindCarsTopActivity.open(helper, NewCarsLaunchHomeFragment::class.java.name, bundle, 1)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =

            when (item?.itemId) {
                // The toolbar's home button closes the screen.
                android.R.id.home -> {
                    finish()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pages one NewCarsLaunchFragment per month. titles and infoSet are public so setupPager can
     * compare them with new data.
     */
    class LocalNavAdapter(fm: FragmentManager, val titles: List<DateItem>, val infoSet: NewCarsLaunchInfoSet?) : NavAdapter(fm) {

        /**
         * Records each created page by its position; getItem is the only code here that writes to
         * it.
         */
        private val fragments: SparseArray<Fragment> = SparseArray()

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            // Each page gets its own month item and the shared info set.
            val fragment = NewCarsLaunchFragment(titles[position], infoSet)
            fragments.put(position, fragment)
            return fragment
        }
    }
}

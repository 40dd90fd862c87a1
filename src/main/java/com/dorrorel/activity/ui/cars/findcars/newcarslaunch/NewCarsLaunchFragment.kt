/*
 * Shows one month of new car launches in a two-column grid and lets the user page through more of
 * them. The month comes from the constructor, or from the arguments when the page is rebuilt. On
 * view creation the presenter is asked first for cached data and then for a network load, and it
 * answers through the cache, refresh and more callbacks. A successful cache or refresh load
 * replaces the list or shows the empty page, while a load of more items is added after the current
 * items. Tapping a launch opens its car series page and records a click event.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.adapter.NewCarsLaunchAdapter
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.DateItem
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunchInfoSet
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLauncherInfo
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_new_cars_launch.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NewCarsLaunchPresenter::class)
class NewCarsLaunchFragment() : BaseFragment<NewCarsLaunchPresenter>(), NewCarsLaunchInteractor<NewCarsLaunch>, NewCarsLaunchAdapter.OnItemClickListener<NewCarsLauncherInfo> {

    /**
     * Created on the first initView and reused when the view is rebuilt, so the list contents
     * outlive a recreated view.
     */
    private var adapter: NewCarsLaunchAdapter? = null
    /**
     * Set by the first successful cache or network load; once true, a later refresh failure only
     * shows a snackbar instead of the failure page.
     */
    private var cacheLoaded: Boolean = false
    /**
     * Working state for addToAdapter, reset to false and null at the end of every call.
     */
    var hasUnListed = false
    var divider: NewCarsLauncherInfo? = null

    private var dateItem: DateItem? = null
    private var infoSet: NewCarsLaunchInfoSet? = null

    @SuppressLint("ValidFragment")
    constructor(dateItem: DateItem, infoSet: NewCarsLaunchInfoSet?) : this() {
        this.dateItem = dateItem
        this.infoSet = infoSet
        // Kept in the arguments too, which the system hands back to a page it recreates.
        arguments = Bundle().apply { putInt("month_id", dateItem.monthId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_new_cars_launch, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A page recreated through the no-argument constructor takes its month from the arguments.
        if (dateItem == null) dateItem = DateItem().apply { monthId = arguments?.getInt("month_id") ?: 0 }
        initView()
        // Cache first, then network. Without a month in the arguments, monthId falls back to 0.
        presenter.loadCache(dateItem?.monthId ?: 0)
        presenter.load(dateItem?.monthId ?: 0)
    }

    /**
     * Scrolls back to the top and reloads the month from the network, skipping the cache step.
     */
    fun selected() {
        erv.scrollToPosition(0)
        presenter.load(dateItem?.monthId ?: 0)
    }

    fun initView() {
        if (adapter == null) {
            adapter = NewCarsLaunchAdapter(null)
            adapter?.setOnItemClick(this)
        }
        erv.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, 2)

        // Rows of the item type take one of the two columns, so launches sit two per row;
        // dividers, other types and positions with no item span the full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var type: NewCarsLauncherInfo? = null
                adapter?.let {
                    type = it.getItem(position)
                }
                return if (type?.itemHolderType == NewCarsLaunchAdapter.ITEM_VIEW_TYPE_ITEM) 1 else 2
            }
        }
        erv.layoutManager = gridLayoutManager
        // Reaching the end of the list asks the presenter for the next page, which reports back
        // through onMoreStart, onMoreSuccess or onMoreFailure.
        erv.setListener { presenter.more(dateItem?.monthId ?: 0) }
        msv.emptyView.findViewById<TextView>(R.id.tv).setText(R.string.text_findcars_current_no_info)
        layout_failure.setOnClickListener { presenter.load(dateItem?.monthId ?: 0) }
        // The loading view stays until a cache or network callback replaces it.
        msv.state = MultiStateLayout.STATE_LOADING
    }

    override fun onMoreStart() {
        erv.setLoading()
    }

    override fun onMoreSuccess(data: NewCarsLaunch?, hasMore: Boolean?) {
        // New items are added after the current ones, unlike a refresh, which clears the list.
        addInfoSet(data?.infoSet)
        erv.setIdle()
        erv.setLoadMoreEnable(hasMore ?: false)
    }

    private fun addInfoSet(infoSet: NewCarsLaunchInfoSet?) {
        addToAdapter(infoSet)
    }

    override fun onMoreFailure(errorMsg: String) {
        erv.setFailure()
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    override fun onCacheSuccess(data: NewCarsLaunch?, hasMore: Boolean?) {
        cacheLoaded = true
        applyLaunch(data)
        erv.setLoadMoreEnable(hasMore ?: false)
    }

    override fun onRefreshStart() {
        // An empty page is left as it is; otherwise the loading view gives way to content.
        if (msv.state != MultiStateLayout.STATE_EMPTY)
            msv.state = MultiStateLayout.STATE_CONTENT
    }

    /**
     * A network refresh is shown exactly like cached data: it replaces the list and sets
     * cacheLoaded.
     */
    override fun onRefreshSuccess(data: NewCarsLaunch?, hasMore: Boolean?) {
        onCacheSuccess(data, hasMore)
    }

    private fun applyLaunch(data: NewCarsLaunch?) {
        // The page is empty when data or infoSet is null, or when both lists are null or empty;
        // one non-empty list is enough for content.
        if (data == null || data.infoSet == null || (data.infoSet?.listedList == null || data.infoSet?.listedList?.isEmpty() ?: false) && (data.infoSet?.unlistedList == null || data.infoSet?.unlistedList?.isEmpty() ?: false)) {
            // 判断为空数据时
            msv.state = MultiStateLayout.STATE_EMPTY
            return
        }

        msv.state = MultiStateLayout.STATE_CONTENT
        // Cleared so that fresh data replaces the cached page instead of being added to it.
        adapter?.clearData() // 清空当前数据
        addToAdapter(data.infoSet)
    }

    override fun onRefreshFailure(errorMsg: String) {
        if (!cacheLoaded) {
            msv.state = MultiStateLayout.STATE_FAILURE
        }
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    /**
     * Example: with 3 unlisted and 5 listed items, the adapter gets both lists plus a divider-type
     * item; with 0 unlisted and 5 listed, hasUnListed stays false and the divider passed is null.
     */
    private fun addToAdapter(infoSet: NewCarsLaunchInfoSet?) {
        infoSet?.let {
            // 未上市和已上市数据都存在时添加分隔项
            it.unlistedList?.let {
                if (it.size > 0) hasUnListed = true
            }
            it.listedList?.let {
                if (it.size > 0 && hasUnListed) {
                    divider = NewCarsLauncherInfo()
                    divider?.itemHolderType = NewCarsLaunchAdapter.ITEM_VIEW_TYPE_DIVIDER
                }
            }
            adapter?.addMore(it.unlistedList, it.listedList, divider)
            // Reset so the next page starts without a flag or divider left over from this one.
            hasUnListed = false
            divider = null
        }
    }

    override fun onItemClick(data: NewCarsLauncherInfo?) {
        // Items without pName are ignored; pserid is converted to Long for the series page.
        if (data != null && data.pName != null) {
            toCarSeriesInfo(context, data.pserid.toLong(), data.pName!!)
            trackAppClick("NewCar_carSeriesDetai")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

/*
 * Shows the hot brands for one pid as a sectioned list and opens a car series page when a brand is
 * tapped. initViews reads the title and pid from the arguments before the presenter loads the
 * cache, and onLazyInitView requests fresh data with that pid. Cache and refresh results both go
 * through showBrands, which either replaces the adapter contents or shows the empty state.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrand
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrandInfo
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrandSet
import com.dorrorel.activity.ui.cars.findcars.FindCarsTopActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

import kotlinx.android.synthetic.main.fragment_hotbrand.*

import nucleus5.factory.RequiresPresenter

@NBSInstrumented
@RequiresPresenter(HotBrandPresenter::class)
class HotBrandFragment:BaseFragment<HotBrandPresenter>(),  HotBrandAdapter.OnItemClickListener<HotBrandInfo>,LoadMoreInteractor<HotBrand>{
    private var adapter: HotBrandAdapter?=null
    /**
     * Set once any data has arrived from the cache or a refresh. After that, a refresh failure
     * keeps the shown list and only shows a snackbar.
     */
    private var cacheLoaded = false
    private var pid = 0
    /**
     * Cleared when navigation starts and set again in onSupportVisible, so fast repeated taps open
     * the series page only once.
     */
    private var clickable = true
    companion object {
        private  val TITLE_KEY = "title"
        private  val PID_KEY = "pid"

        /**
         * Packs pid and title into the bundle that initViews reads back, then asks
         * FindCarsTopActivity to host this fragment by class name.
         */
        fun open(helper: ContextHelper, title: String, pid: Int) {
            val bundle = Bundle()
            bundle.putInt(PID_KEY, pid)
            bundle.putString(TITLE_KEY, title)
            FindCarsTopActivity.open(helper, HotBrandFragment::class.java.name, bundle,1)
        }
    }

    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View ? {
        return setContentViewKt(R.layout.fragment_hotbrand, inflater, container)
    }

    override fun onViewCreated( view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         initViews()
        presenter.loadCache(pid)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.load(pid)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        clickable = true
    }

    private fun initViews() {
        setTitle(arguments?.getString(TITLE_KEY))
        pid = arguments?.getInt(PID_KEY)?:0
        allowBack(true,BaseFragment.getResourcesId(context,R.attr.ic_back_selector,R.drawable.ic_back_selector))
        setHasOptionsMenu(true)
        if (adapter ==null){
            adapter = HotBrandAdapter()
            adapter?.setOnItemClick(this)
        }
        lrv.adapter = adapter
        lrv.layoutManager = LayoutManager(context)
        // Tapping the failure page retries the network load for the same pid.
        layout_failure.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.load(pid)
            }

        })
    }



    override fun onOptionsItemSelected( item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home closes the screen, and super is still called for every item.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Also reached from onRefreshSuccess, so a fresh result sets cacheLoaded too. hasMore is
     * applied only when it is not null.
     */
    override fun onCacheSuccess(t: HotBrand?, hasMore: Boolean?) {
        cacheLoaded = true
        showBrands(t)
        hasMore?.let { lrv.setLoadMoreEnable(it) }
    }



    override fun onRefreshStart() {
        // An empty page stays empty until showBrands decides. Any other state switches to content
        // while refreshing.
        if (msv.state!= MultiStateLayout.STATE_EMPTY) {
            msv.state= MultiStateLayout.STATE_CONTENT
        }
    }

    override fun onRefreshSuccess(t: HotBrand?, hasMore: Boolean?) {
        onCacheSuccess(t,hasMore)
    }

    private fun showBrands(t: HotBrand?) {
        // A null result, a null list or an empty list all show the empty state and leave the
        // adapter untouched.
        if (t==null|| t.list==null|| t.list?.size==0){
            msv.state = MultiStateLayout.STATE_EMPTY
            return
        }
        msv.state = MultiStateLayout.STATE_CONTENT
        // Clearing first makes each result replace the list instead of adding to it.
        adapter?.clearData()
        appendBrands(t?.list?.toMutableList())
    }

    override fun onRefreshFailure(errorMsg: String) {
        if (!cacheLoaded) {
            msv.state= MultiStateLayout.STATE_FAILURE
        }
            msv.showSnackBar( getString(R.string.text_net_error))

    }

    override fun onMoreStart() {
        lrv.setLoading()
    }

    override fun onMoreSuccess(t: HotBrand?, hasMore: Boolean?) {

    }

    override fun onMoreFailure(errorMsg: String) {
    }

    private fun appendBrands(list: MutableList<HotBrandSet>?) {
        list?.let { adapter?.addMore(it) }
    }



    override fun onItemClick(data: HotBrandInfo?) {
        if(!clickable){
           return
        }
        // A brand with child series expands in place (isExpand set to true, then a redraw) instead
        // of navigating.
        if (data?.childSeriesList!=null&&data?.childSeriesList!!.size>0){
            data?.isExpand = true
            adapter?.notifyDataSetChanged()
            return
        }
        if (data!=null){
            clickable = false
            context.toCarSeriesInfo(data.seriesId.toLong(),data.seriesName)
        }
    }
}

/*
 * Shows tools as a grid in which header rows span the full width. The presenter first delivers
 * cached data and then a network refresh. It reports back through the Cache and Refresh callbacks,
 * which switch the MultiStateLayout between loading, content, empty and failure states and hand
 * the data to the adapter. Tapping a tool logs a tracking event and opens a screen chosen by the
 * tool's type. Tapping the failure layout starts another refresh.
 */
package com.dorrorel.comp.personal.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.foolchen.lib.tracker.Tracker
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.comp.navigator.groups.toCalculator
import com.dorrorel.comp.navigator.groups.toContrast
import com.dorrorel.comp.navigator.groups.toParkingWebView
import com.dorrorel.comp.navigator.groups.toPolicySubsidyWebView
import com.dorrorel.comp.navigator.groups.toTitleWebView
import com.dorrorel.comp.personal.R
import com.dorrorel.comp.personal.adapter.ToolListAdapter
import com.dorrorel.comp.personal.entity.ToolSetListEntity
import com.dorrorel.comp.personal.entity.ToolsEntity
import com.dorrorel.comp.personal.presenter.ToolsPresenter
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.Cache
import com.dorrorel.core.internal.Refresh
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import nucleus5.factory.RequiresPresenter

/**
 * description： 工具Fragment
 */
@RequiresPresenter(ToolsPresenter::class)
@NBSInstrumented
class ToolsFragment : AbsFragment<ToolsPresenter>(), ToolListAdapter.ToolClickListener, Cache<ToolSetListEntity>, Refresh<ToolSetListEntity> {

    /**
     * Calculator modes, passed as the third argument to toCalculator for tool types 7, 5 and 2
     * respectively.
     */
    private var calcModeSeven = 0
    private val calcModeFive = 1
    private val calcModeTwo = 2
    //GridLayoutManager spanCount
    private val spanCount = 4

    private val adapter: ToolListAdapter = ToolListAdapter()
    private var shouldRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()
        // Without this the fragment receives no options-menu callbacks, so the home button would
        // never reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.personal_layout_tools, inflater, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.personal_text_tools_title))
        allowBack(true, ThemeUtil.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        val mRv = view.findViewById<RecyclerView>(R.id.mRv)
        val manager = GridLayoutManager(mRv.context, spanCount)
        mRv.layoutManager =manager
        mRv.adapter = adapter
        adapter.setToolClickListener(this)
        // Header positions take all 4 columns and every other item takes 1, so a header sits on
        // its own row with up to four tools per row below it.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.isHeader(position)) {
                    spanCount
                } else {
                    1
                }
            }
        }

        val msl = view.findViewById<View>(R.id.layout_failure)
        msl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // this@ToolsFragment is needed because plain this here is the anonymous click
                // listener, not the Refresh callback.
                presenter.requestRefresh(this@ToolsFragment)
            }
        })
        // Cache is requested before refresh so stored data can fill the grid while the network
        // call runs; onRefreshFailure then keeps that content visible.
        presenter.requestCache()
        presenter.requestRefresh(this)
    }


    override fun onResume() {
        super.onResume()
        shouldRefresh = true
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The NBS enter and exit calls bracket the whole selection handling, so both run whichever
        // branch is taken.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        var ret = when (item?.itemId) {
            // The up/home button closes the hosting activity rather than popping the fragment.
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return ret
    }


    /**
     * A null entity is ignored. Otherwise an AppClick event is tracked with the tool name before
     * navigating. For example, type 5 calls toCalculator(context, 1, 1), type 11 opens the parking
     * page, and any unlisted type opens a titled web view with the entity's link and name.
     */
    override fun onToolClick(data: ToolsEntity?) {
        data?.let {
            val map = mutableMapOf<String, String>()
            map["source_url"] = "tools_click"
            map["content_type"] = it.name
            Tracker.trackEvent("AppClick", map)
            when (it.type) {
                2 -> toCalculator(context, 1, calcModeTwo)
                5 -> toCalculator(context, 1, calcModeFive)
                7 -> toCalculator(context, 1, calcModeSeven)
                11 -> toParkingWebView(context)
                12 -> toPolicySubsidyWebView(context,it.webLink)
                3 -> toContrast(context)
                else -> toTitleWebView(context, it.webLink, it.name)
            }
        }
    }


    /**
     * A null cache result changes nothing. Any non-null result switches to content, even when its
     * list is empty.
     */
    override fun onCacheSuccess(t: ToolSetListEntity?) {
        t?.let {
            requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_CONTENT
            adapter.setData(it)
        }
    }


    override fun onRefreshStart() {
        requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_LOADING
    }


    /**
     * An empty list shows the empty state, but the adapter is still given the data, so earlier
     * cached rows are replaced.
     */
    override fun onRefreshSuccess(t: ToolSetListEntity?) {
        t?.let {
            if (it.list.isEmpty()) {
                requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_EMPTY
            } else {
                requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_CONTENT
            }
            adapter.setData(it)
        }
    }


    override fun onRefreshFailure(errorMsg: String) {
        // The failure view appears only when nothing is displayed yet. If cached or earlier data
        // is present, it stays on screen and the error is silently dropped.
        if (adapter.itemCount == 0) {
            requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_FAILURE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows groups of car series in an ExpandableListView wrapped in a multi-state layout. setData can
 * be called before the view exists; it then stores a closure in pendingData, which onViewCreated
 * replays after the adapter is built. Group taps expand or collapse the group by hand and tell the
 * adapter to redraw the group view. Child taps either expand a series' sub-series through the
 * adapter or open series info. The fragment also serves as the adapter's click listener, so
 * adapter rows can open series info through it.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.adapter.CarBrandsInfoSeriesAdapter
import com.dorrorel.activity.ui.pub.adapter.ChildViewHolder
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarBrandCarGroup
import com.dorrorel.data.entity.CarBrandCarSeries
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_car_brand_info_series.*

import nucleus5.presenter.Presenter

class CarBrandInfoSeriesFragment : AbsFragment<Presenter<Any>>(), ChildViewHolder.CarBrandsClickListener {
    private var mAdapter: CarBrandsInfoSeriesAdapter? = null
    /**
     * Data given before the view exists, applied once it is made.
     */
    private var pendingData: (() -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentView(R.layout.fragment_car_brand_info_series, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
        // The pending call runs only after findRecyclerView has created mAdapter, and is then
        // cleared so a later view creation does not repeat it.
        pendingData?.invoke()
        pendingData = null
    }

    private fun findRecyclerView() {
        mAdapter = CarBrandsInfoSeriesAdapter(context)
        mAdapter?.setCarBrandsClickListener(this)
        explv.setAdapter(mAdapter)
        explv.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition)
                    mAdapter?.groupExpand(v, false)
                } else {
                    parent.expandGroup(groupPosition, false)
                    mAdapter?.groupExpand(v, true)
                }
                // Returning true consumes the click, so the list does not run its own toggle on
                // top of the manual one.
                return true
            }
        })
        explv.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                if (v.click() != null) {
                    val brandCarSeries = mAdapter?.getChild(groupPosition, childPosition)
                    if (brandCarSeries is CarBrandCarSeries) {
                        // A series with sub-series expands in place; one without opens series
                        // info, with pserid converted to Long.
                        if (!brandCarSeries.childSeriesList.isNullOrEmpty())
                            mAdapter?.setExpandClick(v, brandCarSeries, childPosition)
                        else context.toCarSeriesInfo(brandCarSeries.pserid.toLong(), brandCarSeries.psname)
                    }
                }
                return true
            }
        })
    }

    /**
     * Returns the same list view as getScrollContainer.
     */
    fun getContainer(): ExpandableListView {
        return explv
    }

    fun setData(data: List<CarBrandCarGroup>?, isBrand: Boolean) {
        // With no view yet, the latest arguments are kept in a closure; a later call replaces an
        // earlier one, so only the last data is applied.
        if (view == null) {
            pendingData = { setData(data, isBrand) }
            return
        }
        // Null or empty data shows the empty state, and the adapter is left unchanged.
        if (null != data && data.isNotEmpty()) {
            msv.setState(MultiStateLayout.STATE_CONTENT)
            mAdapter?.apply {
                setData(data, isBrand)
                // Every group is expanded after new data is set; the loop runs over the adapter's
                // groupCount.
                for (index in 0 until groupCount) {
                    explv.expandGroup(index)
                }
            }

        } else {
            msv.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    fun getScrollContainer(): View {
        return explv
    }

    /**
     * Called by the adapter's rows through CarBrandsClickListener, and forwards to the same
     * navigation used for child clicks.
     */
    override fun toCarSeriesInfo(pserid: Long, psname: String) {
        context.toCarSeriesInfo(pserid, psname)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

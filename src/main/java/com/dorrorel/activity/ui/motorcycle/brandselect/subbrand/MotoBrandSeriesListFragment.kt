/*
 * Shows the series of a brand's sub-brands as one flat list under sticky headers named after each
 * sub-brand, and reports the series the user taps. On view creation the fragment reads the
 * sub-brand list from the arguments that newInstance stored and binds it. updateSubBrands binds
 * again later with fresh data. Binding flattens the sub-brands into series, tags each series with
 * its sub-brand name for the GroupListener, creates or refreshes the adapter and decoration, and
 * switches between the empty and content states. A click posts the series with the brand id and
 * name through MotoSelectResult, then asks the host SlideActivity to close all.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.subbrand

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.SlideActivity
import com.dorrorel.activity.ui.cars.adapter.CarBrandsSeriesAdapter
import com.dorrorel.activity.ui.motorcycle.brandselect.MotoSelectResult
import com.dorrorel.activity.view.MultiStateView
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarSeries
import com.dorrorel.data.entity.CarSubBrand
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.GroupListener
import com.dorrorel.lib.widgets.view.recyclerview.stickydecoration.StickyDecoration

import nucleus5.presenter.Presenter

/**
 * Lists the series of a brand's sub-brands, grouped by sub-brand.
 */
open class MotoBrandSeriesListFragment : AbsFragment<Presenter<Any>>(), OnItemClickListener<Any> {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_car_brands_series_page, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint must be set here, since the view lookup inside it needs the view that
        // onCreateView returned.
        findRecyclerView()
        // The layout manager is set before bindSeries attaches the adapter, so the list can lay
        // out on the first bind.
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        bindSeries(getSubBrands())
    }

    /**
     * Stays null until the first bind, which is how bindSeries tells creation from a refresh.
     */
    private var adapter: CarBrandsSeriesAdapter? = null
    /**
     * Kept so a rebind can remove the old decoration before adding its replacement.
     */
    private var decoration: StickyDecoration? = null

    private var groupListener: GroupListener? = null

    // Sets the hint text shown in the empty state
    private fun findRecyclerView() {
        view?.findViewById<MultiStateView>(R.id.msv)?.emptyView?.apply {
            (findViewById<View>(com.dorrorel.bbs.R.id.tv) as TextView).text = getString(R.string.text_moto_no_moto_hint)
        }
    }

    /**
     * Uses requireView through bindSeries, so calling it before onViewCreated or after the view is
     * destroyed throws IllegalStateException.
     */
    fun updateSubBrands(subBrands: List<CarSubBrand>?) {
        bindSeries(subBrands)
    }

    private fun getSubBrands(): List<CarSubBrand>? {
        // Missing arguments or key give null, which bindSeries treats as an empty list.
        return arguments?.getParcelableArrayList("list_data")
    }

    private fun bindSeries(list: List<CarSubBrand>?) {
        // Example: sub-brand A with two series and B with one flattens to [A1, A2, B1]; positions
        // 0 and 1 report group "A", position 2 reports "B".
        val seriesList = mutableListOf<CarSeries>()
        list?.forEach { brand ->
            if (brand is CarSubBrand) {
                brand.series.forEach {
                    // This writes to the series object itself, so the group name also appears on
                    // any other holder of the same object.
                    it.groupName = brand.name
                    seriesList.add(it)
                }
            }
        }
        // The listener captures this call's seriesList; positions past its end return null and get
        // no group.
        groupListener = object : GroupListener {
            override fun getGroupName(position: Int): String? {
                return if (seriesList.size > position) {
                    seriesList[position].groupName
                } else null
            }

            override fun getGroupView(position: Int): View? {
                return if (seriesList.size > position) {
                    // A fresh header view is inflated with no parent on each call.
                    layoutInflater.inflate(R.layout.layout_section_brand_selector, null, false)
                        .apply {
                            (findViewById<View>(com.dorrorel.bbs.R.id.tv_section) as TextView).text = seriesList[position].groupName
                        }
                } else null
            }
        }
        // The adapter is built only on the first bind. Later binds update it in place and swap the
        // decoration for one over the new list, so none is stacked.
        if (adapter == null) {
            adapter = CarBrandsSeriesAdapter(seriesList,null, true).apply {
                // Chosen ids are null when newInstance received none.
                setCheckStatus(true, arguments?.getLongArray("chosen_ids"))
                setBrandName(arguments?.getString("brand_name") ?: "")
                setOnItemClick(this@MotoBrandSeriesListFragment)
            }
            decoration = StickyDecoration.Builder.init(groupListener).build()
            decoration?.setHeaderCount(0)
            requireView().findViewById<RecyclerView>(R.id.rv).apply {
                adapter = this@MotoBrandSeriesListFragment.adapter
                addItemDecoration(decoration)
            }
        }else {
            // The new list replaces the old one in the existing adapter, so no second adapter is
            // created.
            adapter?.update(seriesList,null, true)
            requireView().findViewById<RecyclerView>(R.id.rv).apply {
                removeItemDecoration(decoration)
                decoration = StickyDecoration.Builder.init(groupListener).build()
                addItemDecoration(decoration)
            }
            decoration?.setHeaderCount(0)
        }
        // A null list, or sub-brands that have no series, end up here and show the empty hint.
        if(adapter?.itemCount == 0) {
            requireView().findViewById<MultiStateView>(R.id.msv).state = MultiStateLayout.STATE_EMPTY
        } else {
            requireView().findViewById<MultiStateView>(R.id.msv).state = MultiStateLayout.STATE_CONTENT
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        // A click whose data is not a CarSeries posts nothing but still closes below.
        if (data is CarSeries) {
            data?.run {
                // The brand id is stored as an Int, defaults to 0 when absent, and is widened to
                // Long for the post.
                val brandId = (arguments?.getInt("brand_id",0) ?: 0).toLong()
                val brandName = arguments?.getString("brand_name") ?: ""
                MotoSelectResult.post(this, brandId, brandName)
            }
        }
        closeAll()
    }

    /**
     * Does nothing when the host activity is not a SlideActivity.
     */
    protected fun closeAll() {
        val act = activity
        if (act is SlideActivity) {
            act.closeAll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(list: List<CarSubBrand>?, mBrandId: Int, mBrandName: String,chosenIds:LongArray?): MotoBrandSeriesListFragment {
            val fragment = MotoBrandSeriesListFragment()
            val args = Bundle()
            // The cast needs a real ArrayList at runtime; any other List type throws
            // ClassCastException. A null list is kept as null and binds as empty.
            args.putParcelableArrayList("list_data", list as ArrayList<CarSubBrand>?)
            args.putInt("brand_id",mBrandId)
            args.putString("brand_name",mBrandName)
            // The key is set only for non-null ids, so a later getLongArray returns null.
            chosenIds?.let { args.putLongArray("chosen_ids",it) }
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a portrait-only screen where the user toggles car condition values taken from
 * CarCompareUtil. Each accepted toggle asks the presenter to filter cars again. The presenter
 * reports back through the CarConfigFilterInterator callbacks, which rewrite the confirm button's
 * label and enabled state. The screen is opened through open(), which packs the series and city
 * ids into the arguments the presenter reads in onCreate. Confirming posts a FilterConditionEvent,
 * built from the presenter's current values, on the default EventBus and then closes the hosting
 * SlideActivity.
 */
package com.dorrorel.activity.ui.cars.carconfig.configfilter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.SlideActivity
import com.dorrorel.activity.ui.cars.carconfig.configfilter.adapter.CarConfigFilterAdapter
import com.dorrorel.activity.ui.cars.carconfig.eventbugutil.FilterConditionEvent
import com.dorrorel.activity.ui.cars.util.CarCompareUtil
import com.dorrorel.basic.ext.isPortrait
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.ContrastCarCondition
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus

@RequiresPresenter(CarConfigFilterPresenter::class)
class CarConfigFilterFragment : BaseFragment<CarConfigFilterPresenter>()
        , CarConfigFilterInterator, OnItemClickListener<ContrastCarCondition.ContrastCarValue> {


    /**
     * Filled from CarCompareUtil.allConditions in initViews. It stays null when no instance
     * exists, and then no filtering runs at all.
     */
    private var conditions: List<ContrastCarCondition>? = null
    /**
     * Built once, so a recreated view reuses the existing adapter instead of creating and
     * refilling a new one.
     */
    private var adapter: CarConfigFilterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape is refused: the fragment finishes and skips the options menu, presenter
        // injection and argument reading.
        if (!isPortrait()) {
            finish(4)
            return
        }
        setHasOptionsMenu(true)
        injectorPresenter()
        presenter.getBundleData(arguments)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_compare_condition_filter, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> {
                    closeActivity()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        const val KEY_SERIES_ID = "series_id"
        const val KEY_CITY_ID = "city_id"

        fun open(helper: ContextHelper, seriesId: Long, cityId: Long) {
            val args = Bundle()
            args.putLong(KEY_SERIES_ID, seriesId)
            args.putLong(KEY_CITY_ID, cityId)
            SlideActivity.open(helper, CarConfigFilterFragment::class.java.name, args)
        }
    }


    private fun initViews() {
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setTitle(R.string.text_faster_filter)

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rv)
        recyclerView.isNestedScrollingEnabled = false
        // When getInstance() returns null, conditions keeps its previous value, which is null on a
        // first run.
        CarCompareUtil.getInstance()?.let {
            conditions = it.allConditions
        }
        if (adapter == null) {
            adapter = CarConfigFilterAdapter().apply {
                refreshData(conditions)
            }
        }

        val btnConfirm = view!!.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.text = getString(R.string.text_filter_car_filtering)

        recyclerView.layoutManager = adapter?.createLayoutManager(context)
        recyclerView.adapter = adapter
        adapter?.setOnItemClick(this)

        // Runs one filter pass up front so the button can show a result count before any tap.
        // Until then it shows the in-progress text set above.
        conditions?.let {
            presenter.filterCars(it, this)
        }

        btnConfirm.setOnClickListener {
            // The values are read from the presenter at tap time, after the latest filterCars
            // request.
            EventBus.getDefault().post(FilterConditionEvent(presenter.carYear, presenter.transmission, presenter.displacement, presenter.peakpower, presenter.pedm))
            closeActivity()
        }
    }

    /**
     * Disabled values ignore taps. Values of type carYear act as a single choice: tapping the year
     * that is already selected does nothing. Otherwise every value of that type is cleared before
     * the tapped one is set, so with 2019 selected, tapping 2020 leaves only 2020 selected. Other
     * types toggle freely.
     */
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, itemView: View, position: Int, data: ContrastCarCondition.ContrastCarValue) {
        if (!data.isEnable) {
            return
        }

        //car_year不能取消勾选,select不能取反
        if (data.type == "carYear") {
            if (data.isSelected) return
            deselectConditionValues(data)
        }
        // For carYear this always turns the value on, because an already selected year returned
        // above.
        data.isSelected = !data.isSelected

        adapter.notifyDataSetChanged()

        // Refilters with the whole condition list after every change, not just the changed group.
        this.conditions?.let { presenter.filterCars(it, this) }

    }

    private fun deselectConditionValues(value: ContrastCarCondition.ContrastCarValue) {

        // Only the first condition of the matching type is cleared. If no condition matches,
        // nothing changes.
        val condition = conditions?.filter { it.type == value.type }?.firstOrNull()
        condition?.values?.forEach {
            it.isSelected = false
        }
    }


    /**
     * Does nothing when the host is any activity other than SlideActivity.
     */
    private fun closeActivity() {
        val activity = activity
        if (activity is SlideActivity) {
            activity.close()
        }
    }


    override fun onFilterBegin() {
        val btnConfirm = view!!.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.text = getString(R.string.text_filter_car_filtering)
    }

    override fun onFilterSuccess(carCount: Int) {
        showResultCount(carCount)
    }

    /**
     * The button stays disabled after a failure until a later onFilterSuccess with a nonzero count
     * enables it again, because onFilterBegin only changes the text. The errMsg value is not
     * displayed.
     */
    override fun onFilterFail(errMsg: String) {
        val btnConfirm = view!!.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.text = getString(R.string.text_filter_car_filter_fail)
        btnConfirm.setClickable(false)
        btnConfirm.setEnabled(false)
    }


    /**
     * A zero count disables confirm, so an empty result can never be posted.
     */
    private fun showResultCount(count: Int) {
        val btnConfirm = view!!.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.text = getString(R.string.text_filter_car_result, count)
        if (count == 0) {
            btnConfirm.setClickable(false)
            btnConfirm.setEnabled(false)
        } else {
            btnConfirm.setClickable(true)
            btnConfirm.setEnabled(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows the car models of one series and turns a tap into a posted selection. onViewCreated reads
 * the brand, series and checked car from the arguments, builds the list, then asks the presenter
 * to load cached data for the series id. The presenter reports back through the
 * LoadCacheInteractor callbacks, which fill the adapter and switch the MultiStateLayout between
 * loading, content and failure. A tap on a model, or on the "all" entry, closes the whole selector
 * activity and then posts a SelectResult. open() writes the arguments under the same keys that
 * onViewCreated reads.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.findcars.carselector.CarSelectorActivity
import com.dorrorel.activity.ui.cars.findcars.carselector.SelectResult
import com.dorrorel.activity.ui.cars.findcars.carselector.adapter.CarModelSelectorAdapter
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.activity.ui.cars.findcars.carselector.presenter.CarModelSelectorPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.Car
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_findcars_car_series_selector.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarModelSelectorPresenter::class)
class CarModelSelectorFragment : BaseFragment<CarModelSelectorPresenter>(), LoadCacheInteractor<CarModelData>, SelectorOnItemClickListener {

    /**
     * Series label, used in the title and as the label posted when "all" is chosen.
     */
    var seriesName:String = ""

    var brandName:String = ""

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments leave empty names and zero ids, because of the ?: fallbacks.
        seriesName = arguments?.getString(keySeriesName)?: ""
        brandName = arguments?.getString(keyBrandName)?: ""
        // Must be set before loadCache below, which takes the series id.
        mSeriesId = arguments?.getInt(keySeriesId) ?: 0
        mBrandId = arguments?.getInt(keyBrandId) ?: 0
        // The literal "CAR_ID" must match the key written in open(). The value must be read before
        // initViews, which passes it to setCheckedId.
        mCarId = arguments?.getLong("CAR_ID") ?: 0

        initViews()

        presenter.loadCache(mSeriesId)
        // 1 = loading
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    /**
     * Uses the same layout as the series screen, so both share the rv, msv, cl and ic_close views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = setContentViewKt(R.layout.fragment_findcars_car_series_selector, inflater, container)

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home (the back arrow enabled in initViews) finishes the screen and consumes the event;
        // any other item goes to the base class.
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Filled from the arguments in onViewCreated; stays 0 or null until then.
     */
    var mAdapter: CarModelSelectorAdapter? = null
    var mBrandId:Int = 0
    var mSeriesId:Int = 0
    var mCarId:Long = 0

    private fun initViews() {
        // Brand and series are joined with no separator; brand "A" and series "B" give the title
        // "AB".
        setTitle("$brandName$seriesName")
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)

        rv.layoutManager = LayoutManager(context)
        mAdapter = CarModelSelectorAdapter()
        rv.adapter = mAdapter
        // Passes the car id from the arguments so the adapter can mark that model as checked.
        mAdapter?.setCheckedId(mCarId)
        mAdapter?.setOnItemClick(this)

        ic_close.setOnClickListener { closeAll() }
    }

    override fun onCacheSuccess(data: CarModelData?) {
        // Null data leaves the layout in whatever state it already has, such as loading.
        data?.let {
            mAdapter?.update(it)
            // 0 = content
            msv.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    override fun onRefreshFailure(message: String?) {
        // 2 = error
        msv.setState(MultiStateLayout.STATE_FAILURE)
        // Shows the message on the cl view, next to the failure state.
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onRefreshSuccess(data: CarModelData?) {
        // A refresh result goes through the same path as cached data, with the same null handling.
        onCacheSuccess(data)
    }

    override fun onRefreshStart() {
        msv.setState(MultiStateLayout.STATE_LOADING)

    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        // The selector closes before the result is posted. Data that is not a Car closes the
        // selector without posting anything.
        closeAll()
        if (data is Car){
            SelectResult.post(mBrandId, mSeriesId, data.id.toInt(), data.name)
        }
    }

    override fun onItemAllClick(data: Any) {
        closeAll()
        // Choosing "all" posts model id 0, with the series name as the label.
        SelectResult.post(mBrandId, mSeriesId, 0, seriesName)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun closeAll() {
        // Does nothing when the host is not a CarSelectorActivity, including when activity is
        // null.
        activity.let {
            if (it is CarSelectorActivity) {
                it.closeAll()
            }
        }
    }



    companion object {

        /**
         * The key values stay private; the getters below expose them read-only to callers.
         */
        private val keyBrandId = "key_brand_id"
        private val keySeriesId = "key_series_id"
        private val keySeriesName = "key_series_name"
        private val keyBrandName = "key_brand_name"

        val KEY_BRAND_ID: String
            get() = keyBrandId

        val KEY_SERIES_ID: String
            get() = keySeriesId

        val KEY_SERIES_NAME: String
            get() = keySeriesName

        val KEY_BRAND_NAME: String
            get() = keyBrandName

        @JvmStatic
        fun open(helper: ContextHelper, brandId: Int, seriesId: Int, seriesName: String, brandName: String, carId: Long) {
            val bundle = Bundle()
            bundle.putInt(KEY_BRAND_ID, brandId)
            bundle.putInt(KEY_SERIES_ID, seriesId)
            bundle.putString(KEY_SERIES_NAME, seriesName)
            bundle.putString(KEY_BRAND_NAME, brandName)
            // The car id uses a literal key, not one of the constants above.
            bundle.putLong("CAR_ID", carId)
            CarSelectorActivity.open(helper, CarModelSelectorFragment::class.java.name, bundle, 1)
        }
    }


}

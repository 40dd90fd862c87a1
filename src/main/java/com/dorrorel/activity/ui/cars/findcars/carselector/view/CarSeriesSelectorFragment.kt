/*
 * Shows the car series of one brand and leads either to the model list or to a brand-wide
 * selection. onViewCreated reads the brand and car id from the arguments, sets up the list, and
 * asks the presenter to load cached data for the brand id. The presenter's callbacks update the
 * adapter and switch the MultiStateLayout between loading, content and failure. A tap on a series
 * opens CarModelSelectorFragment, passing the brand, the series and the car id forward. A tap on
 * "all" closes the selector activity and posts a result for the whole brand.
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
import com.dorrorel.activity.ui.cars.findcars.carselector.adapter.CarSeriesSelectorAdapter
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesData
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesInfo
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.activity.ui.cars.findcars.carselector.presenter.CarSeriesSelectorPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_findcars_car_series_selector.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarSeriesSelectorPresenter::class)
class CarSeriesSelectorFragment : BaseFragment<CarSeriesSelectorPresenter>(), LoadCacheInteractor<CarSeriesData>, SelectorOnItemClickListener {

    /**
     * Used as the title, as the label posted for "all", and as the brand name passed on to the
     * model screen.
     */
    var mBrandName:String = ""

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments give an empty name and zero ids.
        mBrandName = arguments?.getString(keyBrandName)?: ""
        mBrandId = arguments?.getInt(keyBrandId) ?: 0
        // This screen only stores the car id so it can pass it on to the model screen; it does not
        // check any row here.
        mCarId = arguments?.getLong("CAR_ID") ?: 0L

        initViews()

        // Needs mBrandId, which is read above.
        presenter.loadCache(mBrandId)
        // 1 = loading
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = setContentViewKt(R.layout.fragment_findcars_car_series_selector, inflater, container)

    /**
     * Home finishes this screen and consumes the event; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    var mAdapter: CarSeriesSelectorAdapter? = null
    var mBrandId:Int = 0
    var mCarId:Long = 0

    private fun initViews() {
        setTitle(mBrandName)
        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)

        rv.layoutManager = LayoutManager(context)
        mAdapter = CarSeriesSelectorAdapter()
        rv.adapter = mAdapter
        // Unlike the model screen, no checked id is set on this adapter.
        mAdapter?.setOnItemClick( this)

        ic_close.setOnClickListener { closeAll() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun closeAll() {
        // Does nothing unless the host is a CarSelectorActivity.
        activity.let {
            if (it is CarSelectorActivity) {
                it.closeAll()
            }
        }
    }

    override fun onCacheSuccess(data: CarSeriesData?) {
        // Null data leaves the current state, such as loading, unchanged.
        data?.let {
            mAdapter?.update(it)
            // 0 = content
            msv.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    override fun onRefreshFailure(message: String?) {
        // 2 = error
        msv.setState(MultiStateLayout.STATE_FAILURE)
        // Failure switches to the error state and shows the message on the cl view.
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onRefreshSuccess(data: CarSeriesData?) {
        // A refresh result is handled exactly like cached data.
        onCacheSuccess(data)
    }

    override fun onRefreshStart() {
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        // The selector is not closed here, so the model screen opens inside the same flow. Other
        // data types are ignored.
        if (data is CarSeriesInfo){
            // A null series name becomes "". The model screen's title is then just the brand name,
            // and its "all" label is empty.
            CarModelSelectorFragment.open(this, mBrandId, data.id.toInt(), data.name?:"", mBrandName, mCarId)
        }
    }

    override fun onItemAllClick(data: Any) {
        closeAll()
        // Series id 0 and model id 0 are posted together with the brand name as the label.
        SelectResult.post(mBrandId, 0, 0, mBrandName)
    }

    companion object {

        /**
         * These hold the same strings as CarModelSelectorFragment's brand keys.
         */
        private val keyBrandId = "key_brand_id"
        private val keyBrandName = "key_brand_name"

        val KEY_BRAND_ID: String
            get() = keyBrandId

        val KEY_BRAND_NAME: String
            get() = keyBrandName

        @JvmStatic
        fun open(helper: ContextHelper, brandId: Int, name: String, carId:Long) {
            val bundle = Bundle()
            bundle.putInt(KEY_BRAND_ID, brandId)
            bundle.putString(KEY_BRAND_NAME, name)
            // The literal "CAR_ID" must match the key read in onViewCreated.
            bundle.putLong("CAR_ID", carId)
            CarSelectorActivity.open(helper, CarSeriesSelectorFragment::class.java.name, bundle, 1)
        }
    }
}

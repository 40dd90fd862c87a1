/*
 * Shows the list of car brands with a letter index bar and passes the chosen brand on to the
 * series selector. When the view is created it starts both the cache and refresh loads through the
 * presenter and shows the loading state. Either success path fills the adapter and switches to
 * content. A failed refresh switches to the failure state and shows a snackbar. A brand click
 * opens CarSeriesSelectorFragment with that brand and the CAR_ID from this fragment's arguments.
 * The "all" click closes the selector and posts a result that names no brand.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.view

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
import com.dorrorel.activity.ui.cars.findcars.carselector.adapter.BrandSelectorAdapter
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.LoadCacheInteractor
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.activity.ui.cars.findcars.carselector.presenter.BrandSelectorPresenter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FancyIndexer
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_findcars_brand_selector.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(BrandSelectorPresenter::class)
class BrandSelectorFragment : BaseFragment<BrandSelectorPresenter>(), LoadCacheInteractor<CarBrands>, SelectorOnItemClickListener {
    var mAdapter: BrandSelectorAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_findcars_brand_selector, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        presenter.loadCache()
        presenter.refresh()
        // Loading stays shown until onCacheSuccess or onRefreshSuccess switches to content, or
        // onRefreshFailure switches to failure.
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        setTitle(getString(R.string.text_car_result_brand))
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)

        rv.layoutManager = LayoutManager(context)
        mAdapter = BrandSelectorAdapter()
        rv.adapter = mAdapter
        mAdapter?.setOnItemClick(this)
        // Jump to the first section whose header matches the touched index letter
        bar.setOnTouchLetterChangedListener(object : FancyIndexer.OnTouchLetterChangedListener {
            override fun onTouchLetterChanged(s: String?) {
                // Skips the jump when the adapter has no section headers yet, for example before
                // any data has arrived.
                if (mAdapter == null || mAdapter!!.getHeaders() == null || mAdapter!!.getHeaders().isEmpty()) return
                // The return inside forEach leaves onTouchLetterChanged itself, so only the first
                // header whose text equals the letter is scrolled to. Null headers are skipped.
                mAdapter!!.getHeaders().indices
                        .map { mAdapter!!.getHeaders()[it] }
                        .filter { it != null && it.text() == s }.forEach {
                            rv.scrollToPosition(it.sectionPosition)
                            return
                        }
            }
        })
    }

    override fun onCacheSuccess(data: CarBrands?) {
        // A null result leaves both the list and the current layout state unchanged.
        if (data == null) return
        mAdapter?.update(data)
        msv.setState(MultiStateLayout.STATE_CONTENT)
    }

    override fun onRefreshFailure(message: String?) {
        msv.setState(MultiStateLayout.STATE_FAILURE)
        UIUtils.showFailSnackBar(cl, message)
    }

    override fun onRefreshSuccess(data: CarBrands?) {
        // Fresh data takes the same path as cached data, so whichever arrives later replaces the
        // adapter contents.
        onCacheSuccess(data)
    }

    override fun onRefreshStart() {
        msv.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        if (data is CarBrand) {
            // A missing CAR_ID argument, or missing arguments, becomes 0.
            CarSeriesSelectorFragment.open(this, data.id, data.name, arguments?.getLong("CAR_ID", 0L) ?: 0L)
        }
    }

    override fun onItemAllClick(data: Any) {
        closeAll()
        // Posts zeros together with the generic brand title to mean that every brand was chosen,
        // after the selector screens have been closed.
        SelectResult.post(0, 0, 0, getString(R.string.text_car_result_brand))
    }

    fun closeAll() {
        val it = activity
        // Does nothing when the fragment is hosted by any activity other than CarSelectorActivity.
        if (it is CarSelectorActivity) it.closeAll()
    }

    companion object {
        @JvmStatic
        fun open(helper: ContextHelper, carId: Long) {
            val bundle = Bundle()
            // Stored under the same key that onItemClick reads back, so the car id reaches the
            // series selector.
            bundle.putLong("CAR_ID", carId)
            // The fragment is passed by class name, so the host activity creates it and gives it
            // this bundle.
            CarSelectorActivity.open(helper, BrandSelectorFragment::class.java.name, bundle, 1)
        }
    }
}

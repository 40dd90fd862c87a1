/*
 * Shows a scrollable list of brands with a side letter bar that jumps to each letter's section.
 * Data comes from MotoBrandSlidePresenter through the MotoBrandSlideInteractor callbacks. Opening
 * the drawer starts a cached load, which the presenter chains into a network refresh; tapping the
 * failure view retries only the refresh. A tapped brand is either returned to the caller as an
 * activity result (dealer mode) or opens the sub-brand screen. The companion functions build the
 * argument bundle and host this fragment in a SlideActivity.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.brand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.SlideActivity
import com.dorrorel.activity.ui.motorcycle.brandselect.subbrand.MotoSubBrandsFragment
import com.dorrorel.activity.ui.pub.adapter.CarBrandsSlideAdapter
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.internal.DrawerHelper
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_car_brands_slide.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoBrandSlidePresenter::class)
class MotoBrandSlideFragment : BaseFragment<MotoBrandSlidePresenter>(), MotoBrandSlideInteractor, DrawerHelper, OnItemClickListener<Any> {

    private val mRv by bindView<RecyclerView>(com.dorrorel.bbs.R.id.rv)

    /**
     * Kept as a field so the letter bar listener can scroll the list to a section header.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created on the first delivered data set and reused afterwards, so later data sets only call
     * update.
     */
    private var adapter: CarBrandsSlideAdapter? = null

    /**
     * Stays 0 unless the arguments carry KEY_FROM_TYPE; only FROM_TYPE_DEALERS switches taps to
     * result-returning mode.
     */
    private var fromType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the home (back arrow) item.
        setHasOptionsMenu(true)
        arguments?.let {
            fromType = it.getInt(KEY_FROM_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_car_brands_slide, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The retry path runs only the refresh request, not the cached load.
        msv.failureView.setOnClickListener { reload() }
    }

    private fun reload() {
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.load()
    }

    private fun initViews() {
        setTitle(resources.getString(R.string.text_findcars_select_brand))

        // ThemeUtil needs a Context to resolve the themed back icon, so the back arrow is set only
        // while attached.
        if (context != null) {
            allowBack(true, ThemeUtil.getResourcesId(context,
                    R.attr.ic_back_selector,
                    R.drawable.ic_back_selector))
        }

        layoutManager = LinearLayoutManager(activity)

        mRv.layoutManager = layoutManager
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home closes the whole SlideActivity stack rather than just this page; the item still
            // falls through to super.
            android.R.id.home -> if (activity is SlideActivity) {
                (activity as SlideActivity).closeAll()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCacheSuccess(data: CarBrands) {
        msv.state = MultiStateLayout.STATE_CONTENT
        showBrands(data)
    }

    override fun onRefreshSuccess(data: CarBrands) {
        onCacheSuccess(data)
    }

    override fun onRefreshFailure(msg: String?) {
        // If a cached list was already shown, a failed refresh leaves that content in place and
        // shows nothing.
        if (!presenter.isCacheSuccess) {
            msv.state = MultiStateLayout.STATE_FAILURE
            UIUtils.showFailSnackBar(cl, msg)
        }
    }

    private fun showBrands(brands: CarBrands) {
        // The letter bar listener below is reassigned on every data set and reads whatever headers
        // the adapter holds at touch time.
        if (adapter == null) {
            this.adapter = CarBrandsSlideAdapter(brands, 0, true)
            mRv.adapter = adapter
            adapter?.setOnItemClick(this)
        } else {
            adapter?.update(brands)
        }

        bar.setOnTouchLetterChangedListener { s ->
            adapter?.run {
                // Linear scan for the first header whose text equals the touched letter; e.g. with
                // headers A, B, C, touching "B" puts B's sectionPosition at the top (offset 0). A
                // letter with no header does nothing.
                headers?.run {
                    for (i in 0 until size) {
                        val header = this[i]
                        if (header.text() == s) {
                            layoutManager?.scrollToPositionWithOffset(header.sectionPosition, 0)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: Any?) {
        // Taps with null data are ignored; any non-null data is cast to CarBrand.
        if (data != null) {
            if (fromType == FROM_TYPE_DEALERS) {
                val brand = data as CarBrand
                val bundle = Bundle()
                bundle.putString("brandName", brand.name)
                // The caller reads the result under the keys "brandName" and "brandId", with the
                // id widened to Long.
                bundle.putLong("brandId", brand.id.toLong())
                val intent = Intent()
                intent.putExtras(bundle)
                activity?.setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val brand = data as CarBrand
                // Chosen ids given to open are passed on unchanged, or null when none were
                // supplied.
                MotoSubBrandsFragment.open(this, brand.id, brand.name,
                        sub = true, chosenIds = arguments?.getLongArray(KEY_CHOSEN_IDS))
            }
        }
    }

    companion object {

        const val KEY_FROM_TYPE = "fromType"
        const val FROM_TYPE_DEALERS = 1

        const val KEY_CHOSEN_IDS = "chosen_ids"

        @JvmStatic
        fun open(helper: ContextHelper, chosenIds: LongArray?) {
            val bundle = Bundle()
            // With null chosenIds the key is left out, so getLongArray later yields null.
            chosenIds?.let {
                bundle.putLongArray(KEY_CHOSEN_IDS, it)
            }
            SlideActivity.open(helper, MotoBrandSlideFragment::class.java.name, bundle)
        }

        /**
         * The requestCode is what the caller's activity sees when this fragment calls setResult in
         * dealer mode.
         */
        fun openForResult(helper: ContextHelper, fromType: Int = 0, requestCode: Int) {
            val bundle = Bundle()
            bundle.putInt(KEY_FROM_TYPE, fromType)
            SlideActivity.openForResult(helper, MotoBrandSlideFragment::class.java.name, requestCode, bundle)
        }
    }

    /**
     * Each drawer opening shows the loading state and reruns the cached load, which then triggers
     * a refresh.
     */
    override fun onDrawerOpened() {
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.loadCache()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

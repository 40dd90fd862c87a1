/*
 * Shows a motorcycle brand's sub-brands in two tabs, on sale and not on sale, inside a slide-in
 * screen. open packs the brand id, name, sub flag and optional chosen ids into the arguments, and
 * onCreate hands them to the presenter before any view exists. The presenter delivers cached and
 * then refreshed data through onCacheSuccess and onRefreshSuccess; both rebuild the two tabs and
 * switch the multi-state layout to content. A refresh failure shows the failure view only if no
 * cached data arrived first. Loading starts from onDrawerOpened, which loads the cache, or from
 * the failure view's retry, which goes to the network.
 */
package com.dorrorel.activity.ui.motorcycle.brandselect.subbrand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.SlideActivity
import com.dorrorel.activity.ui.cars.Interactor.TabSelectListener
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.internal.DrawerHelper
import com.dorrorel.data.entity.CarBrandsTab
import com.dorrorel.data.entity.CarSubBrand
import com.dorrorel.data.entity.CarSubBrands
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import kotlinx.android.synthetic.main.fragment_car_brands_hot.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoSubBrandsPresenter::class)
class MotoSubBrandsFragment : BaseFragment<MotoSubBrandsPresenter>(), MotoSubBrandsInteractor, DrawerHelper {
    /**
     * Created on the first data delivery; later deliveries go through update so the ViewPager
     * keeps the same adapter.
     */
    private var pagerAdapter: MotoBrandsSeriesPagerAdapter? = null
    /**
     * The last tab position whose page accepted onTabSelected.
     */
    private var currentPosition: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setHasOptionsMenu(true)
        // With no arguments, the presenter keeps its defaults: id 0, empty name and sub false.
        arguments?.let {
            val brandId = it.getInt(BRAND_ID, 0)
            val brandName = it.getString(BRAND_NAME)
            val sub = it.getBoolean(SUB, false)
            presenter.setIntentData(brandId, brandName, sub)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = setContentView(R.layout.fragment_car_brands_hot, inflater, container)
        setupToolbar()
        return view
    }

    private fun setupToolbar() {
        allowBack(true, ThemeUtil.getResourcesId(context!!, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        // The sub flag from the arguments is passed on here. The close action calls closeAll on a
        // SlideActivity host, ending every slide screen, and does nothing on any other host.
        allowClose(presenter.sub, object: AbsFragment.OnCloseClickListener {
            override fun onClose() {
                if (activity is SlideActivity)
                    (activity as SlideActivity).closeAll()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home closes only this slide screen and always consumes the event, even when the host is
        // not a SlideActivity.
        if (item!!.itemId == android.R.id.home) {
            val activity = activity
            if (activity is SlideActivity) {
                activity.close()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // brandName is already known here because onCreate ran setIntentData before the view was
        // created.
        setTitle(presenter.brandName)
        msv.failureView.setOnClickListener { retryLoad() }
    }

    /**
     * Retry always goes to the network refresh, never the cache, and keeps the loading state until
     * a callback replaces it.
     */
    private fun retryLoad() {
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.load()
    }

    /**
     * Null data leaves the layout state untouched. Each tab title embeds a series count: an
     * on-sale list of two sub-brands with 3 and 4 series gives 7, and a null list gives 0. Both
     * tabs are built even when their list is null.
     */
    override fun onCacheSuccess(data: CarSubBrands?) {
        data?.let {
            val list = ArrayList<CarBrandsTab>()
            CarBrandsTab().apply {
                name = getString(R.string.text_on_sale_mask, it.onSale?.let { onSale -> countSeries(onSale) } ?: 0)
                carBrandInfo = it.carBrandInfo
                subBrands = it.onSale
                list.add(this)
            }
            CarBrandsTab().apply {
                name = getString(R.string.text_not_on_sale_mask, it.notOnSale?.let { notOnSale -> countSeries(notOnSale) } ?: 0)
                carBrandInfo = it.carBrandInfo
                subBrands = it.notOnSale
                list.add(this)
            }
            setupTabs(list)
            msv.state = MultiStateLayout.STATE_CONTENT
        }
    }

    /**
     * The first call creates the adapter with the brand id, name and chosen ids; later calls only
     * swap the tab list. The pager and the tab click listener are rebound on every call.
     */
    private fun setupTabs(list: ArrayList<CarBrandsTab>) {
        if (pagerAdapter == null) {
            pagerAdapter = MotoBrandsSeriesPagerAdapter(childFragmentManager, list)
            pagerAdapter!!.setBrandInfo(presenter.brandId, presenter.brandName, arguments?.getLongArray(CHOSEN_IDS))
            nsvp.adapter = pagerAdapter
        } else {
            pagerAdapter?.update(list)
        }
        stl.setViewPager(nsvp)
        stl.setOnTabClickListener(object: SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                val fragment = pagerAdapter?.getPage(position)
                if (fragment is TabSelectListener) {
                    fragment.onTabSelected()
                    currentPosition = position
                }
            }
        })
    }

    /**
     * Refreshed data replaces the tabs exactly as cached data does.
     */
    override fun onRefreshSuccess(data: CarSubBrands?) {
        onCacheSuccess(data)
    }

    /**
     * If the cache already produced content, a failed refresh is silent and the cached tabs stay.
     */
    override fun onRefreshFailure(msg: String?) {
        val presenter = presenter
        if (!presenter.isCacheSuccess) {
            msv.state = MultiStateLayout.STATE_FAILURE
            UIUtils.showFailSnackBar(cl, msg)
        }
    }

    /**
     * Adds up the series of every sub-brand; a null series list counts as 0.
     */
    private fun countSeries(brands: List<CarSubBrand>?): Int {
        var count = 0
        if (brands != null) {
            for (i in brands) {
                count += i.series?.count() ?: 0
            }
        }

        return count
    }

    /**
     * Opening the drawer starts the cache load, which chains into a network refresh whether it
     * succeeds or fails.
     */
    override fun onDrawerOpened() {
        msv.state = MultiStateLayout.STATE_LOADING
        presenter.loadCache()
    }

    companion object {
        private const val BRAND_ID = "brand_id"
        private const val BRAND_NAME = "brand_name"
        private const val SUB = "sub"
        private const val CHOSEN_IDS = "chosen_ids"

        /**
         * Starts this fragment inside a SlideActivity. chosenIds is stored only when it is
         * non-null, so the later getLongArray returns null otherwise.
         */
        @JvmStatic
        fun open(helper: ContextHelper, brandId: Int, name: String, sub: Boolean, chosenIds: LongArray?) {
            Bundle().let {
                it.putInt(BRAND_ID, brandId)
                it.putString(BRAND_NAME, name)
                it.putBoolean(SUB, sub)
                if (chosenIds != null)
                    it.putLongArray(CHOSEN_IDS, chosenIds)
                SlideActivity.open(helper, MotoSubBrandsFragment::class.java.name, it)
            }
        }
    }
}

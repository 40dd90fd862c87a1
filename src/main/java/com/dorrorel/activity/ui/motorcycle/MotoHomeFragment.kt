/*
 * Shows the motorcycle home list. When the fragment first becomes visible it asks
 * MotoHomePresenter for cached and then fresh CarBrands, and both results flow through
 * onCacheSuccess into MotoHomeAdapter and the letter indexer. The adapter calls back into this
 * fragment for every tap, which opens brand, model, tool or filter screens and sends click
 * tracking events. The letters list is shared state: it is refilled on each non-null load and read
 * by the side indexer to find scroll positions. The MultiStateLayout moves between loading,
 * content and failure as the presenter reports progress.
 */
package com.dorrorel.activity.ui.motorcycle

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.condition.morecondition.MotoMoreConditionFragment
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.MotoConditionResultFragment
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.MotoDealerListFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.ui.motorcycle.newmoto.motolaunch.NewMotoLaunchFragment
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.comp.views.FancyIndexer
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarBrandsSearch
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.data.entity.CarRecInfo
import com.dorrorel.data.entity.FindCarNewEnergyTools
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.DoubleClickListener

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoHomePresenter::class)
class MotoHomeFragment : AbsFragment<MotoHomePresenter>(), MotoHomeAdapter.ClickListener,
        MotoHomeInteractor<CarBrands>, DoubleClickListener {

    /**
     * Request codes 10001 and 10002 keep the more-conditions screen apart from the condition
     * result screen.
     */
    private val moreConditionRequestCode: Int = 10001
    private val conditionRequestCode: Int = moreConditionRequestCode + 1
    private val adapter = MotoHomeAdapter(this)
    private val letters = ArrayList<CarBrands.Letter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_find_car_moto_home, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // SuperSlim's LayoutManager pairs with the SuperSlimAdapterImpl-based adapter.
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LayoutManager(requireView().findViewById<RecyclerView>(R.id.rv).context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // Tapping the failure view retries the network request.
        requireView().findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener { presenter.request(this@MotoHomeFragment) }

        //侧边检索
        (requireView().findViewById<FancyIndexer>(R.id.fi_indexer)).setOnTouchLetterChangedListener(object : FancyIndexer.OnTouchLetterChangedListener {
            override fun onTouchLetterChanged(s: String) {
                // Scrolls for every letter that matches, so with duplicates the last match wins;
                // an unknown letter does nothing.
                for (letter in letters) {
                    if (letter.letter == s) {
                        requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(letter.sectionPosition)
                    }
                }
            }
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Loading runs only while presenter.init is false, and the cache is asked for before the
        // network request.
        if (!presenter.init) {
            presenter.cache()
            presenter.request(this)
        }
    }

    /**
     * A null result keeps the old letters but still clears the adapter, and the indexer and
     * content state are shown anyway.
     */
    override fun onCacheSuccess(data: CarBrands?, hasMore: Boolean?) {
        data?.let {
            letters.clear()
            it.letters?.let { brandLetters -> letters.addAll(brandLetters) }
        }
        adapter.update(data)
        (requireView().findViewById<FancyIndexer>(R.id.fi_indexer)).visibility = View.VISIBLE
        requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_CONTENT
    }

    override fun onRefreshStart() {
        requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_LOADING
    }

    override fun onRefreshSuccess(data: CarBrands?, hasMore: Boolean?) {
        onCacheSuccess(data, hasMore)
    }

    override fun onRefreshFailure(errorMsg: String) {
        // The failure state only replaces an empty list; with data already shown the old content
        // stays and only the snackbar appears.
        if (adapter.count == 0) {
            requireView().findViewById<MultiStateLayout>(R.id.msl).state = MultiStateLayout.STATE_FAILURE
        }
        requireView().findViewById<CoordinatorLayout>(R.id.cl).showSnackBar(errorMsg)
    }

    override fun onItemClick(data: CarBrand) {
        motoBrandInfoOpen(this, data.id)
    }

    override fun onToolsClicked(view: View, data: FindCarNewEnergyTools) {
        // Types other than 10, 11 and 12 are ignored, and only the compare and dealer entries are
        // tracked.
        when (data.type) {
            10 -> NewMotoLaunchFragment.open(this)
            11 -> {
                trackAppClick("findMoto_compare_click", view)
                MotoCompareFragment.open(this)
            }
            12 -> {
                trackAppClick("findMoto_dealer_click", view)
                MotoDealerListFragment.open(this)
            }
        }
    }

    /**
     * Opens the same brand screen as onItemClick, but also sends a tracking event.
     */
    override fun onBrandClicked(view: View, index: Int, data: CarBrand) {
        trackAppClick("findMoto_hotBrand", view)
        motoBrandInfoOpen(this, data.id)
    }

    override fun onConditionClicked(view: View, data: CarBrandsSearch) {
        trackAppClick("findMoto_condition_click", data.name, view, data.toString())
        MotoConditionResultFragment.openForResult(this, conditionRequestCode, buildAttributeValue(data.attribute, data.minPrice, data.maxPrice), buildConditions(data))
    }

    /**
     * Only the price attribute yields a value: min 5 and max 10 give "5_10", an empty max gives
     * "5", and any other attribute gives null.
     */
    private fun buildAttributeValue(attribute: String?, minPrice: String?, maxPrice: String?): String? {
        var attributeValue: String? = null
        if ("price" == attribute) {
            attributeValue = if (!TextUtils.isEmpty(maxPrice)) {
                minPrice + "_" + maxPrice
            } else {
                minPrice
            }
        }
        return attributeValue
    }

    private fun buildConditions(search: CarBrandsSearch): List<CarCondition> {
        val conditions = ArrayList<CarCondition>()
        val condition = CarCondition()
        condition.id = search.id.toInt()
        condition.value = search.name
        condition.attribute = search.attribute
        // An empty price becomes 0.0. Both prices are parsed as Doubles, and the max is capped
        // by clampMaxPrice.
        condition.minDPrice = if (TextUtils.isEmpty(search.minPrice)) 0.0 else search.minPrice!!.toDouble()
        // Example: max "45.5" rounds up to 46 and clamps to 30, so min(45.5, 30.0) keeps 30.0. Max
        // "12.3" rounds up to 13, so min(12.3, 13.0) keeps 12.3. The rounding never raises the
        // value.
        condition.maxDPrice = if (TextUtils.isEmpty(search.maxPrice)) 0.0 else search.maxPrice!!.toDouble().let { minOf(it, clampMaxPrice(Math.ceil(it).toInt()).toDouble()) }
        conditions.add(condition)
        return conditions
    }

    /**
     * Caps at 30, and smaller values, including negatives, pass through unchanged.
     */
    private fun clampMaxPrice(i: Int): Int {
        return if (i > 30) 30 else i
    }

    override fun onConditionMoreClicked() {
        MotoMoreConditionFragment.openForResult(this, moreConditionRequestCode, null)
    }

    override fun onCarRecClicked(data: CarRecInfo) {
        MotoInfoFragment.open(this, data.id)
    }

    /**
     * A double tap returns the list to its top.
     */
    override fun onDoubleClick() {
        requireView().findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

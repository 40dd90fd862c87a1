/*
 * Runs the new-energy car-finding screen. It shows a sectioned list filled by the presenter and a
 * letter indexer that jumps to list positions. It also routes each tap from the adapter to
 * tracking and navigation. On first visibility the presenter loads its cache and then requests
 * fresh data. Cached and refreshed results both pass through onCacheSuccess, which copies the
 * letter anchors, updates the adapter and shows the content state. After data exists, each
 * onResume asks the presenter for the comparison count again.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.tracker.trackAppClickWithContent
import com.dorrorel.activity.tracker.trackAppClickWithContentName
import com.dorrorel.activity.ui.cars.Interactor.FindCarNewEnergyInteractor
import com.dorrorel.activity.ui.cars.adapter.FindCarNewEnergyAdapter
import com.dorrorel.activity.ui.cars.energy.hotbrand.HotBrandFragment
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.CarConditionResultNewFragment
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionFragment
import com.dorrorel.activity.ui.cars.presenter.FindCarNewEnergyPresenter
import com.dorrorel.activity.ui.pub.TitledWebViewFragment
import com.dorrorel.activity.ui.user.MyFavoriteFragment
import com.dorrorel.activity.ui.user.historyOpen
import com.dorrorel.basic.ext.showSnackBar
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.toChargingPileWebView
import com.dorrorel.comp.navigator.groups.toPolicySubsidyWebView
import com.dorrorel.comp.navigator.groups.toTitleWebView
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.trackAppClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.data.entity.FindCarNewEnergy
import com.dorrorel.data.entity.FindCarNewEnergyLetter
import com.dorrorel.data.entity.FindCarNewEnergyRecommend
import com.dorrorel.data.entity.FindCarNewEnergySearch
import com.dorrorel.data.entity.FindCarNewEnergySeries
import com.dorrorel.data.entity.FindCarNewEnergyTools
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.DoubleClickListener
import kotlinx.android.synthetic.main.fragment_find_car_new_energy.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(FindCarNewEnergyPresenter::class)
class FindCarNewEnergyFragment : AbsFragment<FindCarNewEnergyPresenter>(),
        FindCarNewEnergyInteractor<FindCarNewEnergy>,
        FindCarNewEnergyAdapter.FindCarNewEnergyListener,
        DoubleClickListener {

    /**
     * Held in a field rather than the view, so its data survives a rebuilt view and onResume and
     * onRefreshFailure can test whether anything has loaded.
     */
    private val adapter = FindCarNewEnergyAdapter(this)
    /**
     * Letter anchors from the last load, each pairing an indexer letter with a list position;
     * replaced as a whole on every successful result.
     */
    private val letters = mutableListOf<FindCarNewEnergyLetter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_find_car_new_energy, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv.layoutManager = LayoutManager(rv.context)
        rv.adapter = adapter
        // Tapping the failure layout repeats the same request used on first visibility.
        layout_failure.setOnClickListener { presenter.request(this) }
        // Checks every anchor, so a letter with no anchor does nothing, and if two anchors share a
        // letter the later one wins.
        fi_indexer.setOnTouchLetterChangedListener { s -> letters.indices.forEach { index ->
            if (letters[index].letter == s) {
                rv.scrollToPosition(letters[index].position)
            }
        } }
    }

    override fun onResume() {
        super.onResume()
        // Skipped until the list has data, so the comparison count is only re-read once the screen
        // has content, for example when coming back from ContrastFragment.
        if (adapter.data.isNotEmpty()) {
            presenter.getContrast()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs cache then request only while the presenter reports itself uninitialised, so cached
        // data can appear before the network answers.
        if (!presenter.isInit) {
            presenter.cache()
            presenter.request(this)
        }
    }

    override fun onCacheSuccess(data: FindCarNewEnergy?, hasMore: Boolean?) {
        // A null result keeps the old anchors, but null still reaches adapter.update, and the
        // indexer and content state are shown anyway.
        data?.let {
            letters.clear()
            letters.addAll(data.letters)
        }
        adapter.update(data)
        fi_indexer.visibility = View.VISIBLE
        msl.setState(MultiStateLayout.STATE_CONTENT)
    }

    override fun onRefreshStart() {
        msl.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onRefreshSuccess(data: FindCarNewEnergy?, hasMore: Boolean?) {
        // A refreshed result is drawn exactly like a cached one; hasMore is not passed on.
        onCacheSuccess(data)
    }

    override fun onRefreshFailure(errorMsg: String) {
        // Earlier content stays on screen when a refresh fails, and only an empty list switches to
        // the failure state; the snackbar appears in both cases.
        if (adapter.data.isEmpty()) {
            msl.setState(MultiStateLayout.STATE_FAILURE)
        }
        showSnackBar(cl, errorMsg)
    }

    override fun onContrastCount(count: Long) {
        adapter.updateContrast(count)
    }

    /** 工具栏点击统计   0：政策补贴     2：充电指南
     * */
    override fun onToolsClicked(data: FindCarNewEnergyTools) {
        when (data.type) {
            0 -> {
                trackAppClick("NewEnergy_PolicySubsidy")
                toPolicySubsidyWebView(context, data.webLink)
            }
            // Type 1 ignores the tool's link and opens the built-in charging map.
            1 -> {
                trackAppClick("NewEnergy_ChargingPileMap")
                toChargingPileWebView(context)
            }
            2 -> {
                trackAppClick("NewEnergy_ChargingGuidance")
                toTitleWebView(context, data.webLink, data.name)
            }
            else -> {
                // For any other type, the remembered city is appended to the link: provinceId 1
                // and cityId 2 give webLink + "/s1c2?fromType=app".
                val memory = CityMemory()
                val postfix = "/s" + memory.provinceId + "c" + memory.cityId + "?fromType=app"
                TitledWebViewFragment.open(this, data.webLink + postfix, data.name)
            }
        }
    }

    override fun onConditionClicked(data: FindCarNewEnergySearch) {
        // Wraps the tapped search item as a one-element condition list, so the result screen opens
        // already filtered by that single condition.
        val list = arrayListOf<CarCondition>()
        val condition = CarCondition()
        condition.id = data.id
        condition.value = data.name
        condition.attribute = data.attribute
        list.add(condition)
        trackAppClickWithContent("NewEnergy_Condition", condition.value)
        CarConditionResultNewFragment.openForResult(this, 1, 2, null, list)
    }

    override fun onConditionMoreClicked() {
        MoreConditionFragment.openForResult(this, 1, 2, null)
    }

    override fun onContrastClicked() {
        ContrastFragment.open(this)
    }

    override fun onFavoriteClicked() {
        // The runnable checks login again when it runs, so if the user leaves the login flow
        // without logging in, nothing opens and nothing is tracked.
        val favoriteRunnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    trackAppClick("NewEnergy_MyFavourite")
                    MyFavoriteFragment.open(this@FindCarNewEnergyFragment, 2)
                }
            }
        }
        // Opens favourites at once when already logged in; otherwise the runnable is posted to run
        // later.
        if (LoginUtil.getInstance().checkOrLogin(this))
            favoriteRunnable.run()
        else post(favoriteRunnable)
    }

    override fun onHistoryClicked() {
        trackAppClick("NewEnergy_history")
        historyOpen(this, true)
    }

    override fun onBrandClicked(index: Int, data: FindCarNewEnergyRecommend) {
        // Tracks the brand by its 1-based position (index 0 is sent as "1"), with a null brand
        // name sent as an empty string.
        trackAppClickWithContentName("NewEnergy_hotBrand", (index + 1).toString(), data.brandName ?: "")
        HotBrandFragment.open(this, data.brandName, data.brandId.toInt())
    }

    override fun onItemClick(view: View, findCarNewEnergySeries: FindCarNewEnergySeries) {
        trackAppClick("findCar_newEnergy_list_Click", view)
        toCarSeriesInfo(context, findCarNewEnergySeries.seriesId, findCarNewEnergySeries.seriesName)
    }

    /**
     * Double-tap returns the list to its first item.
     */
    override fun onDoubleClick() {
        rv.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

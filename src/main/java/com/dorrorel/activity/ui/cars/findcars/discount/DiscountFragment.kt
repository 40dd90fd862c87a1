/*
 * Shows a paged list of car price-cut offers for the current city, with a brand picker, a sort
 * popup and a body-type popup. Each filter writes into fields on the presenter and then reloads.
 * Reloads go through loadContent, which first asks for a location when sorting by distance and
 * otherwise calls the presenter directly; the location callbacks then start the presenter load
 * themselves. Results come back through the DiscountInteractor callbacks, and convertData turns
 * each page into adapter rows, inserting marker rows between current-city and recommended dealers.
 * Shared state such as currentCity, orderByDistance and isRefresh ties these paths together.
 */
package com.dorrorel.activity.ui.cars.findcars.discount

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.tracker.trackAppClickWithContent
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.cars.CalculatorFragmentNew
import com.dorrorel.activity.ui.cars.CutPriceDetailFragment
import com.dorrorel.activity.ui.cars.findcars.carselector.SelectResult
import com.dorrorel.activity.ui.cars.findcars.carselector.view.BrandSelectorFragment
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.DiscountAdapter
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.LevelFilterAdapter
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.SortFilterAdapter
import com.dorrorel.activity.ui.cars.findcars.discount.data.Discount
import com.dorrorel.activity.ui.cars.findcars.discount.data.DiscountInfo
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.activity.util.ExposeUtil
import com.dorrorel.activity.view.DrawableTextView
import com.dorrorel.activity.view.PopupView
import com.dorrorel.basic.utils.PhoneUtil
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.service.GeoLocateService
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.holder.utils.NumberUtils
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_findcars_discount.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

@RequiresPresenter(DiscountPresenter::class)
@NBSInstrumented
class DiscountFragment : BaseFragment<DiscountPresenter>(), DiscountInteractor<Discount>,
        DiscountAdapter.OnItemClickListener<DiscountInfo>, LevelFilterAdapter.FilterListener,
        SortFilterAdapter.FilterListener, PhoneUtil.OnCallPhoneClickListener, GeoLocateService.OnLocateListener {

    /**
     * Created in initViews, where it supplies the starting city. On each onSupportVisible it is
     * asked again whether the city has changed.
     */
    private var cityMemory: CityMemory? = null

    /**
     * Stays null until CityMemory reports a non-null city. It is passed to every presenter load
     * and supplies the city menu title.
     */
    private var currentCity: CurrentCity? = null

    /**
     * Sort labels read from resources. A label's position plus one becomes presenter.orderBy in
     * onSortSelect.
     */
    private var sortFilterData: List<String>? = null
    private var discountAdapter = DiscountAdapter(null)

    private var sortFilterAdapter = SortFilterAdapter()

    private var levelFilterAdapter = LevelFilterAdapter()
    private val carConditions = ArrayList<CarCondition>()
    /**
     * Label of the chosen sort option. It is shown on tv_sort and passed to the sort adapter so it
     * can mark the current choice.
     */
    private var sortText = "降幅大"
    /**
     * 车身类型
     */
    private var levelFilterIndex = -1
    /**
     * onSortSelect compares dataIndex + 1 against these codes, so list positions 0, 1 and 2 map to
     * order codes 1, 2 and 3.
     */
    private val orderLargeDrop = 1
    private val orderLowPrice = 2
    private val orderNearby = 3
    private val phoneDialogType = 1
    /**
     * orderby是否为按距离
     */
    private var orderByDistance = false
    /**
     * 定位结果Intent
     */
    private var locationRequest: Intent? = null

    /**
     * Set by onCacheSuccess, which also handles refresh results. Once set, a failed refresh keeps
     * the shown list instead of switching to the failure page.
     */
    private var cacheLoaded = false
    /**
     * True while a pull-to-refresh waits for a location. It tells the location callbacks to run
     * presenter.load rather than presenter.loadContent, and they clear it afterwards.
     */
    private var isRefresh = false
    /**
     * The offer whose phone dialog was opened last; onConfirmPhoneClick reads it when the call is
     * confirmed.
     */
    private var pendingPhoneInfo: DiscountInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so brand results from BrandSelectorFragment
        // reach onReceiveCarBrand for the whole fragment lifetime.
        EventBus.getDefault().register(this)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_findcars_discount, inflater, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    /**
     * Runs on the main thread because it updates tv_brand. An id of -1 means the result carries no
     * value for that field, so the earlier presenter id is kept. For example, brand 5 with series
     * -1 changes brandId only, and the previous seriesId stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCarBrand(result: SelectResult) {
        if (result.brandId != -1) {
            presenter.brandId = result.brandId
        }
        if (result.seriesId != -1) {
            presenter.seriesId = result.seriesId
        }
        if (result.modelId != -1) {
            presenter.modelId = result.modelId
        }
        if (!TextUtils.isEmpty(result.tips)) {
            tv_brand.text = result.tips
            trackAppClickWithContent("DiscountInfor_Brand", result.tips)
        } else {
            trackAppClickWithContent("DiscountInfor_Brand", "全部品牌")
        }
        loadContent()
    }

    private fun initViews() {
        setTitle(getString(R.string.text_car_brands_cut_price))
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        prl.registerViewForScroll(msv.emptyView)
        prl.registerViewForScroll(msv.failureView)
        msv.emptyView.findViewById<TextView>(R.id.tv).setText(R.string.text_cut_price_null)
        // Tapping the failure layout goes through autoRefresh and so into the same refresh
        // listener as a pull gesture.
        layout_failure.setOnClickListener { view -> prl.autoRefresh() }
        // When sorting by distance, the refresh waits for a location and isRefresh stays true
        // until a location callback has loaded. Otherwise the load starts at once and the flag is
        // cleared.
        prl.setOnRefreshListener {
            isRefresh = true
            if (orderByDistance) {
                requestLocation()
            } else {
                presenter.load(this, currentCity)
                isRefresh = false
            }
        }

        lmrv.layoutManager = LinearLayoutManager(context)
        discountAdapter.setOnItemClick(this)
        lmrv.adapter = discountAdapter

        // Before fetching the next page, any running refresh is cancelled and its spinner stopped,
        // so a refresh and a page load never update the list together.
        lmrv.setListener {
            if (prl.isRefresh) {
                presenter.cancelAllRequest()
                prl.stopRefresh()
            }
            presenter.more(this, currentCity)
        }
        cityMemory  = CityMemory()
        // A null city leaves currentCity unchanged, so it may still be null when the cache load
        // below runs.
        cityMemory?.get( object : CityMemory.Listener{
            override fun onSuccess(city: CurrentCity?) {
                if(city != null){
                    currentCity = city
                }
            }
        })

        // Stays null when the fragment has no context; the sort click handler then passes an empty
        // list.
        sortFilterData = context?.resources?.getStringArray(R.array.findcars_discount_sort_item)?.toList()

        initCarConditions()

        // Opens the brand picker with the current modelId, or 0 when the presenter is null, and
        // closes both popups. The choice comes back through onReceiveCarBrand.
        tv_brand.setOnClickListener { next ->
            BrandSelectorFragment.open(this, (presenter?.modelId ?: 0).toLong())
            dismissLevelPopup()
            dismissSortPopup()
        }

        rv_sort.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sortFilterAdapter
        }

        pv_sort.setListener(PopupView.Listener { visiable ->
            if (!visiable) {
                setArrowIcon(tv_sort, false)
            }
        })

        rv_level.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = levelFilterAdapter
        }

        pv_level.setListener(PopupView.Listener { visiable ->
            if (!visiable) {
                setArrowIcon(tv_level, false)
            }
        })

        // Opening one popup first closes the other, so at most one is visible. The sort adapter is
        // refreshed on every open with sortText as the marked entry.
        tv_sort.setOnClickListener { next ->
            if (tv_sort == null) {
                return@setOnClickListener
            }
            if (pv_sort.isShowing) {
                dismissSortPopup()
            } else {
                dismissLevelPopup()

                sortFilterAdapter.update(if (sortFilterData != null) (sortFilterData as MutableList<String>?)
                        ?: ArrayList<String>() else ArrayList<String>(), sortText, this@DiscountFragment)
                pv_sort.show()
                setArrowIcon(tv_sort, true)
            }
        }

        // The "not limit" entry sits outside the grid adapter, so its colour is set here: the blue
        // colour when levelFilterIndex is -1, meaning no body type is chosen, and the primary text
        // colour otherwise.
        tv_level.setOnClickListener({ next ->
            if (tv_level == null) {
                return@setOnClickListener
            }
            if (pv_level.isShowing) {
                dismissLevelPopup()
            } else {
                dismissSortPopup()

                levelFilterAdapter.update(carConditions, this@DiscountFragment, levelFilterIndex)
                if (levelFilterIndex == -1) {
                    pv_level.findViewById<TextView>(R.id.rv_not_limit).setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
                } else {
                    pv_level.findViewById<TextView>(R.id.rv_not_limit).setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
                }

                pv_level.show()
                setArrowIcon(tv_level, true)
            }
        })

        // Index -1 makes converLevel return level 0 and lets the next popup open highlight the
        // "not limit" entry.
        rv_not_limit.setOnClickListener({ next -> onLevelSelect(sGetApplicationContext().getString(R.string.text_condition_level_tv_title), -1) })

        // Cached data is requested once the views are set up, with whatever city CityMemory has
        // delivered by then.
        presenter.loadCache(this, currentCity)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The network load runs on lazy init, separate from the cache load in initViews.
        presenter.load(this, currentCity)
        isRefresh = false
    }


    /**
     * Builds the body-type entries from three parallel resource arrays indexed by the same i. The
     * loop runs over bodyTypes, so the code and image arrays must be at least as long. A missing
     * image resource resolves to 0.
     */
    private fun initCarConditions() {
        val bodyCode = sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_car_code)
        val bodyTypes = sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_car_value)
        val typeArray = sGetApplicationContext().getResources().obtainTypedArray(R.array.texts_car_condition_car_value_image)
        val bodyDrawables = IntArray(typeArray.length())
        for (di in bodyDrawables.indices) {
            bodyDrawables[di] = typeArray.getResourceId(di, 0)
        }
        // The drawable ids are copied out first because the TypedArray must not be read after
        // recycle.
        typeArray.recycle()

        // Clearing first keeps repeated calls from duplicating entries.
        carConditions.clear()
        for (i in bodyTypes.indices) {
            val carCondition = CarCondition()
            carCondition.setValue(bodyTypes[i])
            carCondition.setId(bodyCode[i])
            carCondition.setImageId(bodyDrawables[i])
            carCondition.setType(2)

            // index records the entry's position in the list.
            carCondition.index = i
            carConditions.add(carCondition)
        }
    }

    /**
     * Does nothing when the popup is already hidden, so it is safe to call before opening the
     * other popup.
     */
    private fun dismissSortPopup() {
        if (pv_sort.isShowing) {
            pv_sort.dismiss()
            setArrowIcon(tv_sort, false)
        }
    }

    private fun dismissLevelPopup() {
        if (pv_level.isShowing) {
            pv_level.dismiss()
            setArrowIcon(tv_level, false)
        }
    }

    private fun setArrowIcon(tv: DrawableTextView?, isUp: Boolean) {
        tv?.setCompoundDrawables(null, null, getArrowDrawable(isUp), null)
    }

    private fun getArrowDrawable(isUp: Boolean): Drawable {
        val drawable = resources.getDrawable(if (isUp) R.drawable.icon_arrow_up_blue else R.drawable.icon_arrow_down_black)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic minimum size here.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * 排序游选择成功回调
     *
     * @param content
     * @param dataIndex
     */
    override fun onSortSelect(content: String, dataIndex: Int) {
        // dataIndex is zero-based. For example, dataIndex 2 gives order 3, which equals
        // orderNearby, so orderByDistance becomes true and loadContent asks for a location instead
        // of loading directly.
        sortText = content
        tv_sort.text = sortText
        dismissSortPopup()
        orderByDistance = dataIndex + 1 == orderNearby
        if (dataIndex + 1 == orderNearby)
            trackAppClickWithContent("DiscountInfor_Sort", "nearby")
        if (dataIndex + 1 == 1)
            trackAppClickWithContent("DiscountInfor_Sort", "largeDrop")
        if (dataIndex + 1 == orderLowPrice)
            trackAppClickWithContent("DiscountInfor_Sort", "LowPrice")
        presenter.orderBy = dataIndex + 1
        loadContent()
    }

    /**
     * 发起定位
     */
    private fun requestLocation() {
        // The returned Intent is kept so cancelLocationRequest can cancel this request when the
        // view is destroyed.
        locationRequest = GeoLocateService.requestLocation(activity, this)
    }

    override fun onLocationSuccess(location: AMapLocation) {
        // Sets the distance order and the coordinates, as strings, on the presenter before the
        // load starts, so that load uses them.
        presenter?.orderBy = orderNearby
        presenter?.latitude = location.latitude.toString()
        presenter?.longitude = location.longitude.toString()
        if (isRefresh) {
            presenter.load(this@DiscountFragment, currentCity)
            isRefresh = false
        } else {
            presenter.loadContent(this@DiscountFragment, currentCity)
        }
    }

    override fun onLocateFail(errorCode: Int, info: String?) {
        // Falls back to the largest-drop order and still loads, then stops any refresh spinner.
        // orderByDistance is not changed here, so later loadContent calls still request a location
        // first.
        presenter?.orderBy = orderLargeDrop
        if (isRefresh) {
            presenter.load(this@DiscountFragment, currentCity)
            isRefresh = false
        } else {
            presenter.loadContent(this@DiscountFragment, currentCity)
        }
        if (prl.isRefresh) {
            prl.stopRefresh()
        }
        msv.showSnackBar(getString(R.string.text_location_fail))
    }


    /**
     * 取消定位
     */
    private fun cancelLocationRequest() {
        locationRequest?.let {
            GeoLocateService.cancelRequestLocation(activity, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending location request so its callbacks do not run for a destroyed view.
        cancelLocationRequest()
    }

    /**
     * 筛选成功回调
     */
    override fun onLevelSelect(content: String, dataIndex: Int) {
        // The raw index is kept so the next popup open can highlight the matching entry or "not
        // limit".
        levelFilterIndex = dataIndex
        tv_level.text = content
        dismissLevelPopup()
        presenter.level = converLevel(dataIndex)
        loadContent()
    }

    /**
     * 车身类型转码
     */
    fun converLevel(index: Int): Int {
        var levelType = 0
        var levelText = "all"
        when (index) {
            -1 -> {
                levelType = 0
                levelText = "all"
            }
            0 -> {
                levelType = 9
                levelText = "Mini"
            }
            1 -> {
                levelType = 1
                levelText = "Small"
            }
            2 -> {
                levelType = 2
                levelText = "Compact"
            }
            3 -> {
                levelType = 3
                levelText = "Medium"
            }
            4 -> {
                levelType = 4
                levelText = "MediumLarge"
            }
            5 -> {
                levelType = 5
                levelText = "Luxury"
            }
            6 -> {
                levelType = 7
                levelText = "SUV"
            }
            7 -> {
                levelType = 6
                levelText = "MPV"
            }
            8 -> {
                levelType = 8
                levelText = "Sport"
            }
            9 -> {
                levelType = 13
                levelText = "Pickup"
            }
            10 -> {
                levelType = 14
                levelText = "MicroTruck"
            }
            11 -> {
                levelType = 11
                levelText = "MiniVan"
            }
            12 -> {
                levelType = 12
                levelText = "LightPassengerCar"
            }
        }
        trackAppClickWithContent("DiscountInfor_Level", levelText)
        return levelType
    }

    /**
     * Back closes an open popup and consumes the press; only when no popup is showing does the
     * default back handling run.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (pv_sort.isShowing) {
            dismissSortPopup()
            true
        } else if (pv_level.isShowing) {
            dismissLevelPopup()
            true
        } else {
            super.onBackPressedSupport()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_findcars_top, menu)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The list reloads only when the province or city id differs from currentCity.
        // invalidateOptionsMenu then makes onPrepareOptionsMenu show the new city name.
        cityMemory?.isChange( object : CityMemory.Listener{
            override fun onChange(change: Boolean, city: CurrentCity) {
                if(change){
                    if(currentCity?.provinceId != city.provinceId || currentCity?.cityId != city.cityId){
                        currentCity = city
                        activity?.invalidateOptionsMenu()
                        loadContent()
                    }
                }
            }
        })
    }

    /**
     * Common reload path for filter changes. With distance sort the presenter call happens later
     * in onLocationSuccess or onLocateFail.
     */
    fun loadContent() {
        if (orderByDistance) {
            requestLocation()
        } else {
            presenter.loadContent(this, currentCity)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The NBS enter and exit calls surround the handling, and super is still called after the
        // local cases.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        when (item?.itemId) {
            R.id.menu_select_city -> openCitySelector()
            android.R.id.home -> finish()
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return onOptionsItemSelected
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        // The title becomes null while no city is known.
        menu?.findItem(R.id.menu_select_city)?.title = currentCity?.name
    }


    private fun openCitySelector() {
        GeoProvinceFragment.openAsSlideForUpdateCity(this)
    }

    /**
     * Also handles refresh results through onRefreshSuccess. It replaces the list, scrolls to the
     * top, and allows load-more only when hasMore is true; a null hasMore counts as false.
     */
    override fun onCacheSuccess(data: Discount?, hasMore: Boolean?) {
        cacheLoaded = true
        needShowTopTips = true
        convertData(data, true)
        scrollToTop()
        lmrv.setLoadMoreEnable(hasMore ?: false)
        if (prl.isRefresh) {
            prl.stopRefresh()
        }
    }

    override fun onRefreshSuccess(data: Discount?, hasMore: Boolean?) {
        onCacheSuccess(data, hasMore)
    }

    override fun onRefreshFailure(errorMsg: String) {
        if (!cacheLoaded) {
            // The failure page is shown only if nothing was ever loaded. Otherwise the old list
            // stays and only the snackbar reports the error.
            msv.state = MultiStateLayout.STATE_FAILURE
        }
        prl.stopRefresh()
        msv.showSnackBar(getString(R.string.text_net_error))
    }

    override fun onRefreshStart() {

    }

    override fun onMoreStart() {
        lmrv.setLoading()
    }


    override fun onMoreSuccess(data: Discount?, hasMore: Boolean?) {
        convertData(data, false)
        lmrv.setIdle()
        lmrv.setLoadMoreEnable(hasMore ?: false)
    }

    override fun onMoreFailure(errorMsg: String) {
        lmrv.setFailure()
        msv.showSnackBar(getString(R.string.text_net_error))
    }

    override fun onItemClick(view: View, data: DiscountInfo?) {
        click(view)
        // Returns before opening anything when data or its did is null; after that check, data is
        // known to be non-null for carId.
        CutPriceDetailFragment.open(this, data?.did?.toLong()?:return, data.carId.toLong())
    }

    override fun askPrice(view: View, data: DiscountInfo) {
        view.click()
        AppUtil.clickEvent("7xundijia", "降价列表")
        trackAppClick("askPrice_cutPriceTab")
        // For example, year "2019", pName "X" and mName "Y" give the title "2019X Y".
        val title = "${data.year}${data.pName} ${data.mName}"
        AskPriceFragment.open(this, "sersale", data.seriesId.toLong(), data.carId.toLong(), data.did.toLong(), title)
        trackAppClick("DiscountInfor_Ask")
    }

    override fun dialPhone(view: View, data: DiscountInfo) {
        // A null result from view.click() ends the handler without opening the dialog or tracking.
        if (view.click() == null) {
            return
        }
        showPhoneDialog(data)
        trackAppClick("DiscountInfor_Phone")
    }

    private fun showPhoneDialog(info: DiscountInfo) {
        PhoneUtil.showPhoneDialog(activity, phoneDialogType, info.tel, "7dianhua", "降价列表", this)
        // Stored so onConfirmPhoneClick can report the call with this offer's ids.
        pendingPhoneInfo = info
    }

    override fun onConfirmPhoneClick() {
        // Does nothing if no phone dialog has been opened yet.
        pendingPhoneInfo?.let { info ->
            ExposeUtil.collectCallPhone(info.tel, info.did, info.seriesId, info.carId)
        }
    }

    override fun calculator(view: View, data: DiscountInfo) {
        if (view.click() == null) {
            return
        }
        // Only the digits pulled out of the price text are passed on to the calculator.
        val pricePart = NumberUtils.extractDigitsFromString(data.price)
        val carType = "${data.year}${data.pName} ${data.mName}"
        val displacement = if (data.displacement.contains("T") && data.displacement.contains("-").not()) data.displacement else null
        CalculatorFragmentNew.open(this, data.carId.toLong(), pricePart, carType)
        trackAppClick("DiscountInfor_Calculator")
    }

    private fun scrollToTop() {
        lmrv?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPosition(0)
        }
    }

    override fun onContentRefreshStart() {}

    /**
     * Mirrors onCacheSuccess but does not set cacheLoaded, and it also resets the load-more footer
     * to idle.
     */
    override fun onContentRefreshSuccess(data: Discount, hasMore: Boolean) {
        needShowTopTips = true//每次刷新完需要显示附近4s店提示
        convertData(data, true)
        scrollToTop()
        lmrv.setIdle()
        lmrv.setLoadMoreEnable(hasMore)
        if (prl.isRefresh) {
            prl.stopRefresh()
        }
    }


    override fun onContentRefreshFailure(msg: String) {
        // The current list is left as it is; only the spinner and the snackbar react.
        if (prl.isRefresh) {
            prl.stopRefresh()
        }
        msv.showSnackBar(getString(R.string.text_net_error))
    }

    /**
     * 是否需要显示推荐的4s店和其他地区4s店之间的分割线
     */
    var needShowDevider = false
    /**
     * Temporary marker rows built inside convertData and cleared after each addMore call.
     */
    var divider: DiscountInfo? = null
    var dividerTop: DiscountInfo? = null//是否需要显示“其他地区4s店”的提示文案
    /**
     * Set to true before each full reload. It is cleared when the page has current-city rows, or
     * when an appended page would repeat a top tip that is already shown.
     */
    var needShowTopTips = true

    /**
     * With reset, the list is cleared first. For example, 3 current and 2 recommended items add a
     * divider between them and no top tip. 0 current and 5 recommended add only the top-tip row,
     * as long as needShowTopTips is still true. When a page is appended and the adapter already
     * holds the top tip, none is added again.
     */
    fun convertData(data: Discount?, reset: Boolean) {
        discountAdapter?.isOrderByDistance = orderByDistance
        if (reset) {
            discountAdapter.clearData()
        } else {
            if (discountAdapter.isContainDividerTop() == true) {
                needShowTopTips = false //由于分页加载可能会将“其他地区4S店”的提示文案出现在两页，这里避免一下
            }
        }
        // A null page sets the empty state even when appending, and the existing rows stay in the
        // adapter.
        data?.let {
            // Null data, or two empty lists on a reset, set msv.state to 3 and add nothing to the
            // adapter.
            if (reset && (it.currentList == null || it.currentList?.size == 0) && (it.recommendedList == null || it.recommendedList?.size == 0)) {
                msv.state = MultiStateLayout.STATE_EMPTY
                return
            }
            msv.state = MultiStateLayout.STATE_CONTENT
            //当前城市的4s店不为空时，增加分割线
            it.currentList?.takeIf { it.size > 0 }?.let {
                needShowDevider = true
                needShowTopTips = false
            }
            //没有附近4S店，但是有推荐4s店数据时，需要显示一排提示文案
            it.recommendedList?.takeIf { it.size > 0 }?.let {
                if (needShowDevider) {
                    divider = DiscountInfo().apply { mItemType = DiscountAdapter.TYPE_DIVIDER }
                }
                if (needShowTopTips) {
                    dividerTop = DiscountInfo().apply { mItemType = DiscountAdapter.TYPE_DIVIDER_TOP }
                }
            }
            // divider and dividerTop are null when not needed, so only the markers chosen above
            // are passed in.
            discountAdapter?.addMore(it.currentList, it.recommendedList, divider, dividerTop)
            // These are reset after each page so markers never carry over into the next
            // convertData call. needShowTopTips is not reset here.
            needShowDevider = false
            dividerTop = null
            divider = null
        } ?: run {
            msv.state = MultiStateLayout.STATE_EMPTY
        }
    }

    companion object {

        @JvmStatic
        fun open(helper: ContextHelper) {
            val argument = Bundle()
            FragmentContainerActivity.open(helper, DiscountFragment::class.java.name, argument, 1)
        }
    }
}

const val KEY_CAR_ID = "CAR_ID"

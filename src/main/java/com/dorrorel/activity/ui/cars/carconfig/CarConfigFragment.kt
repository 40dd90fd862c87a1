/*
 * Shows a side-by-side configuration comparison of cars, made of a horizontal strip of car
 * columns, a fixed column of section headers, and a content grid whose rows follow those headers.
 * The presenter delivers data through the CarConfigInterator callbacks for a full load, a filter,
 * a single added car or a new config selection, and each of these ends in showCompareResult. That
 * method creates the three adapters on first use and refreshes them afterwards. Scrolling is kept
 * in step by hand: the header list forwards vertical scroll to the content list, and the car strip
 * forwards horizontal scroll to hsv. The shown CompareResult, the diff-only flag and the scroll
 * positions are saved in the bundle and replayed in initViews; without them the city is looked up
 * and a load is requested.
 */
package com.dorrorel.activity.ui.cars.carconfig

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.CompareResultActivity
import com.dorrorel.activity.ui.cars.adapter.CarContrastDiractoryAdapter
import com.dorrorel.activity.ui.cars.adapter.CompareResultAdapter
import com.dorrorel.activity.ui.cars.adapter.CompareResultTableHeaderAdapter
import com.dorrorel.activity.ui.cars.adapter.ContrastResultCarsAdapter
import com.dorrorel.activity.ui.cars.carconfig.configfilter.CarConfigFilterFragment
import com.dorrorel.activity.ui.cars.carconfig.eventbugutil.FilterConditionEvent
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemTouchHelper
import com.dorrorel.activity.ui.cars.util.CarCompareUtil
import com.dorrorel.activity.ui.cars.util.CarContrastUtil
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.pub.ContrastCarListFragment
import com.dorrorel.activity.ui.pub.WebViewFragment
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.SingleOrientationView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.ext.isPortrait
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.cars.fragment.carsDetailVideoFragmentOpen
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.LocationUtil
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.Car
import com.dorrorel.data.entity.CompareResult
import com.dorrorel.lib.widgets.data.SectionHeader
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_compare_result.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter from this annotation receives the city, cache, load and filter requests and
 * answers through the CarConfigInterator callbacks below.
 */
@RequiresPresenter(CarConfigPresenter::class)
class CarConfigFragment : BaseFragment<CarConfigPresenter>(), CarContrastDiractoryAdapter.DiractroySelectListener, CompareResultAdapter.OnWikiClickListener, ContrastResultCarsAdapter.Listener, CarConfigInterator<CompareResult>, DragItemListener {

    /**
     * Shared singleton: its allConditions decide whether the filter page opens, its allCars are
     * searched in onReceiveResult, and clearCarCompareCache empties its lists.
     */
    private val carCompareUtil = CarCompareUtil.getInstance()

    /**
     * Both ids come from the arguments and stay 0 when an argument is absent; a non-zero carId
     * hides the filter menu item.
     */
    private var seriesId: Long = 0
    private var carId: Long = 0
    /**
     * Stays 0 until a city lookup returns a non-null cityId; each later successful lookup
     * overwrites it.
     */
    private var cityId: Long = 0
    /**
     * The model on screen, null until the first successful load or a restore. Filter, single-car,
     * delete and event handlers change it in place and do nothing while it is null.
     */
    private var compareResult: CompareResult? = null
    /**
     * Opened once in initViews; add and remove of compare-list cars go through it.
     */
    private var daoSession: DaoSession? = null

    /**
     * Rows of the persistent compare list, loaded once; its size drives the badge, and it is
     * handed to the car adapter on every showCompareResult.
     */
    private var contrastList: MutableList<CarContrast>? = null

    /**
     * Copied from CompareResult.totalCount; in mode 2 it caps the extra column added by
     * updateContentWidth.
     */
    private var totalCount: Int = 0
    /**
     * Built on first use by playCountAnimation, reused, and dropped in onDestroyView.
     */
    private var countAnimator: AnimatorSet? = null
    /**
     * Running sum of the header list's vertical dy, saved under "scrolled_y" for restore.
     */
    private var scrolledY: Int = 0

    /**
     * Not reassigned in this class; it is passed to the car adapter and picks branches in
     * updateContentWidth and updateDiffCheckState.
     */
    private var contrastMode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps its fields across configuration changes while the views are
        // rebuilt, which is why daoSession is only opened when still null.
        retainInstance = true
        setHasOptionsMenu(true)
        arguments?.apply {
            seriesId = getLong(KEY_SERIES_ID)
            carId = getLong(KEY_CAR_ID)
        }
    }

    /**
     * Inflates fragment_compare_result, whose views are reached through the synthetic properties
     * used below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.fragment_compare_result, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(savedInstanceState)

        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the fragment is registered only while started.
        CarResult.register(this)
    }

    override fun onStop() {
        super.onStop()
        CarResult.unregister(this)
    }

    private fun bindClickListeners() {
        view_diff_only.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The whole row is the click target, so the checkbox state is flipped here and
                // then applied to both table adapters.
                cb_diff_only.isChecked = !cb_diff_only.isChecked
                val diffOnly = cb_diff_only.isChecked
                applyDiffOnly(diffOnly)
            }

        })

        tv_diractory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both stay null unless the header list has a CompareResultTableHeaderAdapter, a
                // sectioned LayoutManager and at least one laid-out child.
                var headers: List<CompareResult.Config>? = null
                var curHeader: SectionHeader<*>? = null
                try {
                    val adapter = rv_table_header.adapter
                    val lm = rv_table_header.layoutManager
                    if (adapter is CompareResultTableHeaderAdapter && lm is com.tonicartos.superslim.LayoutManager) {
                        if (lm.childCount > 0) {
                            headers = adapter.headers as List<CompareResult.Config>?
                            val firstSectionPos = lm.findFirstVisibleItemPosition()
                            // The section of the first visible row becomes the current entry
                            // handed to the directory adapter.
                            curHeader = adapter.getSectionForPosition(firstSectionPos)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With no visible section the popup is neither filled nor toggled.
                if (curHeader == null) return
                val adapter = rv_diractory.adapter
                // The directory adapter is created on the first open and refreshed with the
                // current headers and section on later opens.
                if (adapter == null) {
                    val curDiractoryAdapter = CarContrastDiractoryAdapter(headers, curHeader, this@CarConfigFragment)
                    rv_diractory.adapter = curDiractoryAdapter
                } else {
                    (adapter as CarContrastDiractoryAdapter).refreshData(headers, curHeader)
                }
                // The same button both opens and closes the popup.
                if (pv_diractory.isShowing) {
                    pv_diractory.dismiss()
                } else pv_diractory.show()
            }

        })

        // Tapping the failure layout repeats the city lookup and the cache and load requests.
        layout_failure.setOnClickListener {
            requestCityAndLoad()
        }

        btn_close.setOnClickListener {
            finish()
        }

        btn_add_contrast.setOnClickListener {
            click(it)
            openContrastCarList()
        }
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // Back arrow drawable comes from the theme attribute, with the plain drawable as fallback.
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        setTitle(R.string.text_param_configuration)

        // Sets the empty view's text and button for the current orientation before any data
        // arrives.
        updateEmptyView()

        rv_car_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Both vertical lists use the sectioned LayoutManager, so positions map to sections
        // through the header adapter.
        rv_content.layoutManager = LayoutManager(context)
        rv_table_header.layoutManager = LayoutManager(context)
        // While a touch on sov is in progress the car adapter's clicks are forbidden, and they are
        // allowed again when the touch ends, so a drag over the columns does not also click a car.
        sov.setSyncViews(rv_car_list, rv_table_header)
        sov.setListener(object : SingleOrientationView.Listener {
            override fun onTouchStart() {
                rv_car_list?.let {
                    val adapter = rv_car_list.adapter
                    if (adapter is ContrastResultCarsAdapter) {
                        adapter.forbidClick(true)
                    }
                }
            }

            override fun onTouchEnd() {
                rv_car_list?.let {
                    val adapter = rv_car_list.adapter
                    if (adapter is ContrastResultCarsAdapter) {
                        adapter.forbidClick(false)
                    }
                }
            }
        })

        // Vertical scroll of the header list is replayed on rv_content and summed into scrolledY;
        // scrolling down 300 px and back up 100 px leaves scrolledY at 200.
        rv_table_header.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                scrolledY += dy
                rv_content.scrollBy(dx, dy)
            }
        })
        // Horizontal scroll of the car strip moves hsv by the same dx, so the grid columns stay
        // under their cars.
        rv_car_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                hsv.scrollBy(dx, dy)
            }
        })

        // Restore runs only when a CompareResult was saved. The checkbox is set before
        // showCompareResult, because the freshly built views have no adapters yet, so
        // applyDiffOnly has no effect here and the new adapters take the flag from cb_diff_only.
        if (savedInstanceState != null && savedInstanceState.getParcelable<CompareResult>("data") != null) {
            val diffOnly = savedInstanceState.getBoolean("diff_only")
            cb_diff_only.isChecked = diffOnly
            applyDiffOnly(diffOnly)
            compareResult = savedInstanceState.getParcelable("data")
            compareResult?.let { showCompareResult(it) }
            val savedScrollY = savedInstanceState.getInt("scrolled_y")

            // Posted so the lists have been laid out before they are scrolled.
            post(object : UIRunnableImpl() {
                override fun uiRun() {
                    // scrollBy on the header list fires onScrolled, which adds savedScrollY back
                    // into scrolledY, so it is cleared first.
                    scrolledY = 0
                    rv_table_header.scrollBy(0, savedScrollY)
                    rv_content.scrollTo(0, savedScrollY)
                    val position = savedInstanceState.getInt("position")
                    val offset = savedInstanceState.getInt("offset")
                    (rv_car_list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            savedInstanceState.getInt("position"),
                            offset
                    )
                    // Horizontal offset of hsv is column width times first visible position minus
                    // that column's left edge; with width 300, position 2 and left -120 the scroll
                    // is 600 + 120 = 720.
                    val targetWidth = getColumnWidth() * position
                    val currentOffset = targetWidth - offset
                    hsv.scrollTo(currentOffset, 0)
                }

            })
        } else {
            // Nothing was saved, so the city is looked up and a load is requested.
            requestCityAndLoad()
        }

        updateActionBar()

        // Created only once per instance, since the instance is retained. The cars already in the
        // compare list are read with it; an added car joins them and the badge counts them.
        if (daoSession == null) {
            val helper = AppSQLiteOpenHelper.getHelper(context!!)
            val db = helper.writableDatabase
            daoSession = DaoMaster(db).newSession()
            contrastList = daoSession!!.carContrastDao.loadAll()
        }

        // Directory grid has 12 dp spacing and 2 columns in portrait, pushed below the action
        // bar's height, and 4 columns in landscape with no top margin, where updateActionBar hides
        // the bar.
        val spacing = 12.dp2px()
        val decoration = SpacingDecoration(spacing, spacing, true)
        rv_diractory.addItemDecoration(decoration)
        val lp = pv_diractory.layoutParams as CoordinatorLayout.LayoutParams
        val gridLayoutManager = if (isPortrait()) {
            lp.setMargins(0, context!!.resources.getDimension(R.dimen.actionBarSize).toInt(), 0, 0)
            GridLayoutManager(context, 2)
        } else {
            lp.setMargins(0, 0, 0, 0)
            GridLayoutManager(context, 4)
        }
        pv_diractory.layoutParams = lp
        rv_diractory.layoutManager = gridLayoutManager
    }

    /**
     * Portrait shows the action bar and hides btn_close; landscape hides the bar and shows
     * btn_close as the way out.
     */
    private fun updateActionBar() {
        val portrait = isPortrait()
        val actionBar = actionBar
        if (actionBar != null) if (portrait) actionBar.show() else actionBar.hide()

        btn_close.visibility = if (portrait) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing without a context. The city is looked up first, and cache is requested before
     * load with the same arguments; onRefreshFailure then consults presenter.cacheSuccess so a
     * cached result is not replaced by the failure state.
     */
    private fun requestCityAndLoad() {
        if (getContext() != null) {
            presenter.requestCity(getContext()!!, object : LocationUtil.OnCityByUsedListener {
                override fun onSuccess(city: CurrentCity?) {
                    if (city != null && city.cityId != null) cityId = city.cityId!!
                    presenter.cache(seriesId, carId.toString(), cityId, 1)
                    presenter.load(seriesId, carId.toString(), cityId, 1)
                }
            })
        }
    }

    /**
     * Stores the model, then creates each adapter on first call and refreshes it afterwards,
     * always passing the current diff-only flag and the column width for the current orientation.
     * The drag helper is attached only when the car adapter is created, so repeated calls do not
     * stack helpers.
     */
    private fun showCompareResult(compareResult: CompareResult) {
        this.compareResult = compareResult
        val cars = compareResult.cars
        val itemCount = cars.size
        val columnWidth: Int = getColumnWidth()
        this.totalCount = compareResult.totalCount

        val carAdapter = rv_car_list.adapter
        if (carAdapter == null) {
            val contrastResultCarsAdapter = ContrastResultCarsAdapter(cars, columnWidth, contrastMode, compareResult.totalCount, false)
            contrastResultCarsAdapter.setOnItemClick(this)
            contrastResultCarsAdapter.updateContrastList(contrastList)
            contrastResultCarsAdapter.setDragItemListener(this)
            rv_car_list.adapter = contrastResultCarsAdapter
            val callback = DragItemTouchHelper(contrastResultCarsAdapter)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(rv_car_list)
        } else {
            (carAdapter as ContrastResultCarsAdapter).updateContrastList(contrastList)
            carAdapter.update(cars)
        }
        val adapter = rv_content.adapter
        // itemCount, the number of cars, is the column count for the grid and header adapters.
        if (adapter == null) rv_content.adapter = CompareResultAdapter(cars, compareResult.configs, itemCount, columnWidth, cb_diff_only.isChecked)
        else (adapter as CompareResultAdapter).refresh(cars, compareResult.configs, itemCount, columnWidth, cb_diff_only.isChecked)

        val headerAdapter = rv_table_header.adapter
        if (headerAdapter == null) {
            val compareResultTableHeaderAdapter = CompareResultTableHeaderAdapter(compareResult.tableHeaders, itemCount, columnWidth, cb_diff_only.isChecked)
            compareResultTableHeaderAdapter.setOnWikiClickListener(this)
            rv_table_header.adapter = compareResultTableHeaderAdapter
        } else (headerAdapter as CompareResultTableHeaderAdapter).refresh(cars, compareResult.tableHeaders, itemCount, columnWidth, cb_diff_only.isChecked)

        // Must run after rv_content has its adapter, because the width is taken from that
        // adapter's columnCount.
        updateContentWidth()

        // Must run after rv_car_list has its adapter, which updateDiffCheckState casts without a
        // check.
        updateDiffCheckState()

        // Zero cars show the empty view. Invalidating the menu reruns onPrepareOptionsMenu, whose
        // filter visibility depends on this state.
        if (cars.size == 0) msv.state = MultiStateLayout.STATE_EMPTY else msv.state = MultiStateLayout.STATE_CONTENT
        if (activity != null) activity!!.invalidateOptionsMenu()
    }

    /**
     * With fewer than 3 items the diff-only switch is cleared if it was on, then disabled. The one
     * exception is mode 2 with exactly 2 items and no empty view in the adapter, which re-enables
     * it; 3 or more items always enable it.
     */
    private fun updateDiffCheckState() {
        val adapter = rv_car_list.adapter as ContrastResultCarsAdapter
        val itemCount = adapter.itemCount
        if (itemCount < 3) {
            if (cb_diff_only.isChecked) {
                cb_diff_only.isChecked = false
                tv_diff_only.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_text_secondary, R.color.color_text_secondary))
                applyDiffOnly(false)
            }
            view_diff_only.isEnabled = false
            cb_diff_only.isEnabled = false
            tv_diff_only.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_text_secondary, R.color.color_text_secondary))

            if (contrastMode == 2 && itemCount == 2 && !adapter.hasEmptyView()) {
                view_diff_only.isEnabled = true
                cb_diff_only.isEnabled = true
                tv_diff_only.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
        } else {
            view_diff_only.isEnabled = true
            cb_diff_only.isEnabled = true
            tv_diff_only.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_blue_normal, R.color.color_blue_normal))
        }
    }

    /**
     * Grid width is column width times column count, plus one column while under a cap of 10 in
     * mode 1 or totalCount otherwise; 3 cars of width 300 with totalCount 5 give 4 × 300 = 1200
     * px, and 5 cars with totalCount 5 give 1500 px.
     */
    private fun updateContentWidth() {
        val columnWidth = getColumnWidth()
        val adapter = rv_content.adapter
        var columnCount = 0
        if (adapter is CompareResultAdapter) {
            columnCount = adapter.columnCount
            if (contrastMode == 1) {
                if (columnCount < 10) columnCount += 1
            } else {
                if (columnCount < totalCount) columnCount += 1
            }
        }
        var params = rv_content.layoutParams
        // -1 is MATCH_PARENT; the width is set right after in any case.
        if (params == null) params = RecyclerView.LayoutParams(-1, -1)
        params.width = columnWidth * columnCount
        rv_content.layoutParams = params
    }

    /**
     * Takes the screen width minus the header column and gives each car 3/7 of it in portrait and
     * 3/13 in landscape; a 1080 px screen with a 240 px header gives 840 / 7 × 3 = 360 px.
     */
    private fun getColumnWidth(): Int {
        var reduceWidth = sGetApplication().getScreenWidth() - resources.getDimensionPixelSize(R.dimen.table_header_width_contrast)
        return if (isPortrait()) (reduceWidth / 7f * 3).toInt() else (reduceWidth / 13f * 3).toInt()
    }

    /**
     * Safe-call on the lists because it can run before adapters exist; each adapter that is
     * present gets the flag and posts its own resetScroll, so with both present the reset runs
     * twice.
     */
    private fun applyDiffOnly(diffOnly: Boolean) {
        val adapter = rv_content?.adapter
        if (adapter != null && adapter is CompareResultAdapter) {
            adapter.setDiff(diffOnly)
            post(object : UIRunnableImpl() {
                override fun uiRun() {
                    resetScroll()
                }

            })
        }

        val headerAdapter = rv_table_header?.adapter
        if (headerAdapter != null && headerAdapter is CompareResultTableHeaderAdapter) {
            headerAdapter.setDiff(diffOnly)
            post(object : UIRunnableImpl() {
                override fun uiRun() {
                    resetScroll()
                }

            })
        }
    }

    /**
     * Returns the car strip, hsv, the header list and the grid to their starting positions.
     */
    private fun resetScroll() {
        rv_car_list.scrollToPosition(0)
        hsv.scrollTo(0, 0)
        resetTableHeaderScroll()
        rv_content.scrollTo(0, 0)
    }

    private fun resetTableHeaderScroll() {
        // Stopping any fling first keeps it from carrying on after the jump to the top.
        rv_table_header.stopScroll()
        rv_table_header.scrollToPosition(0)
        rv_content.scrollToPosition(0)
    }

    /**
     * Portrait shows the add prompt with a clickable button; landscape shows a different text and
     * icon and makes the button not clickable.
     */
    private fun updateEmptyView() {
        if (msv != null && msv.emptyView != null) {
            val emptyView = msv.emptyView
            val btn = emptyView.findViewById<Button>(com.dorrorel.bbs.R.id.btn_add_contrast)
            val des = emptyView.findViewById<TextView>(R.id.tv_contrast_des)
            if (isPortrait()) {
                des.text = getString(R.string.text_click_to_add_cars)
                btn.setBackgroundResource(ThemeUtil.getResourcesId(getContext()!!, R.attr.ic_add_contrast_selector, R.drawable.ic_add_contrast_selector))
                btn.isClickable = true
            } else {
                des.text = getString(R.string.text_to_add_cars)
                btn.setBackgroundResource(ThemeUtil.getResourcesId(getContext()!!, R.attr.ic_orientation_add_cars, R.drawable.ic_orientation_add_cars))
                btn.isClickable = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_contrast_result, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        val item = menu?.findItem(R.id.menu_navigation_filter)
        item?.let {
            // A fragment opened for a specific car never shows the filter item; otherwise it shows
            // only while content is displayed.
            if (carId != 0L) {
                it.isVisible = false
            } else {
                val canFilter = msv.state == MultiStateLayout.STATE_CONTENT
                it.isVisible = canFilter
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_navigation_filter -> {
                // The filter page opens only once the shared util has its conditions; the item is
                // consumed either way.
                if (carCompareUtil == null) return true
                if (carCompareUtil.allConditions != null) {
                    click(item)
                    CarConfigFilterFragment.open(this, seriesId, cityId)
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The animator holds the old view_contrast_count_animation, so it is cancelled and dropped,
     * and playCountAnimation rebuilds it against the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countAnimator?.cancel()
        countAnimator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a fragment opened with a series empties the shared car, config and selection lists.
        if (seriesId != 0L) clearCarCompareCache()
    }

    private fun clearCarCompareCache() {
        val instance = CarCompareUtil.getInstance() ?: return
        val allCars = instance.allCars
        if (allCars != null && !allCars.isEmpty()) allCars.clear()
        val allConfigs = instance.allConfigs
        if (allConfigs != null && !allConfigs.isEmpty()) allConfigs.clear()
        val selectConfigs = instance.selectConfigs
        if (selectConfigs != null && !selectConfigs.isEmpty()) selectConfigs.clear()
    }

    /**
     * Nothing is saved until a result exists. The offset is written only when the first visible
     * view is found; otherwise restore reads the bundle default of 0.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        if (compareResult != null) {
            bundle.putParcelable("data", compareResult)
            bundle.putBoolean("diff_only", cb_diff_only.isChecked)
            bundle.putInt("scrolled_y", scrolledY)
            val layoutManager = rv_car_list.layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            val targetView = layoutManager.findViewByPosition(position)
            bundle.putInt("position", position)
            if (targetView != null) bundle.putInt("offset", targetView.left)
        }
    }


    /**
     * Jumps both vertical lists to the chosen section and closes the directory popup.
     */
    override fun onItemClick(data: SectionHeader<*>?) {
        data?.let {
            val sectionPosition = it.sectionPosition
            rv_table_header.scrollToPosition(sectionPosition)
            rv_content.scrollToPosition(sectionPosition)
        }
        if (pv_diractory != null)
            if (pv_diractory.isShowing) pv_diractory.dismiss()
    }

    override fun onPictureWikiClick(data: String?) {
        WebViewFragment.open(this, data)
    }

    override fun onVideoWikiClick(data: String?) {
        data?.let { carsDetailVideoFragmentOpen(this, data, "") }
    }

    /**
     * A position of -1 is ignored; otherwise the car is removed from the model and the whole table
     * is rebuilt.
     */
    override fun onDeleteClicked(adapter: ContrastResultCarsAdapter, position: Int) {
        if (compareResult != null && position != -1) {
            compareResult!!.remove(position)
            showCompareResult(compareResult!!)
        }
    }

    override fun onAddClicked(adapter: ContrastResultCarsAdapter) {
        if (click())
            openContrastCarList()
    }

    private fun openContrastCarList() {
        // Passes the ids of the cars already shown, in column order.
        if (compareResult != null) ContrastCarListFragment.open(this, seriesId, collectCarIds(compareResult!!.cars))
    }

    private fun collectCarIds(list: List<Car>): LongArray {
        val ls = LongArray(list.size)
        list.forEachIndexed { index, car -> ls[index] = car.id }
        return ls
    }

    /**
     * The car is taken before the asynchronous city lookup, so the page opens for the column that
     * was tapped.
     */
    override fun onAskPriceClicked(adapter: ContrastResultCarsAdapter, position: Int) {
        if (!click()) return
        AppUtil.clickEvent("7xundijia", "车型对比")
        val car = adapter.getItem(position)
        if (context == null) return
        presenter.requestCity(context!!, object : LocationUtil.OnCityByUsedListener {

            override fun onSuccess(city: CurrentCity?) {
                if (city != null && city.provinceId != null && city.cityId != null) {
                    trackAppClick("askPrice_carCompare")
                    // Only a city with both a provinceId and a cityId opens the ask-price page.
                    AskPriceFragment.open(this@CarConfigFragment,
                            "serconfig",
                            car.seriesId,
                            car.id,
                            car.fullDisplayName,
                            city.provinceId!!,
                            city.cityId!!,
                            city.name,
                            car.seriesName
                    )
                }
            }

        })
    }

    /**
     * Adding inserts the car into the database, appends the returned row to contrastList, redraws
     * that column, refreshes the badge and plays the animation. Removing deletes the car and drops
     * the returned row from the list. Both branches do nothing without a daoSession.
     */
    override fun onAddContrastClicked(adapter: ContrastResultCarsAdapter?, car: Car, add: Boolean, position: Int) {
        if (add) {
            if (daoSession != null) {
                val insert = CarContrastUtil.insert(daoSession!!, car)
                contrastList?.add(insert)
                adapter?.notifyItemChanged(position)
                updateContrastCount(contrastList?.size)
                playCountAnimation()
            }
        } else {
            if (daoSession != null) {
                val delete = CarContrastUtil.delete(daoSession!!, car)
                contrastList?.remove(delete)
            }
        }
    }


    /**
     * Null or 0 hides the badge with INVISIBLE, keeping its space; 1 to 99 shows the number, and
     * above 99, for example 120, shows the limit string.
     */
    private fun updateContrastCount(count: Int?) {
        if (count != null && count > 0) {
            if (count > 99) {
                tv_contrast_count.setText(R.string.text_ninety_nine_limit)
            } else {
                tv_contrast_count.text = count.toString()
            }
            tv_contrast_count.visibility = View.VISIBLE
        } else tv_contrast_count.visibility = View.INVISIBLE
    }

    /**
     * Over 500 ms the dot moves from (-d, d) to (d, -d), up and to the right, while scaling 0 to
     * 1.3 and back to 0, where d is half the button height; a 48 px button gives d = 24. The set
     * is built once and restarted on each add.
     */
    private fun playCountAnimation() {
        view_contrast_count_animation.visibility = View.VISIBLE
        if (countAnimator == null) {
            val distance = (resources.getDimensionPixelSize(R.dimen.go_contrast_btn_height) / 2f)
            val moveHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -(distance), distance)
            val moveHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, distance, -(distance))
            val moveAnimator = ObjectAnimator.ofPropertyValuesHolder(view_contrast_count_animation, moveHolder, moveHolder2)
            moveAnimator.setDuration(500)

            val scaleHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.3f, 0f)
            val scaleHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.3f, 0f)
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view_contrast_count_animation, scaleHolder, scaleHolder2)
            scaleAnimator.setDuration(500)

            countAnimator = AnimatorSet()
            countAnimator!!.playTogether(moveAnimator, scaleAnimator)
        }
        countAnimator!!.start()
    }


    override fun onRefreshData() {
        rv_content.adapter.notifyDataSetChanged()
    }

    /**
     * A column dragged in the car strip is moved the same way in the grid adapter so values stay
     * under their car.
     */
    override fun onDragged(from: Int, to: Int) {
        dragItem(from, to)
    }

    private fun dragItem(from: Int, to: Int) {
        val adapter = rv_content.adapter
        if (adapter is CompareResultAdapter) adapter.onItemDragged(from, to)
    }

    override fun onRefreshFailure(message: String) {
        // After a 50 ms delay the failure state is shown only if the cache request did not
        // succeed; the snackbar is shown in both cases.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                if (!presenter.cacheSuccess) msv.state = MultiStateLayout.STATE_FAILURE
                UIUtils.showFailSnackBar(cl, message)
            }

        }, 50)
    }

    override fun onToastFailure(errMsg: String) {
        UIUtils.showFailSnackBar(cl, errMsg)
    }

    override fun onRefreshSuccess(data: CompareResult) {
        compareResult = data
        showCompareResult(data)
    }

    /**
     * Only cars and configs are replaced, in place, so the other fields of the shown model are
     * kept; the strip then scrolls back to the first car.
     */
    override fun onFilterSuccess(data: CompareResult) {
        if (compareResult != null) {
            compareResult!!.cars.clear()
            compareResult!!.cars.addAll(data.cars)
            compareResult!!.configs.clear()
            compareResult!!.configs.addAll(data.configs)
            showCompareResult(compareResult!!)
            rv_car_list.smoothScrollToPosition(0)
        }
    }

    /**
     * An empty list is ignored. The outer list is new, but its Config objects are the caller's;
     * each one's configs list is swapped for a list of cloneMe() results before the model is
     * rebuilt, shown and scrolled to the last car.
     */
    override fun onSelectSuccess(configList: List<CompareResult.Config>) {
        if (!configList.isEmpty()) {
            val list = ArrayList(configList)
            list.forEach {
                val config = it
                val clones = ArrayList<CompareResult.Value>()
                if (config.configs != null) {
                    config.configs.forEach { clones.add(it.cloneMe()) }
                    if (clones.size == config.configs.size) config.configs = clones
                }
            }
            if (compareResult != null) {
                compareResult!!.configs = list
                compareResult!!.build()
                showCompareResult(compareResult!!)
                rv_car_list.smoothScrollToPosition(if (compareResult!!.cars.size > 0) compareResult!!.cars.size - 1 else 0)
            }
        }
    }

    /**
     * Appends the new cars, then for each existing group finds the first group in the reply with
     * the same name and, for each row, appends the reply's values from rows of the same name; a
     * row valued [a, b] whose match holds [c] becomes [a, b, c]. A row with no match gets nothing
     * appended.
     */
    override fun onSingleCarSuccess(data: CompareResult) {
        if (compareResult != null) {
            compareResult!!.cars.addAll(data.cars)

            val groups = compareResult!!.configs
            val dataGroups = data.configs
            groups.forEach { configOri ->
                val groupName = configOri.groupName
                val valuesOri = configOri.configs
                // only the first group with the same name is merged
                for (configAdd in dataGroups) {
                    val valuesAdd = configAdd.configs
                    if (groupName == configAdd.groupName) {
                        valuesOri.forEach { valueOri ->
                            val name = valueOri.name
                            val values = valueOri.values
                            valuesAdd.forEach { valueAdd ->
                                if (name == valueAdd.name) {
                                    values.addAll(valueAdd.values)
                                }
                            }
                        }
                        break
                    }
                }
            }
            showCompareResult(compareResult!!)
            rv_car_list.smoothScrollToPosition(if (compareResult!!.cars.size > 0) compareResult!!.cars.size - 1 else 0)
        }
    }

    /**
     * Resets every scroll position before asking for filtered data, since the row and column
     * layout will change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterCondition(result: FilterConditionEvent) {
        resetScroll()
        filterCars(result.carYear, result.transmission, result.displacement, result.peakpower, result.pedm)
    }

    /**
     * Does nothing without a context; cityId is refreshed from the lookup when it has one before
     * the filter request.
     */
    private fun filterCars(carYear: String?, transmission: String?, displacement: String?, peakpower: String?, pedm: String?) {
        if (getContext() != null) {
            presenter.requestCity(getContext()!!, object : LocationUtil.OnCityByUsedListener {
                override fun onSuccess(city: CurrentCity?) {
                    if (city != null && city.cityId != null) cityId = city.cityId!!
                    presenter.filter(seriesId, cityId, 3, carYear, transmission, displacement, peakpower, pedm, "")
                }
            })
        }
    }

    /**
     * Only pathSource 3 or 4 is handled, and a car already shown is ignored. A car found in the
     * shared allCars is added locally and the presenter builds its info; any other car is loaded
     * on its own by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveResult(result: CarResult) {
        if (result.pathSource == 3 || result.pathSource == 4) {
            if (compareResult != null && compareResult!!.cars.contains(result.result)) return
            val all = carCompareUtil.allCars
            if (all.contains(result.result)) {
                val car = all[all.indexOf(result.result)]
                if (compareResult != null) {
                    val cars = compareResult!!.cars
                    cars.add(car)
                    compareResult!!.cars = cars
                    presenter.buildSelectCarInfo(cars)
                }
            } else {
                presenter.singleCarLoad(seriesId, cityId, 1, result.result.id.toString())
            }
        }
    }

    /**
     * Item clicks in the car strip are not handled.
     */
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, itemView: View, position: Int, data: Car) {
    }

    companion object {
        const val KEY_SERIES_ID = "series_id"
        const val KEY_CAR_ID = "car_id"

        /**
         * With only a series id, carId stays 0, so the filter menu item can appear.
         */
        fun open(helper: ContextHelper, seriesId: Long) {
            val args = Bundle().apply {
                putLong(KEY_SERIES_ID, seriesId)
            }
            CompareResultActivity.open(helper, CarConfigFragment::class.java.name, args, 1)
        }

        /**
         * Passing a car id hides the filter menu item for this fragment.
         */
        fun open(helper: ContextHelper, seriesId: Long, carId: Long) {
            val args = Bundle().apply {
                putLong(KEY_SERIES_ID, seriesId)
                putLong(KEY_CAR_ID, carId)
            }
            CompareResultActivity.open(helper, CarConfigFragment::class.java.name, args, 1)
        }
    }
}

/**
 * Same strings as the bundle keys written in onSaveInstanceState and read in initViews.
 */
const val KEY_DATA = "data"
const val KEY_SCROLLED_Y = "scrolled_y"
const val KEY_POSITION = "position"
const val KEY_OFFSET = "offset"
const val KEY_DIFF_ONLY = "diff_only"

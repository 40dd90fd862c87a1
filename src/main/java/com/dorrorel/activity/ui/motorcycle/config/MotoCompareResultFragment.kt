/*
 * Shows a side-by-side comparison of motorcycles as a table: a horizontal row of car columns, a
 * vertical list of row headers, and a grid of values inside a horizontal scroll view. Ids come in
 * through the arguments. loadData looks up the current city and asks the presenter to load, and
 * the result reaches bindCompareResult, which fills all three adapters, sizes the grid and updates
 * the diff-only toggle. Header scrolling is forwarded to the grid vertically, and car-list
 * scrolling is forwarded to the scroll view horizontally, so rows and columns stay aligned. The
 * ids array is kept in step with adds (via an EventBus event), deletes and drags, and the loaded
 * result and scroll positions survive a saved-state round trip.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.adapter.CarContrastDiractoryAdapter
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemTouchHelper
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.motorcycle.brandselect.MotoSelectResult
import com.dorrorel.activity.ui.motorcycle.brandselect.brand.MotoBrandSlideFragment
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.view.PopupView
import com.dorrorel.activity.view.SingleOrientationView
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.isPortrait
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.MotoCar
import com.dorrorel.data.entity.MotoCompareResult
import com.dorrorel.lib.widgets.data.SectionHeader
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import nucleus5.factory.RequiresPresenter

/**
 * Ties the fragment to MotoCompareResultPresenter, which `presenter` refers to below. The
 * interfaces make this fragment the callback target for the directory popup, column dragging, car
 * column buttons and presenter load results.
 */
@RequiresPresenter(MotoCompareResultPresenter::class)
class MotoCompareResultFragment : BaseFragment<MotoCompareResultPresenter>(), CarContrastDiractoryAdapter.DiractroySelectListener, DragItemListener, MotoCarsResultAdapter.MotoCarsResultListener, MotoCompareResultInteractor {
    companion object {
        /**
         * Caps the column count in updateContentWidth. Below this cap, one extra column width is
         * added to the grid, so 3 columns give 4 widths, while 10 columns stay at 10.
         */
        val UPPER_LIMIT = 10

        /**
         * When ids is null, no "ids" key is written, so onCreate reads null and the first load
         * passes null ids to the presenter.
         */
        fun open(helper: ContextHelper, ids: LongArray?) {
            val args = Bundle().apply {
                ids?.let { putLongArray("ids", it) }
            }
            MotoCompareResultActivity.open(helper, args)
        }
    }

    /**
     * The diff-only toggle is enabled only when the car adapter has at least minCompareCount + 1 =
     * 3 items; see updateAddButtonState.
     */
    private val minCompareCount = 2
    private var carsAdapter: MotoCarsResultAdapter? = null
    private var compareResult: MotoCompareResult? = null
    private val cbDiffOnly by bindView<CheckBox>(R.id.moto_cb_diff_only)
    private val tvDiffOnly by bindView<TextView>(R.id.moto_tv_diff_only)
    private val viewDiffOnly by bindView<LinearLayout>(R.id.moto_view_diff_only)
    private val rvCarList by bindView<RecyclerView>(R.id.moto_rv_car_list)
    private val rvContent by bindView<RecyclerView>(R.id.moto_rv_content)
    private val rvTableHeader by bindView<RecyclerView>(R.id.moto_rv_table_header)
    private val msv by bindView<MultiStateLayout>(R.id.moto_msv)
    private val hsv by bindView<HorizontalScrollView>(R.id.moto_hsv)
    private val btnClose by bindView<Button>(R.id.moto_btn_close)
    private val cl by bindView<CoordinatorLayout>(R.id.cl)
    private val sov by bindView<SingleOrientationView>(R.id.moto_sov)
    private val pvDirectory by bindView<PopupView>(R.id.moto_pv_directory)
    private val rvDirectory by bindView<RecyclerView>(R.id.moto_rv_directory)
    /**
     * Bundle keys written in onSaveInstanceState and read back in setupContent; both sides must
     * use the same names.
     */
    private val dataKey = "data"
    private val diffOnlyKey = "diff_only"
    private val scrolledYKey = "scrolled_y"
    private val offsetKey = "offset"
    private val positionKey = "position"

    private var daoSession: DaoSession? = null
    private var ids: LongArray? = null
    /**
     * Running total of vertical scroll applied to the row headers, built from their onScrolled
     * deltas; it is saved and later replayed to both tables.
     */
    private var scrollY: Int = 0
    private var cityMemory = CityMemory()
    /**
     * Blocks repeated opening of the brand picker from either add button; onResume clears it once
     * the fragment is shown again.
     */
    private var addPending = false

    /**
     * A drop on the same position is ignored. The work is posted, so it runs after the current
     * touch handling. Ids are swapped first, so a later reload keeps the new column order, and the
     * grid's column is then moved to match the car row.
     */
    override fun onDragged(from: Int, to: Int) {
        if (to == from) return
        rvCarList.post {
            // update ids
            swapIds(from, to)
            // move the dragged column in the content adapter
            dispatchItemDragged(from, to)
            // refresh content
            rvContent.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Swaps only when both indices fall inside the array; a null array does nothing. Example: [5,
     * 8, 9] with from 0 and to 2 becomes [9, 8, 5].
     */
    private fun swapIds(from: Int, to: Int) {
        ids?.takeIf { it.size > to && it.size > from }?.let {
            val id = it[from]
            it[from] = it[to]
            it[to] = id
        }
    }

    override fun onRefreshData() {
        rvContent.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the fragment was opened without ids; updateIds then falls back to the car
        // adapter's ids.
        ids = arguments?.getLongArray("ids")
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_mobile_compare_result, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent(savedInstanceState)
    }

    /**
     * Re-enables the add buttons when the user comes back, for example from the brand picker.
     */
    override fun onResume() {
        super.onResume()
        addPending = false
    }

    private fun setupContent(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        allowBack(true, R.drawable.ic_back_normal)
        setTitle(R.string.text_contrast)

        // The adapter starts empty and is attached to rvCarList only in the first
        // bindCompareResult, together with its drag helper.
        carsAdapter = MotoCarsResultAdapter(null).apply { setListener(this@MotoCompareResultFragment) }
        updateEmptyView()

        rvCarList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvContent.layoutManager = LayoutManager(context)
        rvTableHeader.layoutManager = LayoutManager(context)
        sov.setSyncViews(rvCarList, rvTableHeader)
        view!!.findViewById<Button>(R.id.moto_btn_close).setOnClickListener { finish() }
        view?.findViewById<View>(R.id.layout_failure)?.setOnClickListener { loadData() }
        view?.findViewById<Button>(R.id.btn_add_contrast)?.setOnClickListener {
            if (addPending) return@setOnClickListener
            addPending = true
            MotoBrandSlideFragment.open(this, null)
        }
        view!!.findViewById<LinearLayout>(R.id.moto_view_diff_only).setOnClickListener { toggleDiffOnly() }
        view!!.findViewById<TextView>(R.id.moto_tv_directory).setOnClickListener { showDirectory() }

        // While a touch gesture runs on sov, clicks on car columns are suppressed, and they are
        // allowed again when the touch ends.
        sov.setListener(object : SingleOrientationView.Listener {
            override fun onTouchStart() {
                rvCarList.adapter?.let { if (it is MotoCarsResultAdapter) it.forbidClick(true) }
            }

            override fun onTouchEnd() {
                rvCarList.adapter?.let { if (it is MotoCarsResultAdapter) it.forbidClick(false) }
            }
        })

        // The headers drive vertical scrolling: each delta is added to scrollY and applied to the
        // grid as well. The first parameter, named scrollX, is the horizontal delta.
        rvTableHeader.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, scrollX: Int, dy: Int) {
                scrollY += dy
                rvContent.scrollBy(scrollX, dy)
            }
        })

        // Horizontal scrolling of the car row is mirrored onto the scroll view that holds the
        // grid, keeping value columns under their cars.
        rvCarList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                hsv.scrollBy(dx, dy)
            }
        })

        // Restores only when a result was saved; otherwise the data is loaded again. The checkbox
        // is set before binding because the adapters are built with cbDiffOnly.isChecked. On a
        // fresh view the adapters do not exist yet, so setDiffOnly has nothing to update here.
        if (null != savedInstanceState?.getParcelable<MotoCompareResult?>(dataKey)) {
            val diffOnly = savedInstanceState.getBoolean(diffOnlyKey)
            cbDiffOnly.isChecked = diffOnly
            setDiffOnly(diffOnly)
            compareResult = savedInstanceState.getParcelable(dataKey)
            compareResult?.let { bindCompareResult(it) }
            val scrollY = savedInstanceState.getInt(scrolledYKey)
            // Posted so that it runs after binding. Scrolling the headers also fires their scroll
            // listener, which moves the grid and adds to scrollY. The scroll view offset is
            // columnWidth * position - offset; for example, width 300, position 2 and left -100
            // give 700. A missing offset key reads as 0.
            post(object : UIRunnableImpl() {
                public override fun uiRun() {
                    rvTableHeader.scrollBy(0, scrollY)
                    rvContent.scrollTo(0, scrollY)
                    val position = savedInstanceState.getInt(positionKey)
                    val offset = savedInstanceState.getInt(offsetKey)
                    val manager = rvCarList.layoutManager as LinearLayoutManager
                    manager.scrollToPositionWithOffset(savedInstanceState.getInt(positionKey), offset)
                    hsv.scrollTo(columnWidth * position - offset, 0)
                }
            })
        } else {
            loadData()
        }

        updateActionBarVisibility()

        // The session is created once per fragment instance, from the writable database.
        if (daoSession == null) {
            val helper = AppSQLiteOpenHelper.getHelper(context!!)
            val db = helper.writableDatabase
            daoSession = DaoMaster(db).newSession()
        }

        // Directory popup setup: 12dp spacing between items. Portrait uses 2 columns and a top
        // margin of the action bar height so the popup sits below it. Landscape, where
        // updateActionBarVisibility hides the action bar, uses 4 columns and no margin.
        val dp_12 = dp2px(12)
        val decoration = SpacingDecoration(dp_12, dp_12, true)
        rvDirectory.addItemDecoration(decoration)
        val layoutParams = pvDirectory.layoutParams as CoordinatorLayout.LayoutParams
        val layoutManager = if (isPortrait()) {
            val actionBarSize = context?.resources?.getDimension(R.dimen.actionBarSize)?.toInt() ?: 0
            layoutParams.setMargins(0, actionBarSize, 0, 0)
            GridLayoutManager(context, 2)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
            GridLayoutManager(context, 4)
        }
        pvDirectory.layoutParams = layoutParams
        rvDirectory.layoutManager = layoutManager
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (null != item && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only onSuccess is handled. The loading state is shown there, and the presenter receives the
     * ids with the city id, or 0 when no city is known.
     */
    private fun loadData() {
        cityMemory.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                msv.state = MultiStateLayout.STATE_LOADING
                presenter.load(ids, city?.cityId ?: 0L)
            }
        })
    }

    /**
     * Saves nothing until a result exists, so setupContent then reloads instead. The first visible
     * car column and its left edge are stored so the horizontal position can be rebuilt; offset is
     * omitted if that view is not laid out.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        compareResult?.let {
            outState.putParcelable(dataKey, it)
            outState.putBoolean(diffOnlyKey, cbDiffOnly.isChecked)
            outState.putInt(scrolledYKey, scrollY)
            val layoutManager = rvCarList.layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            val view = layoutManager.findViewByPosition(position)
            outState.putInt(positionKey, position)
            view?.let { outState.putInt(offsetKey, it.left) }
        }
    }

    override fun onLoadSuccess(response: MotoCompareResult?) {
        bindCompareResult(response)
    }

    override fun onLoadFailure(message: String) {
        msv.state = MultiStateLayout.STATE_FAILURE
        UIUtils.showFailSnackBar(cl, message)
    }

    /**
     * Called from the directory popup: both tables jump to the chosen section so headers and
     * values stay on the same row, and then the popup closes.
     */
    override fun onItemClick(data: SectionHeader<*>?) {
        data?.sectionPosition?.let {
            rvTableHeader.scrollToPosition(it)
            rvContent.scrollToPosition(it)
        }
        if (pvDirectory.isShowing) {
            pvDirectory.dismiss()
        }
    }

    /**
     * Delivered on the main thread after a motorcycle is picked. A MotoCar is built from the event
     * so that contains() can skip a car already in the comparison. Otherwise the id is appended,
     * the whole comparison is reloaded, and the pick is passed to the presenter for storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMotoCarResult(event: MotoSelectResult?) {
        if (event != null) {
            val result = event.result
            val carId = result.id
            val model = MotoCar(carId, result.imageUrl, result.name, result.brandName, result.year, result.saleType, result.price, result.brandId)
            if (compareResult?.cars?.contains(model) == true) return
            updateIds(carId, true)
            loadData()
            presenter.addToDatabase(result)
        }
    }

    private fun toggleDiffOnly() {
        cbDiffOnly.isChecked = !cbDiffOnly.isChecked
        setDiffOnly(cbDiffOnly.isChecked)
    }

    /**
     * Finds the section of the first visible header row to mark it in the directory. Any exception
     * is printed and leaves data null, in which case the popup is neither built nor toggled. The
     * adapter is created once and refreshed afterwards, and each call opens or closes the popup.
     */
    private fun showDirectory() {
        var headers: MutableList<SectionHeader<*>?>? = null
        var data: SectionHeader<*>? = null
        try {
            val adapter = rvTableHeader.adapter
            val layoutManager = rvTableHeader.layoutManager
            val manager = (layoutManager as? LayoutManager)
            if (adapter is MotoCompareResultTableHeaderAdapter && null != manager && manager.childCount > 0) {
                headers = adapter.headers
                data = adapter.getSectionForPosition(manager.findFirstVisibleItemPosition())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        data?.let { header ->
            val adapter = rvDirectory.adapter
            if (adapter == null) {
                rvDirectory.adapter = CarContrastDiractoryAdapter(headers, header, this)
            } else {
                (adapter as CarContrastDiractoryAdapter).refreshData(headers, header)
            }
            if (pvDirectory.isShowing) {
                pvDirectory.dismiss()
            } else {
                pvDirectory.show()
            }
        }
    }

    /**
     * Position -1 is ignored. The car is removed from the local result, which is rebound without a
     * reload, and its id, or 0 if none was returned, is passed to the presenter and removed from
     * ids.
     */
    override fun onDeleteClicked(adapter: MotoCarsResultAdapter, position: Int) {
        if (null == compareResult || position == -1) return
        val carId = compareResult?.remove(position) ?: 0L
        bindCompareResult(compareResult)
        presenter?.removeChecked(carId)
        updateIds(carId, false)
    }

    /**
     * Passes the ids of the cars currently shown in the row to the picker.
     */
    override fun onAddClicked() {
        if (addPending) return
        addPending = true
        MotoBrandSlideFragment.open(this, carsAdapter?.getIds()?.toLongArray())
    }

    /**
     * Starts from this.ids or, when that is null, from the car adapter's ids, appends the id or
     * removes its first occurrence, and stores a new array. Example: [5, 8] with 9 added gives [5,
     * 8, 9], and removing 8 from that gives [5, 9].
     */
    private fun updateIds(id: Long, add: Boolean) {
        var ids: MutableList<Long> = mutableListOf()
        this.ids?.let {
            it.forEach { ids.add(it) }
        } ?: let {
            (rvCarList.adapter as? MotoCarsResultAdapter)?.let {
                ids = it.getIds()
            }
        }
        if (add) {
            ids.add(id)
        } else {
            ids.remove(id)
        }
        this.ids = LongArray(ids.size) { ids[it] }
    }

    /**
     * A null result is stored, but nothing is redrawn. Each adapter is created on the first bind
     * and updated afterwards, and the drag helper is attached only when the car adapter is first
     * set on rvCarList, so it is never attached twice. The width, toggle state and empty or
     * content state all follow from the new cars.
     */
    private fun bindCompareResult(result: MotoCompareResult?) {
        this.compareResult = result
        if (result != null) {
            val cars = result.cars
            val size = cars.size
            val width = columnWidth
            carsAdapter?.let {
                it.updateCar(cars, width, size, false)
                it.setDragItemListener(this)
                carsAdapter?.setListener(this)
                val carListAdapter = rvCarList.adapter
                if (carListAdapter == null) {
                    val dragItemTouchHelper = DragItemTouchHelper(it)
                    ItemTouchHelper(dragItemTouchHelper).attachToRecyclerView(rvCarList)
                    rvCarList.adapter = it
                } else {
                    carListAdapter.notifyDataSetChanged()
                }
            }
            val contentAdapter = rvContent.adapter as? MotoCompareResultAdapter
            if (contentAdapter == null) {
                rvContent.adapter = MotoCompareResultAdapter(result.configs, size, width, cbDiffOnly.isChecked)
            } else {
                contentAdapter.update(result.configs, size, width, cbDiffOnly.isChecked)
            }
            val tableHeaderAdapter = rvTableHeader.adapter as? MotoCompareResultTableHeaderAdapter
            if (tableHeaderAdapter == null) {
                rvTableHeader.adapter = MotoCompareResultTableHeaderAdapter(result.configs, size, width, cbDiffOnly.isChecked)
            } else {
                tableHeaderAdapter.update(result.configs, size, width, cbDiffOnly.isChecked)
            }
            updateContentWidth()
            updateAddButtonState()

            if (cars.size == 0) {
                msv.state = MultiStateLayout.STATE_EMPTY
            } else {
                msv.state = MultiStateLayout.STATE_CONTENT
            }
            activity?.invalidateOptionsMenu()
        }
    }

    private fun dispatchItemDragged(from: Int, to: Int) {
        val adapter = rvContent.adapter
        if (adapter != null && adapter is MotoCompareResultAdapter) {
            adapter.onItemDragged(from, to)
        }
    }

    /**
     * With no grid adapter the width becomes 0. Example: column width 300 and 4 columns give 5 ×
     * 300 = 1500 px, and 10 columns give 3000 px.
     */
    private fun updateContentWidth() {
        val width = columnWidth
        var count = (rvContent.adapter as? MotoCompareResultAdapter)?.columnCount?.let {
            if (it < UPPER_LIMIT) it + 1 else it
        } ?: 0
        val layoutParams = rvContent.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.width = count * width
        rvContent.layoutParams = layoutParams
    }

    /**
     * With fewer than 3 car items a diff view makes no sense here: the checkbox is cleared and
     * diff mode is switched off, then the toggle is disabled and greyed. Otherwise the toggle is
     * enabled and drawn in blue.
     */
    private fun updateAddButtonState() {
        (rvCarList.adapter as? MotoCarsResultAdapter)?.let {
            if (it.itemCount < minCompareCount + 1) {
                if (cbDiffOnly.isChecked) {
                    cbDiffOnly.isChecked = false
                    tvDiffOnly.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_text_secondary, R.color.color_text_secondary))
                    setDiffOnly(false)
                }
                viewDiffOnly.isEnabled = false
                cbDiffOnly.isEnabled = false
                tvDiffOnly.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_text_secondary, R.color.color_text_secondary))
            } else {
                viewDiffOnly.isEnabled = true
                cbDiffOnly.isEnabled = true
                tvDiffOnly.setTextColor(ThemeUtil.getColor(context!!, R.attr.color_blue_normal, R.color.color_blue_normal))
            }
        }
    }

    /**
     * Each adapter that exists switches mode, and the scroll reset is posted to run after that
     * update. When both adapters exist, the reset is posted twice.
     */
    private fun setDiffOnly(diffOnly: Boolean) {
        var adapter = rvContent.adapter
        if (adapter != null && adapter is MotoCompareResultAdapter) {
            adapter!!.setDiff(diffOnly)
            post(object : UIRunnableImpl() {
                public override fun uiRun() {
                    resetScrollPositions()
                }
            })
        }
        val adapter2 = rvTableHeader.adapter
        if (adapter2 != null && adapter2 is MotoCompareResultTableHeaderAdapter) {
            adapter2!!.setDiff(diffOnly)
            post(object : UIRunnableImpl() {
                public override fun uiRun() {
                    resetScrollPositions()
                }
            })
        }
    }

    /**
     * Rows appear or vanish when diff mode changes, so every view returns to its origin to keep
     * headers, grid and car row aligned.
     */
    private fun resetScrollPositions() {
        rvCarList.scrollToPosition(0)
        hsv.scrollTo(0, 0)
        scrollTablesToTop()
        rvContent.scrollTo(0, 0)
    }

    /**
     * stopScroll cancels any fling first, so the headers do not keep moving, and keep driving the
     * grid, after the jump.
     */
    private fun scrollTablesToTop() {
        rvTableHeader.stopScroll()
        rvTableHeader.scrollToPosition(0)
        rvContent.scrollToPosition(0)
    }

    /**
     * In portrait the empty view's add button is clickable and uses the add selector. In landscape
     * it gets a different image and is not clickable.
     */
    private fun updateEmptyView() {
        msv.emptyView?.let {
            val btnAddContrast = it.findViewById<Button>(R.id.btn_add_contrast)
            val tvContrastDes = it.findViewById<TextView>(R.id.tv_contrast_des)
            if (isPortrait()) {
                tvContrastDes.text = getString(R.string.text_click_to_add_cars)
                btnAddContrast.setBackgroundResource(ThemeUtil.getResourcesId(context!!, R.attr.ic_add_contrast_selector, R.drawable.ic_add_contrast_selector))
                btnAddContrast.isClickable = true
            } else {
                tvContrastDes.text = getString(R.string.text_to_add_cars)
                btnAddContrast.setBackgroundResource(ThemeUtil.getResourcesId(context!!, R.attr.ic_orientation_add_cars, R.drawable.ic_orientation_add_cars))
                btnAddContrast.isClickable = false
            }
        }
    }

    /**
     * The action bar shows only in portrait, and the close button shows only in landscape, so one
     * exit control is always visible.
     */
    private fun updateActionBarVisibility() {
        val portrait = isPortrait()
        actionBar?.let { if (portrait) it.show() else it.hide() }
        btnClose.visibility = if (portrait) View.GONE else View.VISIBLE
    }

    /**
     * Recomputed on each access. The screen width minus the header column is split into 3/7 in
     * portrait and 3/13 in landscape, truncated. Example: 1080 - 240 = 840 gives 360 in portrait
     * and 193 in landscape.
     */
    private val columnWidth: Int
        get() {
            val delta = getScreenWidth(sGetApplication() as Context) - resources.getDimensionPixelSize(R.dimen.table_header_width_contrast)
            val adapterWidth: Int
            if (isPortrait()) {
                adapterWidth = (delta / 7.0f * 3).toInt()
            } else {
                adapterWidth = (delta / 13.0f * 3).toInt()
            }
            return adapterWidth
        }
}

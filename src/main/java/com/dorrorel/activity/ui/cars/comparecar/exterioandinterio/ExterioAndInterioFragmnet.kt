/*
 * Shows a side-by-side comparison of the exterior and interior photos of several car models. A
 * horizontal header list of models has a dot indicator below it, and a tabbed pager has one page
 * per model tag. Each page shows the car lists of the two models starting at the current position.
 * Presenter cache and refresh callbacks feed bindModels, which creates the adapters on the first
 * call and refreshes them on later calls. presenter.currentPosition is the shared state: local
 * scrolls, drags and deletes update it and are broadcast through CompareEvent tagged
 * FROM_EXTERIO_INTERIO. Events from other compare screens update it too, and events carrying this
 * screen's own tag are dropped.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDeleteEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareDragRefreshEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareEvent
import com.dorrorel.activity.ui.cars.comparecar.eventbusutil.CompareScrollEvent
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter.CompareHeaderAdapter
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.adapter.CompareHeaderIndicatorAdapter
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.CarListResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.CompareExterioAndInterioResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelTagResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelsInfoResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.tab.ExterioAndInterioTabFragment
import com.dorrorel.activity.ui.cars.comparecar.quote.entity.BaseHeaderEntity
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemListener
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.DragItemTouchHelper
import com.dorrorel.activity.ui.cars.comparecar.recycleviewdrag.RecycleViewScrollListener
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_compare_exterio_and_interio.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's callback target, the header click listener, the drag listener and the
 * header scroll listener, so every header gesture ends up in this class.
 */
@RequiresPresenter(ExterioAndInterioPresenter::class)
class ExterioAndInterioFragmnet : BaseFragment<ExterioAndInterioPresenter>(),
        ExterioAndInterioInterator, CompareHeaderAdapter.HeaderClickListener, DragItemListener,
        RecycleViewScrollListener.IRecycleViewScrool {
    /**
     * newInstance writes only KEY_IDS, KEY_CURRENT_POSITION and KEY_PATH_SOURCE; the other keys
     * and constants are not written here.
     */
    companion object {
        val KEY_IDS = "ids"
        val KEY_CURRENT_POSITION = "current_position"
        val KEY_SERIES_ID = "series_id"
        val KEY_FROM_TYPE = "from_type"
        val KEY_PATH_SOURCE = "path_source"
        val PATH_SOURCE_CONTRAST = 1
        val PATH_SOURCE_PARAMS = 2
        val CAR_SERIES_PARAM = 1
        val OTHER_PARAM = 2

        /**
         * The path source is always PATH_SOURCE_CONTRAST for instances built here; a null ids
         * array is stored as given.
         */
        fun newInstance(ids: LongArray?, currentPosition: Int): ExterioAndInterioFragmnet =
            ExterioAndInterioFragmnet().apply {
                arguments = Bundle().apply {
                    putLongArray(KEY_IDS, ids)
                    putInt(KEY_CURRENT_POSITION, currentPosition)
                    putInt(KEY_PATH_SOURCE, PATH_SOURCE_CONTRAST)
                }
            }
    }

    /**
     * Half of the screen width minus a margin, so two header items share one screen; set in
     * initViews before bindModels needs it.
     */
    private var itemWidth: Int = 0
    /**
     * Stays true until the first cache or refresh result, so the cache is read on lazy init only
     * before any data has arrived. While it is true, a refresh failure does not switch to the
     * failure state.
     */
    private var needCacheLoad = true
    /**
     * Blocks repeated opens of the brand picker from onAddCarClick until the fragment resumes
     * again.
     */
    private var addCarEnabled = true
    /**
     * Set when a car has been added, so the next bindModels scrolls the header to the end instead
     * of to the current position; cleared after that scroll.
     */
    private var needScrollToEnd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter reads ids and position from the arguments before any view or data callback
        // can use them.
        presenter.resovleArguments(arguments)
        // Registration lasts until onDestroy, past onDestroyView, so event handlers can run
        // without a view; that is why they check rv_header for null.
        CompareEvent.register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return setContentViewKt(
                R.layout.fragment_compare_exterio_and_interio,
                inflater, container
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        addCarEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        CompareEvent.unregister(this)
        super.onDestroy()
    }

    /**
     * The cache is read only while no data has arrived yet, and a network refresh is started on
     * every lazy init.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (needCacheLoad) {
            presenter.loadCache()
        }
        presenter.loadRefersh(this)
    }

    private fun initViews() {
        itemWidth = computeItemWidth()
        rv_header.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_header_indicator.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacing = dp2px(3)
        val decoration = SpacingDecoration(spacing, true)
        rv_header_indicator.addItemDecoration(decoration)

        // The retry on the failure view shows the loading state and starts a new refresh.
        multi_state_layout.failureView.setOnClickListener {
            // 1: loading
            multi_state_layout.setState(MultiStateLayout.STATE_LOADING)
            presenter.loadRefersh(this)
        }
        multi_state_layout.run {
            // The empty state's button opens the brand picker with the presenter's current ids,
            // the same call that onAddCarClick makes.
            emptyView.findViewById<Button>(R.id.btn_add_contrast).setOnClickListener {
                CarBrandsSlideFragment.open(this@ExterioAndInterioFragmnet as ContextHelper,
                        3,
                        3,
                        presenter.ids)
            }
        }
    }

    /**
     * For example, a 1080 px screen and a 40 px margin give (1080 - 40) / 2 = 520 px per item.
     */
    private fun computeItemWidth(): Int {
        val screenWidth = sGetApplication().getScreenWidth()
        val space = resources.getDimensionPixelSize(R.dimen.calculator_margin_top)
        return ((screenWidth - space) / 2f).toInt()
    }

    override fun onRefreshSuccess(data: ModelsInfoResp) {
        needCacheLoad = false
        // 0: content
        multi_state_layout.setState(MultiStateLayout.STATE_CONTENT)
        bindModels(data)
    }

    /**
     * A failure that comes before any data has been shown is silent. After that, the failure state
     * and a snackbar are shown, whether or not cached content is on screen.
     */
    override fun onRefreshFailure(errMsg: String) {
        if (!needCacheLoad) {
            // 2: failure
            multi_state_layout.setState(MultiStateLayout.STATE_FAILURE)
            UIUtils.showFailSnackBar(multi_state_layout, errMsg)
        }
        needCacheLoad = false
    }

    override fun onCacheSuccess(data: ModelsInfoResp) {
        needCacheLoad = false
        multi_state_layout.setState(MultiStateLayout.STATE_CONTENT)
        bindModels(data)
    }

    override fun onRefreshEmpty() {
        // 3: empty
        multi_state_layout.setState(MultiStateLayout.STATE_EMPTY)
    }

    /**
     * Creates the adapters on the first call and afterwards only refreshes their data. This keeps
     * the drag helper, the scroll listener and the tab click listener from being attached more
     * than once.
     */
    private fun bindModels(resp: ModelsInfoResp) {
        val modelsInfo = resp.modelsInfo
        val tagList = resp.tagList
        val headerAdapter = rv_header.adapter
        if (headerAdapter == null) {
            rv_header.adapter =
                    CompareHeaderAdapter(modelsInfo, itemWidth, this).also {
                        it.setHeaderClickListener(this)
                        ItemTouchHelper(DragItemTouchHelper(it))
                                .attachToRecyclerView(rv_header)
                        rv_header.addOnScrollListener(RecycleViewScrollListener(rv_header.layoutManager as LinearLayoutManager, itemWidth, this))
                    }
        } else {
            val adapter = headerAdapter as CompareHeaderAdapter
            adapter.refreshData(modelsInfo)
        }

        var indicatorAdapter = rv_header_indicator.adapter
        if (indicatorAdapter == null) {
            // The indicator is built from the model count and the presenter's current position, so
            // it marks the same model the header scrolls to.
            indicatorAdapter = CompareHeaderIndicatorAdapter(
                    modelsInfo.size,
                    presenter.currentPosition
            )
            rv_header_indicator.adapter = indicatorAdapter
        } else {
            (indicatorAdapter as CompareHeaderIndicatorAdapter).refreshData(
                    modelsInfo.size, presenter.currentPosition)
        }
        // After an add, the scroll goes to the end. Ten models give position 10, an empty list
        // gives 0, and four models give 3.
        if (needScrollToEnd) {
            val position = if (modelsInfo.size == 10) {
                modelsInfo.size
            } else if (modelsInfo.size == 0) {
                0
            } else {
                modelsInfo.size - 1
            }
            rv_header.smoothScrollToPosition(position)
            needScrollToEnd = false
        } else {
            // Otherwise the current model is placed at the left edge of the header.
            val layoutManager = rv_header.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(presenter.currentPosition, 0)
        }

        var pagerAdapter: PagerAdapter? = vp.adapter
        if (pagerAdapter == null) {
            val fragmentManager = childFragmentManager
            pagerAdapter = TabAdapter(fragmentManager, tagList)
            vp.adapter = pagerAdapter
            // Tabs 0 to 4 each log their own click name and scroll their page to the top; any
            // other tab index does nothing.
            stl.setOnTabClickListener {
                when (it) {
                    0 -> {
                        trackAppClick("CarCompare_photo_Exterior")
                        (pagerAdapter.getItemFragment(it) as ExterioAndInterioTabFragment?)?.smoothScroollToTop()
                    }
                    1 -> {
                        trackAppClick("CarCompare_photo_interior")
                        (pagerAdapter.getItemFragment(it) as ExterioAndInterioTabFragment?)?.smoothScroollToTop()
                    }
                    2 -> {
                        trackAppClick("CarCompare_photo_detail")
                        (pagerAdapter.getItemFragment(it) as ExterioAndInterioTabFragment?)?.smoothScroollToTop()
                    }
                    3 -> {
                        trackAppClick("CarCompare_photo_Seat")
                        (pagerAdapter.getItemFragment(it) as ExterioAndInterioTabFragment?)?.smoothScroollToTop()
                    }
                    4 -> {
                        trackAppClick("CarCompare_photo_other")
                        (pagerAdapter.getItemFragment(it) as ExterioAndInterioTabFragment?)?.smoothScroollToTop()
                    }
                }
            }
            // The strip is bound to the pager only after the pager has its adapter.
            stl.setViewPager(vp)
        } else {
            val adapter = pagerAdapter as TabAdapter
            adapter.refreshData(tagList)
        }
    }

    /**
     * Each page is tied to one model tag. Pages receive the car lists of the two compared models
     * for their tag, which are read from the header adapter's data.
     */
    inner class TabAdapter(fm: FragmentManager, private var tagList: List<ModelTagResp>) : NavAdapter(fm) {

        fun refreshData(tagList: List<ModelTagResp>) {
            this.tagList = tagList
            refreshTabData(presenter.currentPosition)
        }

        /**
         * Only pages that already exist are refilled; pages built later get their data in getItem.
         * Position 9 is paired with 8 instead of 10. With ten models (indices 0 to 9), index 10
         * does not exist, so the last pair stays 8 and 9.
         */
        fun refreshTabData(position: Int) {
            val headerDatas = getHeaderDatas()
            tagList.forEachIndexed { index, modelTagResp ->
                val page = getPage(index) ?: return@forEachIndexed
                val modelTagId = modelTagResp.modelTagId
                if (position == 9) {
                    val resp = findCarListByTag(headerDatas, modelTagId, position - 1)
                    val resp2 = findCarListByTag(headerDatas, modelTagId, position)
                    (page as ExterioAndInterioTabFragment).fillAdapter(resp, resp2)
                    return@forEachIndexed
                } else {
                    val resp = findCarListByTag(headerDatas, modelTagId, position)
                    val resp2 = findCarListByTag(headerDatas, modelTagId, position + 1)
                    (page as ExterioAndInterioTabFragment).fillAdapter(resp, resp2)
                }

            }
        }

        /**
         * Uses the same rule for position 9 as refreshTabData, so a newly built page shows the
         * same pair of models as pages refilled later.
         */
        override fun getItem(position: Int): Fragment {
            val modelTagResp = tagList[position]
            val modelTagId = modelTagResp.modelTagId
            val currentPosition = if (presenter.currentPosition == 9) presenter.currentPosition - 1 else presenter.currentPosition
            val headerDatas = getHeaderDatas()
            val resp = findCarListByTag(headerDatas, modelTagId, currentPosition)
            val resp2 = findCarListByTag(headerDatas, modelTagId, currentPosition + 1)
            return ExterioAndInterioTabFragment.newInstance(modelTagId, resp, resp2)
        }

        fun getItemFragment(position: Int): Fragment? {
            return getPage(position)
        }

        override fun getCount() = tagList.size

        override fun getPageTitle(position: Int) = tagList[position].modelTag

        /**
         * Returns null for a null list or an index past its end. Otherwise it returns the first
         * car list in that model's entry whose tag id matches, or null when none matches. Each
         * entry is cast to CompareExterioAndInterioResp.
         */
        private fun findCarListByTag(
                list: List<BaseHeaderEntity>?,
                modelTagId: Int, index: Int
        ): CarListResp? {
            if (list == null) return null
            val exterioAndInterioResp = if (list.size > index) (list[index] as CompareExterioAndInterioResp) else null
            exterioAndInterioResp?.carList?.forEach {
                if (it.modelTagId == modelTagId) {
                    return it
                }
            } ?: return null
            return null
        }

    }

    /**
     * Reads the model entries held by the header adapter, which is the source for every tab page's
     * data.
     */
    fun getHeaderDatas(): List<BaseHeaderEntity>? {
        val adapter = rv_header.adapter as CompareHeaderAdapter
        return adapter.getItemDatas()
    }

    /**
     * The index and the first visible position are read before the item is removed, because
     * deleteItem changes both. If the old first visible position would leave fewer than two items
     * on screen, it steps back by one. For example, three items with 1 visible first and one
     * deleted: size 2, 1 + 1 > 1, so the position becomes 0.
     */
    override fun onDeleteClick(item: BaseHeaderEntity) {
        val itemIndex = (rv_header.adapter as CompareHeaderAdapter).getItemIndex(item)
        var currentVisibleItemPosition = getFirstVisiblePosition()
        val dataSize = (rv_header.adapter as CompareHeaderAdapter).deleteItem(item)
        if (currentVisibleItemPosition + 1 > dataSize - 1
            && dataSize > 1
        ) {
            currentVisibleItemPosition--
        }
        presenter.currentPosition = currentVisibleItemPosition
        (rv_header_indicator.adapter as CompareHeaderIndicatorAdapter)
                .refreshDelete(itemIndex, currentVisibleItemPosition)
        updateEmptyState()
        updateTabs(currentVisibleItemPosition)
        // The presenter drops the id by the item's own id and by the index captured before
        // deletion, then the same index and new position are broadcast.
        presenter.uncheckId(item.getmId())
        presenter.deleteId(itemIndex)
        CompareEvent.postDelete(
                CompareEvent.FROM_EXTERIO_INTERIO, itemIndex,
                currentVisibleItemPosition
        )
    }

    private fun getFirstVisiblePosition(): Int {
        return (rv_header.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * The flag is cleared before opening, so taps that come before onResume are ignored.
     */
    override fun onAddCarClick() {
        val ids = presenter.ids
        if (addCarEnabled) {
            addCarEnabled = false
            CarBrandsSlideFragment.open(
                    this as ContextHelper,
                    3,
                    3, ids
            )
        }

    }

    /**
     * When moving forward the shown position is one less than to: from 1 to 4 gives 3, while from
     * 4 to 1 gives 1.
     */
    override fun onDragged(from: Int, to: Int) {
        presenter.dragId(from, to)
        val targetPosition = if (from < to) to - 1 else to
        presenter.currentPosition = targetPosition
        updateIndicator(targetPosition)
        // Posting to the header's queue lets the current drag callback finish before other screens
        // are told about the move.
        rv_header.post {
            CompareEvent.postDrag(
                    CompareEvent.FROM_EXTERIO_INTERIO, from, to,
                    targetPosition
            )
        }
    }

    /**
     * Refills the tabs and pins the header at the current position, then broadcasts that position
     * so other compare screens do the same.
     */
    override fun onRefreshData() {
        val currentPosition = presenter.currentPosition
        updateTabs(currentPosition)
        (rv_header.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(currentPosition, 0)

        rv_header.post {
            CompareEvent.postDragRefresh(
                    CompareEvent.FROM_EXTERIO_INTERIO,
                    currentPosition
            )
        }
    }

    /**
     * Called with the settled header position. The indicator, tabs and presenter are updated, and
     * the position is broadcast.
     */
    override fun onScrolled(position: Int) {
        presenter.currentPosition = position
        updateIndicator(position)
        updateTabs(position)
        CompareEvent.postScroll(CompareEvent.FROM_EXTERIO_INTERIO, position)
    }

    private fun updateIndicator(position: Int) {
        (rv_header_indicator.adapter as CompareHeaderIndicatorAdapter).refresh(position)
    }

    private fun dragHeader(from: Int, to: Int) {
        (rv_header.adapter as CompareHeaderAdapter).drag(from, to)
    }

    private fun updateEmptyState() {
        val adapter = rv_header.adapter as CompareHeaderAdapter
        if (adapter.isItemEmpty) {
            multi_state_layout.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            multi_state_layout.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    private fun updateTabs(position: Int) {
        (vp.adapter)?.apply {
            (this as TabAdapter).refreshTabData(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScroll(result: CompareScrollEvent) {
        // Events this fragment posted itself are ignored so a change is not applied twice.
        if (result.fromSource == CompareEvent.FROM_EXTERIO_INTERIO) return
        // The position is stored before the view checks, so a fragment without a view still picks
        // it up in its next bindModels.
        val position = result.to
        presenter.currentPosition = position

        rv_header ?: return
        rv_header.adapter ?: return
        // When the target is just after the first visible item, it scrolls to target + 1. For
        // example, with 2 first visible and target 3, scrolling to 4 brings 3 and 4 into view with
        // 3 first.
        if (getFirstVisiblePosition() + 1 == position) {
            rv_header.scrollToPosition(position + 1)
        } else {
            rv_header.scrollToPosition(position)
        }
        updateIndicator(position)
        updateTabs(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelete(result: CompareDeleteEvent) {
        if (result.fromSource == CompareEvent.FROM_EXTERIO_INTERIO) return
        val itemIndex = result.deletePosition
        val currentVisibleItemPosition = result.showPosition
        presenter.currentPosition = currentVisibleItemPosition

        rv_header ?: return
        // Without a header adapter, only the presenter's ids are updated, so the next load already
        // leaves out the deleted model.
        rv_header.adapter ?: run {
            presenter.deleteId(itemIndex)
            return
        }
        presenter.deleteId(itemIndex)
        (rv_header.adapter as CompareHeaderAdapter).deleteItem(itemIndex)
        (rv_header_indicator.adapter as CompareHeaderIndicatorAdapter)
                .refreshDelete(itemIndex, currentVisibleItemPosition)
        updateTabs(currentVisibleItemPosition)
        updateEmptyState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrag(result: CompareDragEvent) {
        // The move is repeated on this header with the other screen's from and to values, and the
        // header is then scrolled to its shown position.
        if (result.fromSource == CompareEvent.FROM_EXTERIO_INTERIO) return
        val to = result.to
        val targetPosition = result.showPosition
        presenter.currentPosition = targetPosition

        rv_header ?: return
        rv_header.adapter ?: return
        dragHeader(result.from, to)
        rv_header.scrollToPosition(targetPosition)
        updateIndicator(targetPosition)
        updateTabs(targetPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDragRefresh(result: CompareDragRefreshEvent) {
        // Moves the tabs and the header to the position another screen settled on after its own
        // drag.
        if (result.fromSource == CompareEvent.FROM_EXTERIO_INTERIO) return
        val targetPosition = result.showPosition
        presenter.currentPosition = targetPosition
        rv_header ?: return
        rv_header.adapter ?: return
        updateTabs(targetPosition)
        (rv_header.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(targetPosition, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveResult(result: CarResult) {
        // Only results with path source 3 or 4 are handled here; other values are ignored.
        if (result.pathSource == 3
                || result.pathSource == 4
        ) {
            val car = result.result
            val id = car.id
            // If addId returns false, nothing changes and no reload starts.
            val addSuccess = presenter.addId(id)
            if (addSuccess) {
                // Without a view only the id is kept; the next lazy load picks it up.
                rv_header ?: return
                var currentVisibleItemPosition = getFirstVisiblePosition()
                val dataSize = presenter.ids?.size ?: 0
                // findFirstVisibleItemPosition gives -1 when nothing is visible, so the position
                // is clamped to 0.
                if (currentVisibleItemPosition < 0) currentVisibleItemPosition = 0
                presenter.currentPosition = currentVisibleItemPosition
                // With no header adapter, the list is reloaded without scrolling to the end.
                rv_header.adapter ?: run {
                    presenter.loadRefersh(this)
                    return
                }
                // With adapters in place, the reload scrolls the header to the end so the added
                // model comes into view.
                needScrollToEnd = true
                presenter.loadRefersh(this)

            }
        }

    }
}

/*
 * Shows a ranked list of top-selling entries for the current city, with a date filter and a
 * vehicle-level filter, each opened from its own popup. The fragment only renders;
 * TopSellingPresenter does the loading and calls back through the TopSellingInteractor methods
 * (cache, refresh and load-more start, success and failure). Filter choices and city changes are
 * written into presenter fields (cityId, level, dateTime) before each presenter.load call, so
 * those fields must be set first. A cached result is shown while the view is set up, the first
 * network load runs on lazy init, and later reloads come from filter picks, the failure view or a
 * city change.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClickWithContent
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.findcars.FindCarsTopActivity
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.LevelFilterAdapter
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSelling
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSellingInfo
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.view.DrawableTextView
import com.dorrorel.activity.view.PopupView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(TopSellingPresenter::class)
class TopSellingFragment : BaseFragment<TopSellingPresenter>(),
    LevelFilterAdapter.FilterListener,
    DateFilterAdapter.FilterListener,
    TopSellingAdapter.OnItemClickListener<TopSellingInfo>,
    TopSellingInteractor<TopSelling> {
    /**
     * Created in initViews; until then onSupportVisible skips the city-change check.
     */
    private var cityMemory: CityMemory? = null

    /**
     * Last city applied to the presenter; also used as the title of the city menu item and to
     * ignore change events that name the same province and city.
     */
    private var currentCity: CurrentCity? = null
    private var adapter: TopSellingAdapter? = null
    /**
     * Set by the first cache or refresh success; onRefreshFailure uses it to choose between the
     * full failure view and keeping what is already shown.
     */
    private var dataLoaded: Boolean = false
    /**
     * Position in levelList of the chosen level, passed back to the level adapter so the popup
     * marks it when reopened.
     */
    private var mFilterLevelIndex: Int = 0

    /**
     * Date options from the latest result that had any; null until then, and an empty list is
     * passed to the adapter in that case.
     */
    private var mDateFilterData: List<String>? = null
    private val levelList: MutableList<CarCondition> = ArrayList<CarCondition>()
    private var mLevelFilterAdapter: LevelFilterAdapter = LevelFilterAdapter()

    private var mDateFilterAdapter: DateFilterAdapter = DateFilterAdapter()

    /**
     * Chosen date, shown on tv_date and sent to the presenter as dateTime; empty until the first
     * result with dates picks its first entry.
     */
    private var mFilterDateText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_topselling, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Order matters here: levels are read before the popups are wired, the city listener can set
     * presenter.cityId before the first load, and loadCache runs after the list listeners exist so
     * cached data can be shown straight away.
     */
    private fun initViews() {
        setTitle(getString(R.string.text_car_brands_hot_sale))
        allowBack(
            true,
            BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector)
        )
        setHasOptionsMenu(true)
        initLevelData()
        val spacing: Int = dp2px(4)
        val color: Int =
            ThemeUtil.getColor(context!!, R.attr.color_background_normal, R.color.color_background_normal)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv)
            .addItemDecoration(SpacingDecoration(spacing, true, color))
        cityMemory = CityMemory()
        // Reads the stored city asynchronously; a null city leaves presenter.cityId as the
        // presenter already has it.
        cityMemory!!.get(object : CityMemory.Listener {
            override fun onSuccess(currentCity: CurrentCity?) {
                if (currentCity != null) {
                    this@TopSellingFragment.currentCity = currentCity
                    // A city without a parseable id is not possible here, since toInt throws on a
                    // non-numeric string; a null cityId falls back to the fixed id 475.
                    presenter.cityId = this@TopSellingFragment.currentCity?.cityId?.toInt() ?: 475
                }
            }
        })
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                this@TopSellingFragment.presenter.more()
            }
        })
        // The failure layout works as a retry button and reloads with the current filters.
        requireView().findViewById<LinearLayout>(R.id.layout_failure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@TopSellingFragment.presenter.load(this@TopSellingFragment)
            }
        })
        presenter.loadCache()

        val dateRecyclerView: RecyclerView = requireView().findViewById(R.id.rv_date)
        dateRecyclerView.layoutManager = LinearLayoutManager(dateRecyclerView.context)
        dateRecyclerView.adapter = mDateFilterAdapter
        // The popup can also close by itself, so this listener puts the arrow back to its down
        // state whenever it hides.
        requireView().findViewById<PopupView>(R.id.pv_data).setListener(object : PopupView.Listener {
            override fun onDisplay(isShowing: Boolean) {
                if (!isShowing) {
                    this@TopSellingFragment.setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_date), false)
                }
            }
        })

        // Toggles the date popup. Before opening, the level popup is closed so only one popup is
        // open at a time, and the adapter is refilled with the current options and selection so
        // the highlight matches mFilterDateText.
        requireView().findViewById<DrawableTextView>(R.id.tv_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (this@TopSellingFragment.requireView().findViewById<DrawableTextView>(R.id.tv_date) != null) {
                    if (this@TopSellingFragment.requireView().findViewById<PopupView>(R.id.pv_data).isShowing()) {
                        this@TopSellingFragment.dismissDatePopup()
                    } else {
                        this@TopSellingFragment.dismissLevelPopup()
                        this@TopSellingFragment.mDateFilterAdapter.update(
                            this@TopSellingFragment.mDateFilterData ?: ArrayList<String>(),
                            this@TopSellingFragment.mFilterDateText,
                            this@TopSellingFragment
                        )
                        this@TopSellingFragment.requireView().findViewById<PopupView>(R.id.pv_data).show()
                        this@TopSellingFragment.setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_date), true)
                    }
                }
            }
        })

        val levelRecyclerView: RecyclerView = requireView().findViewById(R.id.rv_level)
        // Level options are laid out three per row.
        levelRecyclerView.layoutManager = GridLayoutManager(levelRecyclerView.context, 3)
        levelRecyclerView.adapter = mLevelFilterAdapter
        requireView().findViewById<PopupView>(R.id.pv_level).setListener(object : PopupView.Listener {
            override fun onDisplay(isShowing: Boolean) {
                if (!isShowing) {
                    this@TopSellingFragment.setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_level), false)
                }
            }
        })

        // Same toggle as the date button: it closes the date popup, refreshes the level adapter
        // with the stored index and then shows the popup.
        requireView().findViewById<DrawableTextView>(R.id.tv_level).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (this@TopSellingFragment.requireView().findViewById<DrawableTextView>(R.id.tv_level) != null) {
                    if (this@TopSellingFragment.requireView().findViewById<PopupView>(R.id.pv_level).isShowing()) {
                        this@TopSellingFragment.dismissLevelPopup()
                    } else {
                        this@TopSellingFragment.dismissDatePopup()
                        this@TopSellingFragment.mLevelFilterAdapter.update(
                            this@TopSellingFragment.levelList,
                            this@TopSellingFragment,
                            this@TopSellingFragment.mFilterLevelIndex
                        )
                        this@TopSellingFragment.requireView().findViewById<PopupView>(R.id.pv_level).show()
                        this@TopSellingFragment.setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_level), true)
                    }
                }
            }
        })
    }

    /**
     * The first network load runs here rather than in onViewCreated, so it happens when the
     * fragment is first initialised lazily.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.load(this)
    }

    /**
     * Each time the fragment becomes visible again, for example after the city selector closes, it
     * asks CityMemory whether the city changed.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (cityMemory != null) {
            cityMemory!!.isChange(object : CityMemory.Listener {
                override fun onChange(changed: Boolean, city: CurrentCity) {
                    if (changed) {
                        // A change event for the same province and city is ignored, so returning
                        // without picking a new city does not reload.
                        if (currentCity?.provinceId == city.provinceId && currentCity?.cityId == city.cityId) return
                        currentCity = city
                        // Invalidating the menu makes onPrepareOptionsMenu run again and show the
                        // new city name.
                        activity?.invalidateOptionsMenu()
                        presenter.cityId = currentCity?.cityId?.toInt() ?: 475
                        presenter.load(this@TopSellingFragment)
                        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).scrollToPosition(0)
                    }
                }
            })
        }
    }

    /**
     * Back closes an open popup first and is consumed; only with both popups hidden does it reach
     * the base handling.
     */
    override fun onBackPressedSupport(): Boolean {
        if (requireView().findViewById<PopupView>(R.id.pv_data).isShowing()) {
            dismissDatePopup()
            return true
        }
        if (requireView().findViewById<PopupView>(R.id.pv_level).isShowing()) {
            dismissLevelPopup()
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_findcars_top, menu)
    }

    /**
     * Home finishes the screen, but super is still called for every item and its result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == R.id.menu_select_city) {
            openCitySelector()
        } else if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        if (menu != null) {
            menu.findItem(R.id.menu_select_city)?.setTitle(currentCity?.name)
        }
    }

    /**
     * Popups are closed so they are not left open over the list when the fragment comes back.
     */
    private fun openCitySelector() {
        GeoProvinceFragment.openAsSlideForUpdateCity(this)
        dismissDatePopup()
        dismissLevelPopup()
    }

    /**
     * Handles both cached and fresh results, because onRefreshSuccess forwards here. The menu bar
     * is shown only when the result sets showMenu to true; a null entity hides it.
     */
    override fun onCacheSuccess(entity: TopSelling?, haveNext: Boolean?) {
        dataLoaded = true
        if (entity?.showMenu==true) {
            requireView().findViewById<LinearLayout>(R.id.layout_menu).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_menu).visibility = View.GONE
        }
        fillAdapter(entity)
        // A null haveNext leaves load-more in its previous state.
        if (haveNext != null) {
            requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setLoadMoreEnable(haveNext)
        }

        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).scrollToPosition(0)
    }

    override fun onRefreshStart() {
        requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onRefreshSuccess(entity: TopSelling?, haveNext: Boolean?) {
        onCacheSuccess(entity, haveNext)
    }

    /**
     * Rebuilds the whole list from one result, so items added by earlier load-more pages are
     * dropped on each refresh.
     */
    private fun fillAdapter(entity: TopSelling?) {
        if (entity != null && entity.dateArr != null && (entity.dateArr?.size ?: 0) > 0) {
            // Only the first result that has dates picks a default, namely its first entry; later
            // results replace the options but keep the user's chosen text, even if it is no longer
            // among them.
            if (mDateFilterData == null || mDateFilterData!!.isEmpty()) {
                mFilterDateText = entity.dateArr?.get(0) ?: ""
                requireView().findViewById<DrawableTextView>(R.id.tv_date).text = mFilterDateText
            }
            mDateFilterData = entity.dateArr
            requireView().findViewById<DrawableTextView>(R.id.tv_date).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DrawableTextView>(R.id.tv_date).visibility = View.GONE
        }
        mDateFilterAdapter.update(
            mDateFilterData ?: ArrayList<String>(),
            mFilterDateText,
            this@TopSellingFragment
        )

        // A null entity, null list or empty list shows the empty state; the adapter from a
        // previous result stays attached but hidden.
        if (entity == null || entity.infoList == null || entity.infoList!!.isEmpty()) {
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_EMPTY)
            return
        }

        requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)

        // A new adapter is made per result instead of clearing the old one.
        adapter = TopSellingAdapter(null)
        adapter?.setOnItemClick(this)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setAdapter(adapter!!)
        addInfos(entity.infoList)
        val sizeTop3: Int = entity.infoList?.size ?: 0
        if (sizeTop3<=0) return
        // Three or fewer entries are shown as a plain vertical list.
        if (sizeTop3 <= 3) {
            requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).layoutManager =
                LinearLayoutManager(context)
            return
        }
        val layoutManager = GridLayoutManager(context, 3)
        // With more than three entries the grid has three columns: positions 0 to 2 take one span
        // each and sit side by side as the top three, and every later position takes all three
        // spans. For example, 5 entries give one row with entries 0, 1 and 2, then entry 3 and
        // entry 4 on rows of their own.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position > 2) 3 else 1
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).layoutManager = layoutManager
    }

    /**
     * Before any data has loaded the full failure view is shown; after that the list stays in
     * place, or the empty view is shown if the adapter holds no items. The snackbar is shown in
     * every case.
     */
    override fun onRefreshFailure(errorMsg: String) {
        if (!dataLoaded) {
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_FAILURE)
        } else if (adapter?.data.isNullOrEmpty()) {
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_EMPTY)
        } else {
            requireView().findViewById<MultiStateLayout>(R.id.msv).setState(MultiStateLayout.STATE_CONTENT)
        }
        requireView().findViewById<CoordinatorLayout>(R.id.cl).showSnackBar(getString(R.string.text_net_error))
    }

    override fun onMoreStart() {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setLoading()
    }

    /**
     * Load-more pages are appended to the current adapter; a null list appends nothing, but the
     * list still goes back to idle.
     */
    override fun onMoreSuccess(entity: TopSelling?, haveNext: Boolean?) {
        addMoreInfo(entity?.infoList)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setIdle()
        if (haveNext != null) {
            requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setLoadMoreEnable(haveNext)
        }
    }

    private fun addMoreInfo(infoList: List<TopSellingInfo>?) {
        addInfos(infoList)
    }

    /**
     * Does nothing while no adapter exists yet.
     */
    private fun addInfos(infoList: List<TopSellingInfo>?) {
        if (infoList != null) {
            adapter?.addMore(infoList)
        }
    }

    /**
     * Marks the load-more footer as failed, leaving the items already loaded in place.
     */
    override fun onMoreFailure(errorMsg: String) {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.lrv).setFailure()
        requireView().findViewById<CoordinatorLayout>(R.id.cl).showSnackBar(getString(R.string.text_net_error))
    }

    /**
     * Only the first three positions are tracked, each with its own event name; every position
     * opens the series detail page. A null data item is tracked but navigates nowhere.
     */
    override fun onItemClick(pos: Int, data: TopSellingInfo?) {
        when (pos) {
            0 -> trackAppClickWithContent("HotList_top1", data?.pName)
            1 -> trackAppClickWithContent("HotList_top2", data?.pName)
            2 -> trackAppClickWithContent("HotList_top3", data?.pName)
        }
        data?.run {
            toCarSeriesInfo(
                context,
                pserid.toLong(),
                pName
            )
        }
    }

    /**
     * The index is stored and the label updated even when it falls outside levelList; in that case
     * presenter.level keeps its previous value but a reload still runs.
     */
    override fun onLevelSelect(content: String, dataIndex: Int) {
        mFilterLevelIndex = dataIndex
        requireView().findViewById<DrawableTextView>(R.id.tv_level).text = content
        dismissLevelPopup()
        if (levelList.size > dataIndex) {
            presenter.level = levelList[dataIndex].id
        }
        presenter.load(this)
    }

    /**
     * The chosen text becomes both the label and the presenter's dateTime before the reload.
     */
    override fun onDateSelect(content: String, dataIndex: Int) {
        mFilterDateText = content
        requireView().findViewById<DrawableTextView>(R.id.tv_date).text = content
        dismissDatePopup()
        presenter.dateTime = mFilterDateText
        presenter.load(this)
    }

    /**
     * Builds levelList from three resource arrays read by position. The value array sets the
     * count, so the id and image arrays must be at least as long, or reading them throws.
     */
    private fun initLevelData() {
        val ids: IntArray =
            sGetApplicationContext().resources.getIntArray(R.array.texts_car_level_code_1)
        val strsLevelValue: Array<String> =
            sGetApplicationContext().resources.getStringArray(R.array.texts_car_level_value_1)
        val typedArray: TypedArray =
            sGetApplicationContext().resources.obtainTypedArray(R.array.texts_car_level_value_1_image)
        val images = IntArray(typedArray.length())
        for (i in images.indices) {
            images[i] = typedArray.getResourceId(i, 0)
        }
        // Recycled only after every resource id has been copied into images, because a TypedArray
        // must not be read after recycle.
        typedArray.recycle()
        // Cleared so that calling this again does not add the levels twice.
        levelList.clear()
        for (i in strsLevelValue.indices) {
            val levelBean = CarCondition()
            levelBean.value = strsLevelValue[i]
            levelBean.id = ids[i]
            levelBean.imageId = images[i]
            levelBean.type = 2
            levelBean.index = i
            levelList.add(levelBean)
        }
        // The first level is shown as the initial label, which matches mFilterLevelIndex starting
        // at 0.
        if (levelList.size > 0) {
            requireView().findViewById<DrawableTextView>(R.id.tv_level).text = levelList[0].value
        }
    }

    /**
     * Dismisses only when shown, so callers can use it without checking first, and it resets the
     * arrow in the same step.
     */
    private fun dismissDatePopup() {
        if (requireView().findViewById<PopupView>(R.id.pv_data).isShowing()) {
            requireView().findViewById<PopupView>(R.id.pv_data).dismiss()
            setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_date), false)
        }
    }

    private fun dismissLevelPopup() {
        if (requireView().findViewById<PopupView>(R.id.pv_level).isShowing()) {
            requireView().findViewById<PopupView>(R.id.pv_level).dismiss()
            setArrowIcon(requireView().findViewById<DrawableTextView>(R.id.tv_level), false)
        }
    }

    private fun setArrowIcon(textView: DrawableTextView, isSelected: Boolean) {
        val drawable: Drawable = getArrowDrawable(isSelected)
        textView.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Up arrow while a popup is open, down arrow otherwise.
     */
    private fun getArrowDrawable(isSelected: Boolean): Drawable {
        var drawable: Drawable = resources.getDrawable(
            if (isSelected) R.drawable.icon_arrow_up_blue else R.drawable.icon_arrow_down_black
        )
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
        // would have no size and would not be drawn.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Opens this fragment inside FindCarsTopActivity, identified by its class name and given
         * an empty argument bundle.
         */
        fun open(helper: ContextHelper) {
            val args = Bundle()
            val className: String = TopSellingFragment::class.java.name
            FindCarsTopActivity.open(helper, className, args, 1)
        }
    }
}

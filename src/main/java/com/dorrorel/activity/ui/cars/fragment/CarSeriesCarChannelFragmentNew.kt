/*
 * Shows a car series as a RecyclerView list with tab headers that stick above it. setData must
 * store the CarSeriesInfo before the view is created, because populateContent reads it once in
 * onViewCreated and does nothing when it is null. For each sticky group the adapter reports, a
 * header made of a ViewPager and a SmartTabLayout is inflated into mTopContainer and tagged with
 * its group index. As the list scrolls, OnScrollListener slides the container up under the next
 * sticky row and calls updateStickyHeader, which finds the nearest tab row above a position and
 * brings that group's header to the front. mNeedListen pauses this tracking while TabClickListener
 * scrolls the list.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.adapter.CarSeriesCarChannelAdapterNew
import com.dorrorel.activity.ui.cars.presenter.CarSeriesCarChannelPresenterNew
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.db.data.CarContrast
import com.dorrorel.data.entity.CarSeriesInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CarSeriesCarChannelPresenterNew::class)
class CarSeriesCarChannelFragmentNew : BaseFragment<CarSeriesCarChannelPresenterNew>(), UseCarHomeFragment.UserCarListener {

    private val mMsv: MultiStateLayout by bindView(R.id.msv)
    internal val mRv: RecyclerView by bindView(R.id.rv)
    internal var mAdapter: CarSeriesCarChannelAdapterNew? = null
    private var contrastList: List<CarContrast>? = null
    private var carSeriesInfo: CarSeriesInfo? = null
    private var carListListener: CarSeriesCarsFragment.CarListListener? = null

    /**
     * Top of the sticky row seen in the previous scroll callback; comparing the current top
     * against it tells whether that row is moving down or up as it nears the top.
     */
    var transInfoViewTop: Int = 0

    private val mTopContainer: FrameLayout by bindView(com.dorrorel.activity.R.id.top_container)

    /**
     * Starts at -1 so the first scroll callback always differs from it and resolves a header.
     */
    var mFirstVisiblePosition: Int = -1
    /**
     * Group index of the header currently in front; -1 means none yet, and updateStickyHeader
     * returns early while the group is unchanged.
     */
    var mStickyGroupIndex: Int = -1

    //切换Tab悬基到position
    var mNeedListen: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return setContentView(inflater.inflate(com.dorrorel.activity.R.layout.fragment_car_series_car_channel_n, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateContent()
    }

    private fun populateContent() {
        carSeriesInfo?.let {
            mRv.layoutManager = LinearLayoutManager(context)
            mAdapter = CarSeriesCarChannelAdapterNew()
            contrastList?.takeIf { it.isNotEmpty() }?.let {
                mAdapter?.setContrastList(it)
            }
            val seriesInfo = it.seriesInfo
            // A null or empty list shows the empty state and leaves the RecyclerView without an
            // adapter.
            if (seriesInfo == null || seriesInfo.isEmpty()) {
                mMsv.state = MultiStateLayout.STATE_EMPTY
            } else {
                val carSeriesInfoBean = seriesInfo[0]
                // The top container is hidden when the first entry is not main car model data.
                if (!carSeriesInfoBean.isMainCarModelData) mTopContainer.visibility = View.GONE
                mAdapter?.initItems(seriesInfo,
                        it.recommendCarSeries, it.adInfo, it.useCarList, it.loanItem)
                mRv.adapter = mAdapter
            }

            // One header per entry in MSuctionTopObjectList, added in list order, so the child at
            // index i of mTopContainer is the header for group index i.
            mAdapter?.let { adapter ->
                adapter.MSuctionTopObjectList?.let { list ->
                    (0 until list.size)
                            .map { list.get(it) }
                            .forEachIndexed { groupIndex, tabInfo ->
                                val inflater = LayoutInflater.from(context)
                                val inflate = inflater.inflate(com.dorrorel.activity.R.layout.layout_sticky_header_view, mTopContainer, false)
                                val vp = inflate.findViewById(com.dorrorel.activity.R.id.suction_top_vp) as NoneSwipeViewPager
                                val stl = inflate.findViewById(com.dorrorel.activity.R.id.suction_top_stl) as SmartTabLayout
                                vp.adapter = CarSeriesCarChannelAdapterNew.CategoryTabAdapter(tabInfo?.carTabInfo)
                                // Restores the group's selected tab, falling back to the first
                                // tab.
                                vp.currentItem = tabInfo?.selectPosition ?: 0
                                stl.setCustomTabView(TabViewProvider(inflater))
                                stl.setOnTabClickListener(TabClickListener(tabInfo, this))
                                stl.setViewPager(vp)
                                // updateStickyHeader compares this tag with a group index to pick
                                // the header to show.
                                inflate.tag = groupIndex
                                mTopContainer.addView(inflate)
                            }
                }
            }

            // The scroll listener is attached only when carSeriesInfo was set.
            mRv.addOnScrollListener(OnScrollListener())

            carListListener?.let { mAdapter?.setOnItemClick(it) }
        }
    }

    /**
     * Scans backwards from start to the nearest CarModelTabInfo row; for example, start 7 with a
     * tab row at 4 takes row 4's groupIndex. If that group has no tabs the container is hidden,
     * otherwise the child tagged with the group index is shown and brought to the front.
     */
    private fun updateStickyHeader(start: Int) {
        var groupIndex = -1
        for (position in start downTo 0) {
            val item = mAdapter?.getItem(position)
            if (item is CarSeriesCarChannelAdapterNew.CarModelTabInfo) {
                groupIndex = item.groupIndex
                break
            }
        }

        if (mStickyGroupIndex == groupIndex) return

        val title = mAdapter?.MSuctionTopObjectList?.get(groupIndex)
        if (title?.carTabInfo.isNullOrEmpty())
            mTopContainer.visibility = View.GONE
        else{
            for (i in 0 until mTopContainer.childCount) {
                if (title?.groupIndex == mTopContainer.getChildAt(i).tag) {
                    mTopContainer.visibility = View.VISIBLE
                    mTopContainer.getChildAt(i).bringToFront()
                    break
                }
            }
        }

        this.mStickyGroupIndex = groupIndex
    }

    /**
     * Only stores the values; they take effect when onViewCreated runs populateContent, so calling
     * this afterwards does not rebuild the list.
     */
    fun setData(data: CarSeriesInfo?, listener: CarSeriesCarsFragment.CarListListener?, contrastList: List<CarContrast>?) {
        this.carListListener = listener
        this.contrastList = contrastList
        this.carSeriesInfo = data
    }

    /**
     * Also hands the listener to an adapter that already exists.
     */
    fun setListener(listener: CarSeriesCarsFragment.CarListListener) {
        this.carListListener = listener
        mAdapter?.setOnItemClick(listener)
    }


    /**
     * Kept for a later populateContent and pushed to any live adapter with a full refresh.
     */
    fun setContrastList(data: List<CarContrast>) {
        this.contrastList = data
        mAdapter?.setContrastList(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun getContainer(): RecyclerView {
        return mRv
    }

    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Skipped while TabClickListener is scrolling the list itself.
            if (!mNeedListen) return
            val manager = mRv.layoutManager as LinearLayoutManager
            val position = manager.findFirstVisibleItemPosition()
            // Probes the row just below the container's bottom edge, centred horizontally, which
            // is the row about to push under the header.
            val view = recyclerView?.findChildViewUnder((mTopContainer.measuredWidth / 2).toFloat(), (mTopContainer.measuredHeight + 1).toFloat())

            if (view != null) {
                // Untagged rows leave the header unmoved.
                if (view.tag == null) {
                    mTopContainer.translationY = 0f
                } else {
                    val tag = view.tag as Int
                    // Negative while the sticky row overlaps the container: with a 100px container
                    // and the row's top at 60, the header is shifted up by 40px.
                    val dealtY = view.top - mTopContainer.measuredHeight
                    if (tag == CarSeriesCarChannelAdapterNew.HAS_STICKY_VIEW) {
                        if (view.top > 0) {
                            mTopContainer.translationY = dealtY.toFloat()
                            // Within 10px of the top the header is switched. If the top grew since
                            // the last callback, the row is moving down and the group found from
                            // position applies; otherwise the row at position + 1 is taking over.
                            if (view.top < 10) {
                                if (view.top > transInfoViewTop) {
                                    updateStickyHeader(position)
                                } else {
                                    updateStickyHeader(position + 1)
                                }
                            }
                            transInfoViewTop = view.top
                        } else {
                            mTopContainer.translationY = 0f
                        }
                    } else if (tag == CarSeriesCarChannelAdapterNew.NONE_STICKY_VIEW) {
                        mTopContainer.translationY = 0f
                    }
                }
            }

            // Any change in the first visible row re-resolves the header from that row, then
            // records the row.
            if (position != mFirstVisiblePosition) {
                if (position > mFirstVisiblePosition) {
                    updateStickyHeader(position)
                } else if (position < mFirstVisiblePosition) {
                    updateStickyHeader(position)
                }
                mFirstVisiblePosition = position
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

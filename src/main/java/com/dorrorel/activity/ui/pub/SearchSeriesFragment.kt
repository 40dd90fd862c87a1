/*
 * Shows paged series search results in a RecyclerView, driven by SearchSeriesPresenter. onCreate
 * passes the fragment arguments to the presenter. onSupportVisible starts the first load while
 * presenter.isInit is false. The presenter then reports back through the onRefresh and onMore
 * callbacks, which swap placeholder views and add pages. updateContent stores a new query and
 * clears isInit, so the next visibility or search click reloads. Change info from each refresh is
 * cached and passed to a parent fragment that implements SearchChangeInfoInterface, and it is sent
 * again on each later visibility.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment
import com.dorrorel.activity.ui.pub.adapter.SearchSeriesAdapter
import com.dorrorel.activity.ui.pub.interactor.SearchNewInteractor
import com.dorrorel.activity.ui.pub.presenter.SearchSeriesPresenter
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.cars.activity.carsDetailFragmentOpen
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.SearchChangeInfo
import com.dorrorel.data.entity.SearchSeries
import com.dorrorel.data.entity.SearchSeriesEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import kotlinx.android.synthetic.main.fragment_layout_search_series.*
import nucleus5.factory.RequiresPresenter

/**
 * 搜索车款
 */
@RequiresPresenter(SearchSeriesPresenter::class)
class SearchSeriesFragment : BaseFragment<SearchSeriesPresenter>(), SearchNewInteractor<SearchSeries>,
        SearchResultInterface {
    /**
     * The placeholder views are built lazily because mRv, from the synthetic view binding, exists
     * only after the view is created. Nothing here may be read before onViewCreated.
     */
    private val mPlaceHolders: PlaceHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading,
                R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }

    private val mLoadingView: View by lazy { mPlaceHolders.getLoadingView(context, mRv) }

    private val mEmptyView: View by lazy { mPlaceHolders.getEmptyView(context, mRv) }

    /**
     * Tapping the failure placeholder retries the full first-page load, not loadMore.
     */
    private val mErrorView: View by lazy {
        mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.load(this@SearchSeriesFragment)
            }
        })
    }

    private val adapter: SearchSeriesAdapter = SearchSeriesAdapter()

    /**
     * Holds the last change info received, so it can be sent to the parent again each time this
     * fragment becomes visible.
     */
    private var changeInfo:SearchChangeInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, the defaults are an empty query, city 0 and change flag 1. When
        // arguments exists without changeErrorKey, getInt returns 0, so the 1 is not used.
        val string = arguments?.getString(contentKey) ?: ""
        val l = arguments?.getLong(cityIdKey) ?: 0L
        val isChange = arguments?.getInt(changeErrorKey) ?: 1
        presenter.init(string,l,isChange)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_layout_search_series, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // A load starts only while presenter.isInit is false. updateContent clears it, so a
        // changed query reloads here.
        if (!presenter.isInit) presenter.load(this)

        changeInfo?.let { notifyChangeInfo(it) }
    }

    override fun onRefreshStart() {
        // Clearing the data makes the adapter show its empty view, so the loading placeholder
        // appears over an empty list.
        adapter.setNewData(null)
        adapter.emptyView = mLoadingView
    }

    override fun onRefreshSuccess(data: SearchSeries, hasMore: Boolean) {
        // 标记恢复曝光
        ExposureTools.getInstance().setRefresh()
        adapter.setNewData(data.seriesInfo)
        mRv.setLoadMoreEnable(hasMore)
        // An empty result replaces the loading placeholder with the empty one. With data present,
        // the empty view is not displayed.
        if (data.seriesInfo.isEmpty()) {
            adapter.emptyView = mEmptyView
        }
        // 通知车系改错等提示信息
        notifyChangeInfo(data.changeInfo)
    }

    /**
     * 刷新提示信息
     */
    private fun notifyChangeInfo(changeInfo: SearchChangeInfo) {
        this.changeInfo = changeInfo
        val parentFragment = parentFragment
        if (parentFragment is SearchChangeInfoInterface) {
            parentFragment.setChangeInfo(changeInfo)
        }
    }

    override fun onRefreshFailure(msg: String) {
        // The error placeholder replaces the loading one. Its click handler calls presenter.load
        // again.
        adapter.emptyView = mErrorView
        UIUtils.showFailSnackBar(mCl, msg)
    }

    override fun onMoreStart() {
        mRv.setLoading()
    }

    override fun onMoreSuccess(data: SearchSeries, hasMore: Boolean) {
        adapter.addData(data.seriesInfo)
        // setIdle resets the footer from the loading state set in onMoreStart. The footer is then
        // enabled only if more pages remain.
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun onMoreFailure(msg: String) {
        mRv.setFailure()
        UIUtils.showFailSnackBar(mCl, msg)
    }

    /**
     * Only stores the query. Loading waits for onSearchClicked or the next onSupportVisible,
     * because isInit is now false.
     */
    override fun updateContent(content: String?, isChangeError: Int) {
        presenter.setContent(content?:"", isChangeError)
        presenter.isInit = false
    }

    override fun onSearchClicked() {
        presenter.load(this)
    }

    private fun setup() {
        mRv.layoutManager = LinearLayoutManager(context)
        mRv.adapter = adapter
        mRv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(this@SearchSeriesFragment)
            }
        })
        mRv.addOnScrollListener(object : XbbVideoListScrollListener(mRv.layoutManager, this) {})

        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? SearchSeriesEntity)?.let {
                when (view.id) {
                    com.dorrorel.bbs.R.id.rl_content -> {// 进入车系详情
                        context.toCarSeriesInfo(it.seriesId, it.seriesName)
                    }

                    com.dorrorel.bbs.R.id.rl_sdv -> {// 进入车型图库
                        // A VR series with an empty vrLink falls back to the image gallery, the
                        // same as a non-VR series.
                        if (it.isSeriesVR) {
                            if (it.vrLink.isNotEmpty()) {
                                trackAppClick("searchResult_carVR")
                                VrWebViewFragment.open(this@SearchSeriesFragment, it.vrLink, it.seriesId.toString())
                            } else {
                                CarImageSummaryFragment.open(this@SearchSeriesFragment, it.seriesId, it.seriesName)
                            }
                        } else {
                            CarImageSummaryFragment.open(this@SearchSeriesFragment, it.seriesId, it.seriesName)
                        }
                    }

                    com.dorrorel.bbs.R.id.tv_series_whole -> {// 进入车款详情
                        carsDetailFragmentOpen(this@SearchSeriesFragment, it.seriesId, it.seriesName)
                    }

                    // Opens the VR page directly from vrLink and records the same event name as
                    // the image-area VR path.
                    com.dorrorel.bbs.R.id.tv_vr -> {// 进入VR页面
                        trackAppClick("searchResult_carVR")
                        VrWebViewFragment.open(this@SearchSeriesFragment, it.vrLink, it.seriesId.toString())
                    }
                }
                // 车款按车系统计参数
                trackFeedClick(view, 1, position, it.seriesId)
            }
        }
    }
}

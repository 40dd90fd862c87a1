/*
 * Shows motorcycle search results in a paged list that the attached presenter fills. The search
 * text goes from the fragment arguments to the presenter in onCreate. The first refresh runs when
 * the fragment becomes visible while presenter.isInit is false, and updateContent clears that flag
 * so the next visibility reloads. Presenter callbacks either swap the adapter's empty view between
 * loading, empty and failure placeholders or hand data to the adapter, and set the list's
 * load-more state from hasMore.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.ui.pub.adapter.SearchMotoResultAdapter
import com.dorrorel.activity.ui.pub.interactor.SearchMotoResultInteractor
import com.dorrorel.activity.ui.pub.presenter.SearchMotoResultPresenter
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.SearchMotoCarListResp
import com.dorrorel.data.entity.SearchMotoResultResp
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SearchMotoResultPresenter::class)
class SearchMotoResultFragment : BaseFragment<SearchMotoResultPresenter>(), SearchMotoResultAdapter.OnMotoClickListener, SearchMotoResultInteractor, SearchResultInterface {
    // Blocks repeated item clicks until the fragment becomes visible again
    private var itemClickLocked: Boolean = false
    private val adapter = SearchMotoResultAdapter(null, this)

    /**
     * The placeholder helper and its three views are built on first use, so each view is created
     * once and reused by every setEmptyView call.
     */
    private val placeHoldersLazy = lazy {
        PlaceHolders(
            R.layout.basicui_layout_loading,
            R.layout.layout_empty,
            R.layout.basicui_layout_failure
        )
    }
    /**
     * First access needs context and recyclerView, so these views may only be touched after the
     * layout has been inflated.
     */
    private val loadingViewLazy = lazy { placeHolders.getLoadingView(context, recyclerView) }
    private val emptyViewLazy = lazy { placeHolders.getEmptyView(context, recyclerView) }
    /**
     * Tapping the failure placeholder swaps in the loading view before refreshing, which is the
     * same sequence onSearchClicked uses.
     */
    private val failureViewLazy = lazy {
        placeHolders.getErrorView(context, recyclerView, object : PlaceHoldersListener{
            override fun onPlaceHolderClicked(view: View) {
                adapter.setEmptyView(loadingView)
                presenter.refresh()
            }
        })
    }
    private val placeHolders: PlaceHolders by placeHoldersLazy
    private val loadingView by loadingViewLazy
    private val emptyView by emptyViewLazy
    private val failureView by failureViewLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the presenter's search content is never set here.
        arguments?.let {
            val content: String? = it.getString(KEY_CONTENT)
            presenter.setSearchContent(content)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_search_moto_result, inflater, container)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        itemClickLocked = false
        // This runs on the first visibility or after updateContent cleared the flag, and it shows
        // the loading placeholder until a refresh callback replaces it.
        if (!presenter.isInit){
            adapter.setEmptyView(loadingView)
            presenter.refresh()
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.more()
            }
        })
        recyclerView.addOnScrollListener(object : XbbVideoListScrollListener(recyclerView.layoutManager, this@SearchMotoResultFragment){
        })

    }

    /**
     * Null data leaves the loading placeholder in place. The exposure reset runs before the list
     * check, so it happens even when the result is empty.
     */
    override fun onRefreshSuccess(data: SearchMotoResultResp?) {
        if (data != null){
            ExposureTools.getInstance().setRefresh()
            val carList = data.carList
            if (carList == null || carList.isEmpty()){
                adapter.setEmptyView(emptyView)
            }else{
                adapter.setData(data)
                // The list is marked idle first, and then load-more is enabled only when hasMore
                // is true, so the last page stops further paging.
                recyclerView.setIdle()
                recyclerView.setLoadMoreEnable(data.hasMore())
            }
        }
    }
    /**
     * The failure placeholder replaces the current empty view, and its click handler retries.
     */
    override fun onRefreshFailure(msg: String) {
        coordinatorLayout.showSnackBar(msg)
        adapter.setEmptyView(failureView)
    }

    /**
     * Null data changes neither the adapter nor the list state.
     */
    override fun onMoreSuccess(data: SearchMotoResultResp?) {
        if (data != null){
            adapter.addMore(data)
            recyclerView.setIdle()
            recyclerView.setLoadMoreEnable(data.hasMore())
        }
    }

    /**
     * The adapter is left untouched, so items loaded so far stay visible, and only the list's
     * paging state is marked failed.
     */
    override fun onMoreFailure(msg: String) {
        coordinatorLayout.showSnackBar(msg)
        recyclerView.setFailure()
    }

    /**
     * The lock is set before opening the detail screen, so a second tap is ignored until
     * onSupportVisible clears it. For example, a double tap opens MotoInfoFragment only once.
     */
    override fun onItemClick(data: SearchMotoCarListResp) {
        if (itemClickLocked){
            return
        }
        itemClickLocked = true
        MotoInfoFragment.open(this, data.carId)
    }

    /**
     * Null content becomes an empty string. Clearing isInit defers the reload to the next
     * onSupportVisible instead of refreshing now.
     */
    override fun updateContent(content: String?, isChangeError: Int) {
        presenter.setContent(content?:"", isChangeError)
        presenter.isInit = false
    }

    /**
     * Unlike updateContent, this reloads at once.
     */
    override fun onSearchClicked() {
        adapter.setEmptyView(loadingView)
        presenter.refresh()
    }

    /**
     * The view ids come from com.dorrorel.bbs.R, not from this module's R.
     */
    private val recyclerView: LoadMoreRecyclerView by bindView(com.dorrorel.bbs.R.id.rv)
    private val coordinatorLayout: CoordinatorLayout by bindView(com.dorrorel.bbs.R.id.cl)

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        const val KEY_CONTENT = "content"

        /**
         * The content is stored under KEY_CONTENT, which onCreate reads back into the presenter.
         */
        fun newInstance(content: String): SearchMotoResultFragment{
            val fragment = SearchMotoResultFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CONTENT, content)
            fragment.arguments = bundle
            return fragment
        }
    }
}

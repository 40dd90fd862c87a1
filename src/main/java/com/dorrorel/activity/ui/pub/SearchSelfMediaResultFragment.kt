/*
 * Shows search results for self-media content in a RecyclerView inside a multi-state layout. A
 * nucleus presenter gets the query and a change-error flag from the fragment arguments or from
 * updateContent. It loads lazily on first visibility and answers through the refresh and load-more
 * callbacks, which switch the layout state and fill or extend the adapter. Change info from a
 * successful refresh is kept in changeInfo and handed to the parent fragment when it arrives and
 * again on each visibility. Becoming visible registers the network receiver and schedules a muted
 * auto-play check; becoming invisible unregisters it and releases all videos.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.adapter.SearchSelfMediaResultAdapter
import com.dorrorel.activity.ui.pub.presenter.SearchSelfMediaResultPresenter
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.SearchChangeInfo
import com.dorrorel.data.entity.SearchSelfMediaResult
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

import kotlinx.android.synthetic.main.fragment_search_self_media_result.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SearchSelfMediaResultPresenter::class)
class SearchSelfMediaResultFragment : BaseFragment<SearchSelfMediaResultPresenter>(), SearchResultInterface,
        BaseFeedListener<BaseFeedEntity>, ILoadMoreListener,
        LoadMoreInteractor<SearchSelfMediaResult> {

    companion object {
        private const val contentKey = "key_content"
        private const val changeErrorKey = "key_change_error"

        /**
         * A null content is stored as is and read back as an empty string in onCreate.
         */
        fun newInstance(content: String?, isChangeError: Int): SearchSelfMediaResultFragment {
            val fragment = SearchSelfMediaResultFragment()
            val bundle = Bundle()
            bundle.putString(contentKey, content)
            bundle.putInt(changeErrorKey, isChangeError)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter = SearchSelfMediaResultAdapter()

    override fun onCacheSuccess(result: SearchSelfMediaResult?, hasMore: Boolean?) {
    }

    /**
     * The presenter is initialised before any view exists, so the first load in onSupportVisible
     * already has its query. Missing arguments fall back to an empty query and a flag of 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = arguments?.getString(contentKey) ?: ""
        presenter.init(content, arguments?.getInt(changeErrorKey) ?: 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.fragment_search_self_media_result, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    /**
     * Loads only while the presenter is not initialised, so returning to the page does not refetch
     * unless updateContent reset the flag. Stored change info is re-sent each time, so the parent
     * again gets this page's info when it becomes visible.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!presenter.isInit)
            presenter.load(this)
        changeInfo?.let {
            dispatchChangeInfo(it)
        }
        resumePlayback()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        pausePlayback()
    }

    /**
     * Clearing isInit after init makes the new query load on the next onSupportVisible or
     * onSearchClicked rather than immediately.
     */
    override fun updateContent(content: String?, isChangeError: Int) {
        presenter.init(content ?: "", isChangeError)
        presenter.isInit = false
    }

    override fun onSearchClicked(){
        presenter.load(this)
    }

    /**
     * Set by dispatchChangeInfo, which onRefreshSuccess calls only for a non-empty list; null
     * until then.
     */
    private var changeInfo: SearchChangeInfo? = null
    /**
     * Must run after the view exists, since mRv and layout_failure are synthetic view references.
     */
    private fun initRecyclerView() {
        allowBack(false)
        with(mRv) {
            // Load-more stays off until a refresh reports hasMore.
            setLoadMoreEnable(false)
            setListener(this@SearchSelfMediaResultFragment)
            layoutManager = LinearLayoutManager(context)
            // The fragment's adapter is qualified because inside with(mRv) a bare adapter resolves
            // to the RecyclerView's own property.
            this@SearchSelfMediaResultFragment.adapter.setCommonLister(this@SearchSelfMediaResultFragment)
            this.adapter = this@SearchSelfMediaResultFragment.adapter
            scrollListener = XbbVideoListScrollListener(mRv.layoutManager, this@SearchSelfMediaResultFragment)
            scrollListener?.setTopPadding(97)
            addOnScrollListener(scrollListener)
            // Created here so that registerNetReceiver builds a new one only if this is still
            // null.
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, mRv.layoutManager, mRv)
        }
        // Tapping the failure layout retries the full load.
        layout_failure.setOnClickListener {
            presenter.load(this)
        }
    }

    private var scrollListener: XbbVideoListScrollListener? = null
    /**
     * Reads the item from the adapter by position and ignores the data argument. Items with no
     * type, or with a type other than 17 or 19, do nothing. After navigating, the row is rebound
     * only when FootprintManager.put returns true. The click is then tracked with a source value
     * that differs per branch: 1 or 6.
     */
    override fun onItemClick(recyclerAdapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        val item = adapter.getItem(position)
        item?.type?.let {
            when (it) {

                17 -> {
                    toSelfMediaDetail(this, item.id)
                    if (FootprintManager.put(it, item.id))
                        adapter.notifyItemChanged(position)
                    trackFeedClick(itemView, 1, position, item.id, item.type)
                }
                19 -> {
                    toVideoDetail(this, item.id, item.type, false)
                    if (FootprintManager.put(it, item.id))
                        adapter.notifyItemChanged(position)
                    trackFeedClick(itemView, 6, position, item.id, item.type)
                }
            }
        }

    }

    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null
    /**
     * Type 27 picks a destination from the entity's own type: 4 opens XTVInfoVideoListFragment, 2
     * opens XbbVideoListFragment, and any other type goes to toSelfMediaVideo. Type 18 opens the
     * user's home page, passing uid as a string. Null data is ignored.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        data?.let {
            when (type) {
                27 -> {
                    if (it.type == 4) {
                        XTVInfoVideoListFragment.open(this, it.id)
                    } else if (it.type == 2) {
                        XbbVideoListFragment.open(this, it.id)
                    } else {
                        toSelfMediaVideo(context, it.id)
                    }

                }
                18 -> HomePageFragment.open(this,it.uid.toString(),it.userName)
            }
        }

    }

    private fun resumePlayback() {
        registerNetReceiver()
        scheduleAutoPlayScroll()
    }

    /**
     * Releases every video through the player utility, not only the ones in this list.
     */
    private fun pausePlayback() {
        unregisterNetReceiver()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    private fun registerNetReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, mRv.layoutManager, mRv)
        }
        netStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        netStateReceiver?.unregister(context)
    }

    /**
     * Mutes the player, then after 2000 ms passes the scroll listener an idle state as if
     * scrolling had just stopped. This runs the listener's idle handling without a user scroll. It
     * is skipped if the view or its adapter is gone by then.
     */
    private fun scheduleAutoPlayScroll() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                if (scrollListener != null && mRv != null && mRv.adapter != null && scrollListener != null) {
                    scrollListener?.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 2000)
    }

    override fun onLoadMore() = presenter.loadMore()

    override fun onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING)
    }

    /**
     * Resets exposure tracking, then shows content only for a non-empty list. A null result or an
     * empty list shows the empty state and leaves changeInfo and load-more as they were. A null
     * hasMore counts as false, so load-more is turned off.
     */
    override fun onRefreshSuccess(result: SearchSelfMediaResult?, hasMore: Boolean?) {
        ExposureTools.getInstance().setRefresh()
        if (result != null && result.selfMediaList?.isNotEmpty() == true) {
            mMsv.state = MultiStateLayout.STATE_CONTENT
            adapter.setNewData(result.selfMediaList)
            dispatchChangeInfo(result.changeInfo)
            mRv.setIdle()
            mRv.setLoadMoreEnable(hasMore ?: false)
        } else
            mMsv.setState(MultiStateLayout.STATE_EMPTY)
    }

    override fun onRefreshFailure(errorMsg: String) {
        mMsv.setState(MultiStateLayout.STATE_FAILURE)
        showSnackBar(mCl, errorMsg)
    }

    override fun onMoreStart() {
        mRv.setLoading()
    }

    /**
     * Appends only non-empty pages but always returns the list to idle. An empty last page with
     * hasMore false therefore just ends paging.
     */
    override fun onMoreSuccess(result: SearchSelfMediaResult?, hasMore: Boolean?) {
        if (result != null && result.selfMediaList?.isNotEmpty() == true) {
            adapter.addData(result.selfMediaList)
        }
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore ?: false)
    }

    /**
     * Only the list footer shows failure; the loaded items and the content state stay.
     */
    override fun onMoreFailure(errorMsg: String) {
        mRv.setFailure()
        showSnackBar(mCl, errorMsg)
    }

    /**
     * Forwarded only when the parent fragment implements SearchChangeInfoInterface. Otherwise it
     * is only kept for the next onSupportVisible.
     */
    private fun dispatchChangeInfo(changeInfo: SearchChangeInfo) {
        this.changeInfo = changeInfo
        val scii = parentFragment

        if (scii is SearchChangeInfoInterface) {
            scii.setChangeInfo(changeInfo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

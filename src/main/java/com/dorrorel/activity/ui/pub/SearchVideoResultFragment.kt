/*
 * Shows video search results in a paged list driven by a presenter. Arguments feed presenter.init
 * in onCreate, and each time the fragment becomes visible it loads if the presenter is not yet
 * initialised. The presenter answers through the refresh and load-more callbacks: refresh results
 * switch the multi-state layout between loading, failure, empty and content, while load-more
 * results append to the adapter and set the footer state of mRv. Change info from a refresh is
 * cached and pushed to the parent fragment, again on every return to view. Visibility pairs
 * registering a network receiver with removing it, and hiding releases all videos.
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
import com.dorrorel.activity.ui.pub.adapter.SearchVideoResultAdapter
import com.dorrorel.activity.ui.pub.interactor.SearchVideoClickListener
import com.dorrorel.activity.ui.pub.interactor.SearchVideoResultInteractor
import com.dorrorel.activity.ui.pub.presenter.SearchVideoResultPresenter
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.SearchChangeInfo
import com.dorrorel.data.entity.SearchVideoEntity
import com.dorrorel.data.entity.SearchVideoNew
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import kotlinx.android.synthetic.main.fragment_search_video_result.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(value = SearchVideoResultPresenter::class)
class SearchVideoResultFragment : BaseFragment<SearchVideoResultPresenter>(),
        SearchVideoResultInteractor, SearchResultInterface {

    /**
     * Created once in setupRecyclerView; the delayed task in scheduleScrollReset replays an idle
     * scroll state through it.
     */
    private var scrollListener: XbbVideoListScrollListener? = null
    /**
     * A new receiver is built on every visible cycle and unregistered when the fragment goes
     * invisible.
     */
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null
    /**
     * Last change info from a refresh, re-sent to the parent on each onSupportVisible; null until
     * a refresh succeeds.
     */
    private var changeInfo: SearchChangeInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 only applies when
        // arguments itself is null.
        presenter.init(arguments?.getString(contentKey)?:"", arguments?.getInt(changeErrorKey)?:1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_search_video_result, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Loading happens here rather than in onCreate, so content changed through updateContent
        // is fetched the next time the page is shown.
        if(!presenter.isInit){
            presenter.load(this)
        }
        changeInfo?.let {
            applyChangeInfo(it)
        }
        restoreVisibleState()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        pauseVisibleState()
    }

    override fun onMoreSuccess(data: SearchVideoNew?) {
        (data?.videos)?.let {
            // Runs only when data and its video list are both non-null; otherwise the footer state
            // of mRv is left as it was.
            mRv.setIdle()
            adapter.addMore(it)
        }
    }

    override fun onMoreFailure(message: String?) {
        mRv.setFailure()
        UIUtils.showFailSnackBar(mCl, message)
    }

    override fun onRefreshFailure(message: String?) {
        mMsv.state = MultiStateLayout.STATE_FAILURE
        UIUtils.showFailSnackBar(mCl, message)
    }

    override fun onRefreshSuccess(data: SearchVideoNew?) {
        ExposureTools.getInstance().setRefresh()
        showSearchResults(data)
        // This runs even when showSearchResults returned early, so a null data clears both the
        // cached change info and the parent's copy.
        applyChangeInfo(data?.changeInfo)
    }

    private fun applyChangeInfo(d: SearchChangeInfo?) {
        changeInfo = d
        // Only a parent implementing SearchChangeInfoInterface is told; with any other parent, or
        // none, the value is still cached.
        val scii = parentFragment as? SearchChangeInfoInterface
        scii?.setChangeInfo(d)
    }

    override fun onMoreFinal(isFinal: Boolean) {
        mRv.isLoadMoreEnable = isFinal
    }

    override fun onRefreshStart() {
        mMsv.state = MultiStateLayout.STATE_LOADING
    }



    override fun updateContent(content: String?,isChangeError: Int) {
        presenter.init(content?:"",isChangeError)
        // Clearing isInit makes the next onSupportVisible reload with the new content; no load
        // starts here.
        presenter.isInit = false
    }

    override fun onSearchClicked() {
        // Loads immediately with the current presenter state, whatever isInit holds.
        presenter.load(this)
    }

    private fun restoreVisibleState() {
        registerNetReceiver()
        scheduleScrollReset()
    }

    private fun pauseVisibleState() {
        unregisterNetReceiver()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    private fun registerNetReceiver() {
        netStateReceiver = XbbVideoNetStateChangeReceiver(context,mRv.layoutManager,mRv)
        netStateReceiver?.register(context)
    }

    private fun scheduleScrollReset() {
        NorraRelPlayerUtil.setVolume(0)
        // After a 1000 ms delay an idle scroll state is fed to scrollListener as if scrolling had
        // just stopped; the null checks cover the view or its adapter being gone by then.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                if (scrollListener != null && mRv != null && mRv.adapter != null) {
                    scrollListener?.onScrollStateChanged(mRv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 1000)
    }

    private fun unregisterNetReceiver() {
        netStateReceiver?.unregister(context)
    }

    private fun showSearchResults(svn: SearchVideoNew?) {
        // A null result or null list returns without touching mMsv, so the loading state set by
        // onRefreshStart stays.
        val videos = svn?.videos ?: return

        if (videos.size == 0) {
            mMsv.state = MultiStateLayout.STATE_EMPTY
        } else {
            // Refresh results go through update on a re-attached adapter, while onMoreSuccess
            // appends pages with addMore.
            mRv.adapter = adapter
            adapter.update(videos)
            mMsv.state = MultiStateLayout.STATE_CONTENT
        }
    }

    /**
     * Built when the fragment is constructed, so the same instance is reused across view
     * recreation and by every refresh and load-more.
     */
    private val adapter = SearchVideoResultAdapter()

    private fun setupRecyclerView() {
        allowBack(false)
        mRv.run {
            // Load more stays off until the presenter reports through onMoreFinal.
            isLoadMoreEnable = false
            layoutManager = LinearLayoutManager(context)
            setListener(object : EndlessRecyclerView.Listener {
                override fun onLoad() {
                    presenter.loadMore()
                }
            })

            // Inside mRv.run a bare adapter means the RecyclerView's own property, so the
            // fragment's adapter is reached through the qualified this and named a.
            this@SearchVideoResultFragment.adapter.also { a ->
                scrollListener = XbbVideoListScrollListener(mRv.layoutManager, this@SearchVideoResultFragment).also {
                    addOnScrollListener(it)
                }
                adapter = a
                scrollListener?.setTopPadding(97)
                a.setClickListener(object : SearchVideoClickListener {
                    override fun onVideoClick(data: SearchVideoEntity, position: Int) {
                        XTVInfoVideoListFragment.open(this@SearchVideoResultFragment, data.videoId)
                        // Both click paths record the video id in FootprintManager with the same
                        // category value, then rebind only the clicked row.
                        FootprintManager.put(4, data.videoId)
                        a.notifyItemChanged(position)
                    }

                    override fun onItemClick(data: SearchVideoEntity, position: Int) {
                        this@SearchVideoResultFragment.context.toVideoDetail(data.videoId, 4, false)
                        FootprintManager.put(4, data.videoId)
                        a.notifyItemChanged(position)
                    }
                })

            }
            // Tapping the failure layout reruns a full load, not a load-more.
            layout_failure.setOnClickListener { presenter.load(this@SearchVideoResultFragment) }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the weekly hot self-media list in a pull-to-refresh, load-more RecyclerView and auto-plays
 * muted videos in it. The presenter drives the data: initViews and onStart ask it to load, the
 * refresh and load-more listeners ask for reloads and further pages, and its results come back
 * through the LoadMoreInteractor callbacks. Those callbacks fill SelfMediaWeekHotAdapter and
 * switch between the list, the empty view and the error view. Video playback and a network-state
 * receiver start when the fragment becomes visible and stop when it becomes invisible, while row
 * clicks arrive through OnWeekHotClickListener and open profiles, videos or details.
 */
package com.dorrorel.comp.self.media.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaWeekHotAdapter
import com.dorrorel.comp.self.media.data.SelfMediaHotWeek
import com.dorrorel.comp.self.media.presenter.SelfMediaAweekHotPresenter
import com.dorrorel.comp.self.media.utils.VideoListScrollListener
import com.dorrorel.comp.self.media.utils.VideoNetStateChangeReceiver
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import kotlinx.android.synthetic.main.fragment_layout_self_weekhot.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaAweekHotPresenter::class)
class SelfMediaAweekHotFragment : AbsFragment<SelfMediaAweekHotPresenter>(), SelfMediaWeekHotAdapter.OnWeekHotClickListener, LoadMoreInteractor<SelfMediaHotWeek> {

    /**
     * The placeholders are built lazily because the empty and error views need context and rv, and
     * initViews first touches them only after the view exists.
     */
    private val mPlaceHolder by lazy { PlaceHolders(R.layout.basicui_layout_loading, R.layout.basicui_layout_empty, R.layout.basicui_layout_failure) }
    private val mEmptyView by lazy { mPlaceHolder.getEmptyView(context, rv) }
    /**
     * Tapping the error placeholder retries with the same load(false) call that pull-to-refresh
     * uses.
     */
    private val mErrorView by lazy { mPlaceHolder.getErrorView(context, rv, object : PlaceHoldersListener {
        override fun onPlaceHolderClicked(view: View) {
            presenter.load(false)
        }
    }) }
    /**
     * One scroll listener and one receiver are kept per fragment instance and reused across
     * visibility changes.
     */
    private var mVideoScrollListener: VideoListScrollListener? = null
    private var netStateReceiver: VideoNetStateChangeReceiver? = null
    /**
     * The row click callbacks check this flag, and it is cleared each time the fragment becomes
     * visible.
     */
    private var clickBlocked = false
    /**
     * Each time the fragment becomes visible, this registers the network receiver and schedules
     * auto-play.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        startVideo()
        clickBlocked = false
    }

    private var adapter: SelfMediaWeekHotAdapter? = null


    override fun onPortraitClick(uid: Long, name: String) {
        if (clickBlocked) return
         context?.personalPage(uid.toString(), name)
    }

    override fun onVideoDetailClick(view: View, data: BaseFeedEntity, pos: Int) {
        if (clickBlocked) return
        data.let {
            context?.toSelfMediaVideo(it.id)
            FootprintManager.put(19, data.id)
            // Re-binds only the clicked row after its footprint is stored.
            adapter?.notifyItemChanged(pos)
        }

    }

    override fun onHomePageClick(view: View, data: BaseFeedEntity, pos: Int) {
        if (clickBlocked) return
        // The user name needs data to be a SelfMediaEntity, and any other BaseFeedEntity makes the
        // cast throw.
        data.let {
            context?.personalPage((data.uid).toString(), (data as SelfMediaEntity).userName)
        }

    }

    override fun onVideoTitleClick(view: View, data: BaseFeedEntity, pos: Int) {
        if (clickBlocked) return
        data.let {
            context?.toVideoDetail(data.id, data.type, false)
            FootprintManager.put(19, data.id)
            adapter?.notifyItemChanged(pos)
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.fragment_layout_self_weekhot, inflater, container)

    /**
     * Looks up the item by position in the adapter's list, and does nothing when the list or the
     * item is null.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        this.adapter?.data?.get(position)?.let {
            view.trackFeedClick(1, position, false, it)
            toSelfMediaDetail(it.id)
            FootprintManager.put(17, it.id)
            this.adapter?.notifyItemChanged(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
    }


    private fun initViews() {
        if (context != null) {
            allowBack(true, AbsFragment.getItDrawable(context, R.drawable.ic_back_selector))
        }
        rv.layoutManager = LinearLayoutManager(context)
        // The adapter and scroll listener are created once per fragment instance, so a repeated
        // onViewCreated does not add a second scroll listener.
        if (adapter == null) {
            adapter = SelfMediaWeekHotAdapter(null)
            rv.adapter = adapter
            adapter?.setOnItemClickListener(this)
        }

        if (mVideoScrollListener == null) {
            mVideoScrollListener = VideoListScrollListener(rv.layoutManager, this, prl)
            rv.addOnScrollListener(mVideoScrollListener)
        }
        setTitle(getString(R.string.self_media_week_hot))

        // Both placeholders are registered with prl for scroll handling because they can stand in
        // for the list when it is empty or has failed.
        prl.registerViewForScroll(mEmptyView)
        prl.registerViewForScroll(mErrorView)

        prl.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.load(false)
            }
        })

        rv.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                // A pull refresh that is still running is cancelled before the next page is
                // requested, so the two loads do not run at the same time.
                if (prl.isRefresh)
                    presenter.cancelAll()
                presenter.next()
            }
        })

        presenter.load(true)

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        stopVideo()
    }


    fun startVideo() {
        registerNetReceiver()
        autoPlayDelayed()
    }

    /**
     * Creates the receiver on first use and registers it on every call, and unregisterNetReceiver
     * undoes this in stopVideo.
     */
    private fun registerNetReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = VideoNetStateChangeReceiver(context, rv.layoutManager, rv)
        }
        netStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        netStateReceiver?.unregister(context)
    }


    /**
     * Mutes the player, then after 2000 ms sends an idle scroll state to the scroll listener so it
     * handles the visible rows as if scrolling had just stopped. The check skips this when the
     * listener or the adapter is missing.
     */
    private fun autoPlayDelayed() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                if (mVideoScrollListener != null && rv.adapter != null) {
                    mVideoScrollListener?.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 2000)
    }

    /**
     * Unregisters the receiver and calls releaseAllVideos on the player view utility.
     */
    fun stopVideo() {
        unregisterNetReceiver()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    /**
     * Reloads on every start, in addition to the load(true) made in initViews.
     */
    override fun onStart() {
        super.onStart()
        presenter.load(false)
    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Home finishes the host activity, and setHasOptionsMenu(true) in onViewCreated is
            // what lets this callback receive the item.
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Replaces the whole list, so a null t clears the adapter and then passes a null list to
     * setData.
     */
    override fun onCacheSuccess(t: SelfMediaHotWeek?, hasMore: Boolean?) {
        adapter?.clear()
        adapter?.setData(t?.list)
        rv.setLoadMoreEnable(hasMore?.not() ?: false)
    }

    override fun onMoreSuccess(t: SelfMediaHotWeek?, hasMore: Boolean?) {
        // A null result appends nothing but still returns the list to idle.
        t?.let { adapter?.more(it) }
        rv.setIdle()
        rv.setLoadMoreEnable(hasMore?.not() ?: false)
    }

    override fun onRefreshStart() {
        rv.setLoading()
    }

    /**
     * Reuses onCacheSuccess to replace the list and then stops the refresh spinner. The empty view
     * is set only when both the adapter's data and the new list are empty, and auto-play is
     * scheduled again because the rows have changed.
     */
    override fun onRefreshSuccess(t: SelfMediaHotWeek?, hasMore: Boolean?) {
        onCacheSuccess(t, hasMore)
        prl.stopRefresh()
        if (adapter?.data.isNullOrEmpty() && t?.list.isNullOrEmpty()) {
            adapter?.emptyView = mEmptyView
        }
        autoPlayDelayed()
    }

    override fun onRefreshFailure(errorMsg: String) {
        prl.stopRefresh()
        if (rv.adapter == null) {
            rv.setFailure()
        }
        // The error view replaces the list only when it is empty, so existing rows stay visible
        // and a snackbar reports the failure.
        if (adapter?.data.isNullOrEmpty()) {
            adapter?.emptyView = mErrorView
        }
        rv.showSnackBar(getString(R.string.basicui_text_net_error))
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    /**
     * The load-more footer shows the failure while the rows already loaded stay in place.
     */
    override fun onMoreFailure(errorMsg: String) {
        rv.setFailure()
        rv.showSnackBar(getString(R.string.basicui_text_net_error))
    }
}

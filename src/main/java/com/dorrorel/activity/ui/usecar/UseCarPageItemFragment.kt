/*
 * One page of a use-car feed list, keyed by a category type from arguments. The presenter first
 * loads cache in onCreate, then the network in onViewCreated, and its LoadMoreInteractor callbacks
 * fill the recycler adapter and drive the multi-state layout and load-more footer. Item and inner
 * clicks record footprints, navigate by entity type and report tracking. Visibility changes pair
 * up: becoming visible registers EventBus and the network receiver, attaches the scroll listener
 * once and starts muted delayed autoplay; becoming invisible undoes the registrations and releases
 * all videos.
 */
package com.dorrorel.activity.ui.usecar

import android.content.Context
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
import com.dorrorel.activity.ui.usecar.adapter.UseCarPageListAdapter
import com.dorrorel.activity.ui.usecar.event.EventUseCarListNotify
import com.dorrorel.activity.ui.usecar.presenter.UseCarPageItemPresenter
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClickWithScreenName
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.LabelListResponse
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor
import kotlinx.android.synthetic.main.fragment_use_car_page_list.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(UseCarPageItemPresenter::class)
class UseCarPageItemFragment : BaseFragment<UseCarPageItemPresenter>(), UseCarHomeFragment.UserCarListener, BaseFeedListener<BaseFeedEntity>, LoadMoreInteractor<LabelListResponse> {
    /**
     * Category id passed to every presenter load; -1 only when the fragment has no arguments at
     * all, 0 when the key is missing.
     */
    private var mType: Int = 0
    /**
     * Created lazily by the first fillAdapter; onViewCreated reattaches it when the view is
     * recreated.
     */
    private var mAdapter: UseCarPageListAdapter? = null
    /**
     * Created on first visibility and cleared in onDestroyView, so a recreated view gets a
     * listener bound to its own recycler.
     */
    private var mScrollListener: XbbVideoListScrollListener? = null
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null
    /**
     * Fallback for the track name when no "track" argument exists.
     */
    private var title = ""
    private var visible = true

    override fun onRefreshStart() {

    }

    override fun onRefreshFailure(errorMsg: String) {
        // With nothing shown yet the failure state appears, whose layout_failure retries; with
        // data already present only the snackbar appears.
        if (rv.adapter == null){
            msv.setState(MultiStateLayout.STATE_FAILURE)
        }
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    override fun onMoreFailure(errorMsg: String) {
        rv.setFailure()
        showSnackBar(msv, getString(R.string.text_net_error))
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    override fun onCacheSuccess(t: LabelListResponse?, hasMore: Boolean?) {
        // isEmpty() != false is true for a null response or list as well as an empty one, so an
        // empty result leaves the current content and state untouched.
        if (t?.list?.isEmpty() != false) return
        fillAdapter(t)
        rv.setLoadMoreEnable(hasMore == false)
        // Autoplay only when on screen; otherwise onSupportVisible starts it later.
        if (isSupportVisible){
            triggerAutoPlay()
        }
    }

    override fun onRefreshSuccess(t: LabelListResponse?, hasMore: Boolean?) {
        // Marks exposure tracking as refreshed, then reuses the cache path to show the data.
        ExposureTools.getInstance().setRefresh()
        onCacheSuccess(t, hasMore)
    }

    override fun onMoreSuccess(t: LabelListResponse?, hasMore: Boolean?) {
        addMore(t)
        // Returns the footer to idle so another load-more can start.
        rv.setIdle()
        rv.setLoadMoreEnable(hasMore == false)
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        data?.apply {
            // First click on an unseen item records a footprint and redraws only that row.
            if (!FootprintManager.contains(type, id)) {
                FootprintManager.put(type, id)
                mAdapter?.notifyItemChanged(position)
            }

            // Type 1 opens article detail; every other type opens video detail.
            if (data.type == 1){
                toArticleDetail(context, data.id)
            }else {
                toVideoDetail(context, id, 4, false)
            }
            // Tracking needs a context for the screen name, so it is skipped while the fragment is
            // detached.
            context?.apply {
                trackFeedClickWithScreenName(itemView, 1, position, false, getTrackName(this), data)
            }
        }
    }

    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {

        // Only inner click types 18 and 27 are handled; others do nothing.
        when(type){
            // Type 18 opens the poster's home page from uid and userName.
            18 -> {
                data!!.apply {
                    HomePageFragment.open(this@UseCarPageItemFragment, uid.toString(), data.userName)
                    context?.apply {
                        trackFeedClickWithScreenName(view, 3, position, false, getTrackName(this), data)
                    }
                }
            }
            // Type 27 tracks first, then routes by entity type: 4 to the XTV list, 2 to the Xbb
            // list, anything else to self-media video.
            27 -> {
                data?.apply {
                    context?.apply {
                        trackFeedClickWithScreenName(view, 6, position, false, getTrackName(this), data)
                    }

                    if (data.type == 4){
                        XTVInfoVideoListFragment.open(this@UseCarPageItemFragment, id)
                    }else if (data.type == 2){
                        XbbVideoListFragment.open(this@UseCarPageItemFragment, id)
                    }else {
                        toSelfMediaVideo(context, id)
                    }
                }
            }
        }
    }
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Mirrors the register in onSupportVisible so the subscriber exists only while visible;
        // EventBus rejects a second register of the same subscriber, so the pair must stay
        // balanced.
        EventBus.getDefault().unregister(this)
        netStateReceiver?.unregister(context)

        // Stops all players so nothing keeps playing off screen.
        releaseVideos()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        visible = true
        EventBus.getDefault().register(this)

        // Attached once per view; onDestroyView clears the reference so the next view gets a fresh
        // one.
        if (mScrollListener == null) {
            mScrollListener = XbbVideoListScrollListener(rv.layoutManager, this@UseCarPageItemFragment)
            rv.addOnScrollListener(mScrollListener)
        }

        // The receiver object is reused across visibility cycles but registered each time, since
        // onSupportInvisible unregisters it.
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, rv.layoutManager, rv)
        }
        netStateReceiver!!.register(context)

        triggerAutoPlay()
    }

    /**
     * 触发自动播放
     */
    private fun triggerAutoPlay() {
        // Mutes playback before autoplay starts.
        NorraRelPlayerUtil.setVolume(0)
        // After 2000 ms, replays an idle scroll state to the scroll listener so its idle handling
        // starts playback; the null checks cover a view or adapter gone in the meantime.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                if (mScrollListener != null && rv != null && mAdapter != null) {
                    mScrollListener!!.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 2000)
    }

    /**
     * 初始化app全局管理器的各个视频状态
     */
    private fun releaseVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: EventUseCarListNotify){
        // Reloads the current type only while the page is visible.
        if (isSupportVisible) presenter.load(mType)
    }

    fun addMore(t: LabelListResponse?){
        t?.apply {
            // Appends the response's items; a null response or a missing adapter adds nothing.
            mAdapter?.addMore(items)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_use_car_page_list, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv.layoutManager = LinearLayoutManager(context)
        // Reattaches an adapter that outlived an earlier view; on first creation it is still null
        // and fillAdapter attaches it.
        mAdapter?.let { rv.adapter = it }

        rv.setListener(object : ILoadMoreListener{
            override fun onLoadMore() {
                presenter.more()
            }
        })

        // Load-more stays off until a success callback sets it.
        rv.setLoadMoreEnable(false)
        presenter.load(mType)
        // Tapping the failure view retries the same type.
        layout_failure.setOnClickListener {
            presenter.load(mType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title key or missing arguments give the default "全部".
        mType = arguments?.getInt("type") ?: -1
        title = arguments?.getString("title") ?: "全部"

        // The cache load starts before the view exists; its callbacks use rv, so they must arrive
        // after onViewCreated.
        presenter.loadCache(mType)
    }

    fun fillAdapter(info: LabelListResponse?){
        if (mAdapter == null){
            mAdapter = UseCarPageListAdapter(null, this)
            rv.adapter = mAdapter
        }
        // A non-null list shows content and replaces the adapter data; a null response or list
        // shows the empty state.
        info?.list?.apply {
            msv.setState(MultiStateLayout.STATE_CONTENT)
            mAdapter?.setNewData(this)
        }?: msv.setState(MultiStateLayout.STATE_EMPTY)
    }

    override fun getTrackName(context: Context): String? {
        // Uses the "track" argument, else title, joined to the base name by an underscore: base
        // "X" with track "hot" gives "X_hot".
        val track = arguments?.getString("track", title)?: title
        return "${super.getTrackName(context)}_${track}"

    }

    override fun getContainer(): RecyclerView {
        return rv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listener bound to the destroyed recycler so onSupportVisible builds a new one.
        mScrollListener = null
    }
}

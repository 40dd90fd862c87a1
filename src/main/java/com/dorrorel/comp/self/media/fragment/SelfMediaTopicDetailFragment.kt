/*
 * Shows one self-media topic: a collapsing header with the topic's title, background image and
 * expandable description, above a paged list of items that SelfMediaTopicDetailPresenter loads.
 * Loading starts in onViewCreated, and the presenter answers through the interactor callbacks
 * (onRefreshSuccess, onRefreshFailure, onMoreSuccess, onMoreFailure), which fill the adapter and
 * switch the MultiStateLayout state. The success flag and topicInfo, both set by a successful
 * refresh, decide whether the "more" menu item is enabled and what the share panel sends. Video
 * playback and the network-state receiver start in onResume and stop in onStop. The navigating
 * flag lets only one navigation happen until the next onResume.
 */
package com.dorrorel.comp.self.media.fragment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.calculateLines
import com.dorrorel.basic.ext.clip
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.getScreenWidth
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.SelfMediaTopicDetailAdapter
import com.dorrorel.comp.self.media.data.SelfMediaDetail
import com.dorrorel.comp.self.media.data.SelfMediaDetailTopicItem
import com.dorrorel.comp.self.media.data.SelfMediaTopicInfo
import com.dorrorel.comp.self.media.interactor.SelfMediaTopicDetailInteractor
import com.dorrorel.comp.self.media.presenter.SelfMediaTopicDetailPresenter
import com.dorrorel.comp.self.media.utils.VideoListScrollListener
import com.dorrorel.comp.self.media.utils.VideoNetStateChangeReceiver
import com.dorrorel.comp.share.ShareCore
import com.dorrorel.comp.share.ShareCoreListener
import com.dorrorel.comp.share.data.Platform
import com.dorrorel.comp.share.data.Share
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.PublicExpandableTextView
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import nucleus5.factory.RequiresPresenter

/**
 * desc   : 自媒体话题详情
 */
@NBSInstrumented
@RequiresPresenter(SelfMediaTopicDetailPresenter::class)
class SelfMediaTopicDetailFragment : AbsFragment<SelfMediaTopicDetailPresenter>(), SelfMediaTopicDetailAdapter.OnSelfMediaTopicListener,
        SelfMediaTopicDetailInteractor, FurtherShareActionListener {

    /**
     * Shown by the failure state; tapping it calls presenter.load() again.
     */
    private val failureView: LinearLayout by bindView(R.id.layout_failure)

    /**
     * Passed to the scroll listener's setTopPadding in onViewCreated.
     */
    private val topPadding: Int = 44
    /**
     * Created on the first successful refresh and set to null in onDestroyView, so a recreated
     * view gets a new adapter attached to its new RecyclerView.
     */
    private var adapter: SelfMediaTopicDetailAdapter? = null
    private var scrollListener: VideoListScrollListener? = null
    /**
     * Built on the first registerNetReceiver call from the RecyclerView and layout manager present
     * at that moment, then reused on later start/stop cycles.
     */
    private var netStateReceiver: VideoNetStateChangeReceiver? = null
    /**
     * True only after onRefreshSuccess; pull-to-refresh resets it to false, and
     * onPrepareOptionsMenu reads it to enable the "more" item.
     */
    private var success: Boolean = false
    /**
     * Keeps the last non-null topic info from a refresh; a response without topic info leaves the
     * previous value in place.
     */
    private var topicInfo: SelfMediaTopicInfo? = null
    /**
     * Set by every navigation handler before it leaves the screen and cleared in onResume, so
     * repeated taps open only one target.
     */
    private var navigating: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter.load() in onViewCreated; missing arguments or a missing "id"
        // key pass 0.
        presenter?.initTopicId(arguments?.getLong("id", 0) ?: 0L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = setContentViewKt(R.layout.self_media_fragment_self_media_topic_detail, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, the fragment receives no onCreateOptionsMenu or onPrepareOptionsMenu
        // calls.
        setHasOptionsMenu(true)

        allowBack(true, R.drawable.ic_back_selector)

        context?.let {
            view.findViewById<LoadMoreRecyclerView>(R.id.rv).layoutManager = WrapContentLinearLayoutManager(it)
        }

        val layoutManager = view.findViewById<LoadMoreRecyclerView>(R.id.rv).layoutManager
        scrollListener = VideoListScrollListener(layoutManager, this)
        view.findViewById<LoadMoreRecyclerView>(R.id.rv).addOnScrollListener(scrollListener!!)
        scrollListener?.setTopPadding(topPadding)
        view.findViewById<MultiStateLayout>(R.id.self_media_msv).setState(MultiStateLayout.STATE_LOADING, false)
        // An expanded header uses the overlay back icon and hides the title; a collapsed one uses
        // the normal icon and shows the title.
        view.findViewById<CompatCoordinatorLayout>(R.id.self_media_ccl).setCollapsingListener(object : CompatCoordinatorLayout.CollapsingListener {
            override fun onExpand() {
                allowBack(true, R.drawable.ic_back_overlay_selector)
                allowTitle(false)
            }

            override fun onCollapse() {
                allowBack(true, R.drawable.ic_back_selector)
                allowTitle(true)
            }
        })

        failureView.setOnClickListener {
            presenter.load()
        }
        view.findViewById<FurtherActionView>(R.id.fav_share).setShareActionListener(this)

        view.findViewById<AppBarRefreshLayout>(R.id.self_media_prl).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing success and invalidating the menu disables the "more" item until the
                // new response arrives.
                success = false
                activity?.invalidateOptionsMenu()
                presenter.load()
            }
        })

        view.findViewById<LoadMoreRecyclerView>(R.id.rv)?.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                // The footer shows loading here; onMoreSuccess sets it idle and onMoreFailure sets
                // it to failure.
                view.findViewById<LoadMoreRecyclerView>(R.id.rv).setLoading()
                presenter?.more()
            }
        })
        // The first load; its result arrives through onRefreshSuccess or onRefreshFailure.
        presenter.load()
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<CompatCoordinatorLayout>(R.id.self_media_ccl)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables navigation after returning from any screen that was opened.
        navigating = false

        startVideo()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the onStart call on the same coordinator layout; video and the receiver stop
        // on every onStop.
        view?.findViewById<CompatCoordinatorLayout>(R.id.self_media_ccl)?.onStop()
        stopVideo()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.self_media_topic_detail_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.self_media_topic_action_more -> {
                // Toggles the share panel. An open panel is closed; otherwise it opens only when
                // topicInfo has shareInfo, with delete, download, favorite and report disabled so
                // that only sharing is offered.
                view?.findViewById<FurtherActionView>(R.id.fav_share)?.let {
                    if (it.isShowing) {
                        view!!.findViewById<FurtherActionView>(R.id.fav_share).close()
                    } else {
                        topicInfo?.let {
                            if (it.shareInfo != null) {
                                view!!.findViewById<FurtherActionView>(R.id.fav_share).setDeleteEnable(false)
                                view!!.findViewById<FurtherActionView>(R.id.fav_share).setDownloadEnable(false)
                                view!!.findViewById<FurtherActionView>(R.id.fav_share).setFavoriteEnable(false)
                                view!!.findViewById<FurtherActionView>(R.id.fav_share).setReportEnable(false)
                                view!!.findViewById<FurtherActionView>(R.id.fav_share).setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
                            }
                        }
                    }
                }

                // The item counts as handled even when the panel did not open.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Example: success true with shareInfo null gives disabled; success false gives disabled
        // whatever topicInfo holds.
        menu.findItem(R.id.self_media_topic_action_more)?.isEnabled = if (success) {
            topicInfo?.shareInfo != null
        } else false
    }

    override fun onBackPressedSupport(): Boolean {
        // Back is consumed only when the share panel's onBackPressed returns true; with no view it
        // returns false.
        return view?.findViewById<FurtherActionView>(R.id.fav_share)?.onBackPressed() ?: false
    }

    /**
     * Called from onResume. It registers the network receiver before playback is scheduled.
     */
    fun startVideo() {
        //注册网络状态监听
        registerNetReceiver()

        //播放视频
        playVideoDelayed()
    }

    private fun playVideoDelayed() {
        //播放
        NorraRelPlayerUtil.setVolume(0)
        // After 2000 ms, if the list has an adapter, it sends the scroll listener an idle state so
        // that it runs its idle handling. Before the first successful refresh there is no adapter,
        // so nothing runs.
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                view?.findViewById<LoadMoreRecyclerView>(R.id.rv)?.takeIf { it.adapter != null }?.apply {
                    scrollListener?.onScrollStateChanged(this as RecyclerView, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 2000)
    }

    fun stopVideo() {
        //取消注册网络监听
        unregisterNetReceiver()

        //停止视频播放
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    private fun registerNetReceiver() {
        // Uses view!!; this runs from onResume, while the view exists.
        if (netStateReceiver == null)
            netStateReceiver = VideoNetStateChangeReceiver(context, view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).layoutManager, view!!.findViewById<LoadMoreRecyclerView>(R.id.rv))

        // Registers on every start; unregisterNetReceiver undoes it on every stop.
        netStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        if (netStateReceiver != null)
            netStateReceiver?.unregister(context)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Looks the item up in this fragment's adapter field rather than the adapter parameter;
        // only items with type 17 open the detail screen, and other types are ignored.
        this.adapter?.getItem(position)?.let {
            if (it.type == 17) {
                if (navigating)
                    return
                navigating = true
                toSelfMediaDetail(this, it.id)
            }
        }
    }

    override fun onHomePageClick(view: View, userId: Long, userName: String) {
        if (navigating)
            return

        navigating = true

        context?.let {
            // The user id is passed as a string; nothing happens without a context, but navigating
            // stays set until onResume.
            personalPage(it, userId.toString(), userName)
        }
    }

    override fun onVideoClick(position: Int, data: SelfMediaDetailTopicItem) {
        if (navigating)
            return

        navigating = true
        // context is passed as is and may be null here.
        toSelfMediaVideo(context, data.id)
    }

    override fun onVideoTitleClick(data: SelfMediaDetailTopicItem) {
        if (navigating)
            return

        navigating = true
        // Passes the item's own type and false to the video detail route.
        toVideoDetail(context, data.id, data.type, false)
    }

    override fun onRefreshSuccess(data: SelfMediaDetail, isFinal: Boolean?) {
        // Runs before invalidateOptionsMenu so that onPrepareOptionsMenu already sees the new
        // topicInfo.
        bindTopicInfo(data)
        success = true
        activity?.invalidateOptionsMenu()

        // The adapter is created on the first successful refresh of each view; later refreshes reuse it
        // through updateData.
        if (null == adapter) {
            adapter = SelfMediaTopicDetailAdapter(null)
            adapter?.onItemClickListener = this
            view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).adapter = adapter
        }

        // Example: count 5 shows the formatted count string; count 0 makes the view invisible.
        if (data.count > 0) {
            view!!.findViewById<TextView>(R.id.list_count).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.list_count).text = getString(R.string.self_media_text_detail_topic_count, data.count)
        } else {
            //隐藏个数，保留占位
            view!!.findViewById<TextView>(R.id.list_count).visibility = View.INVISIBLE
        }

        // A local copy of the response's topic info that shadows the field; it may be null even
        // when the field holds an older value.
        val topicInfo = data.topicInfo

        adapter?.updateData(data.mediaList as MutableList<SelfMediaDetailTopicItem>)
        // The empty state needs both no items and no topic info; 0 items with topic info still
        // shows content, meaning the header alone.
        if (adapter?.itemCount == 0 && topicInfo == null)
            view!!.findViewById<MultiStateLayout>(R.id.self_media_msv).setState(MultiStateLayout.STATE_EMPTY)
        else
            view!!.findViewById<MultiStateLayout>(R.id.self_media_msv).setState(MultiStateLayout.STATE_CONTENT)

        // A null isFinal is passed on as true.
        view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).setLoadMoreEnable(isFinal ?: true)
    }

    override fun onRefreshFailure(msg: String) {
        // The failure screen appears only when no adapter is attached yet; otherwise the existing
        // content stays and only the snackbar appears.
        if (view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).adapter == null)
            view!!.findViewById<MultiStateLayout>(R.id.self_media_msv).setState(MultiStateLayout.STATE_FAILURE)

        view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
            showSnackBar(it, getString(R.string.basicui_text_net_error))
        }
    }

    override fun onMoreSuccess(data: SelfMediaDetail, isFinal: Boolean?) {
        // Appends the page to the items already shown, without replacing them.
        adapter?.addMore(data.mediaList as MutableList<SelfMediaDetailTopicItem>)

        view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).setIdle()
        view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).setLoadMoreEnable(isFinal ?: true)
    }

    override fun onMoreFailure(msg: String) {
        view!!.findViewById<LoadMoreRecyclerView>(R.id.rv).setFailure()

        view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
            showSnackBar(it, getString(R.string.basicui_text_net_error))
        }
    }

    override fun onShareCalled(type: Int) {
        // Does nothing unless both topicInfo and its shareInfo exist; missing title, content, link
        // or image become empty strings.
        topicInfo?.let {
            it.shareInfo?.let {
                val title = it.title ?: ""
                val des = it.content ?: ""
                val link = it.webLink ?: ""
                val imageUrl = it.imageUrl ?: ""

                if (type == ShareType.LINK) {
                    // The LINK type copies the web link to the clipboard instead of opening a
                    // platform.
                    link.clip(sGetApplicationContext(), link)

                    view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
                        showSnackBar(it, getString(R.string.self_media_text_clip_success))
                    }
                } else {
                    val params = Share.Builder()
                    // Example: ShareType.QQ_ZONE maps to Platform.QZONE; any type not listed falls
                    // through to Platform.WEIBO.
                    val share = params.platform(when (type) {
                        ShareType.WECHAT -> Platform.WECHAT
                        ShareType.MOMENT -> Platform.MOMENTS
                        ShareType.QQ -> Platform.QQ
                        ShareType.QQ_ZONE -> Platform.QZONE
                        else -> Platform.WEIBO
                    }).mode(1)
                            .title(title).content(des)
                            .linkUrl(link).imageUrl(imageUrl)
                            .build()

                    ShareCore.share(share, object : ShareCoreListener {
                        override fun onPlatformNotInstalled(platform: Platform) {
                            view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
                                // WeChat and Moments share one install message, QQ and QZone share
                                // another, and every other platform gets the Weibo message.
                                showSnackBar(it, when (platform) {
                                    Platform.WECHAT, Platform.MOMENTS -> {
                                        sGetApplicationContext().getString(R.string.self_media_text_please_install_wechat)
                                    }
                                    Platform.QQ, Platform.QZONE -> {
                                        sGetApplicationContext().getString(R.string.self_media_text_please_install_qq)
                                    }
                                    else -> {
                                        sGetApplicationContext().getString(R.string.self_media_text_please_install_weibo)
                                    }
                                })
                            }
                        }

                        override fun onError(platform: Platform?, code: Int, throwable: Throwable?) {
                            view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
                                showSnackBar(it, getString(R.string.self_media_text_share_failed))
                            }
                        }

                        // A cancelled share shows no message.
                        override fun onCancel(platform: Platform?, code: Int) {

                        }

                        override fun onComplete(platform: Platform?, code: Int, data: HashMap<String, Any>?) {
                            view?.findViewById<CoordinatorLayout>(R.id.cl)?.let {
                                showSnackBar(it, getString(R.string.self_media_text_share_success))
                            }
                        }
                    })
                }
            }
        }

        // The panel closes in every case, including when topicInfo or shareInfo is null.
        view!!.findViewById<FurtherActionView>(R.id.fav_share).close()
    }

    /**
     * Does nothing when the response has no topic info, so the header keeps what the previous
     * refresh bound.
     */
    private fun bindTopicInfo(result: SelfMediaDetail) {
        val info = result.topicInfo
        if (info != null) {
            topicInfo = info
            // Example: title "abc" becomes the title "#abc#".
            setTitle("#${info.title}#")
            view!!.findViewById<SimpleDraweeView>(R.id.sdv_bg).setImageURI(info.image)
            view!!.findViewById<TextView>(R.id.self_media_topic).text = info.title
            view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).text = info.des
            // The text width is the screen width minus 24dp.
            view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).setMetrics(if (context != null) getScreenWidth(context!!) - dp2px(24) else 0 - dp2px(24))

            // An empty description hides the separator, the expand toggle and the content view
            // together.
            if (info.des.isEmpty()) {
                view!!.findViewById<View>(R.id.view_sep).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.self_media_tv_collapse).visibility = View.GONE
                view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).visibility = View.GONE
            } else {
                view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.view_sep).visibility = View.VISIBLE
                view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).setIText(info.des)
                val measuredText = info.des
                // Counts lines at the same screen width minus 24dp. Example: 3 lines hide the
                // toggle, while 4 lines show it.
                val lineCount = if (context == null) {
                    measuredText.calculateLines(0 - dp2px(24), 16)
                } else measuredText.calculateLines(getScreenWidth(context!!) - dp2px(24), 16)
                if (lineCount <= 3) {
                    view!!.findViewById<TextView>(R.id.self_media_tv_collapse).visibility = View.GONE
                } else {
                    view!!.findViewById<TextView>(R.id.self_media_tv_collapse).visibility = View.VISIBLE
                }
            }
            // Set again on each bind, which replaces the previous listener. Each click flips the
            // expanded state and swaps the label, then redraws the text.
            view!!.findViewById<TextView>(R.id.self_media_tv_collapse).setOnClickListener { v ->
                if (!view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).isExpanded) {
                    view!!.findViewById<TextView>(R.id.self_media_tv_collapse).text = resources.getString(R.string.self_media_text_view_all_coll)
                    view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).setExpand(true)
                } else {
                    view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).setExpand(false)
                    view!!.findViewById<TextView>(R.id.self_media_tv_collapse).text = resources.getString(R.string.self_media_text_view_all_content)
                }
                view!!.findViewById<PublicExpandableTextView>(R.id.self_media_content).invalidate()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next onRefreshSuccess then creates a new adapter and attaches it to the
        // RecyclerView.
        adapter = null
    }

    /**
     * Catches IndexOutOfBoundsException thrown during child layout and prints it, so that the
     * layout pass ends without throwing.
     */
    inner class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }
}

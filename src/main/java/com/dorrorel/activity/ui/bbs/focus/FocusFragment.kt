/*
 * Drives a feed list screen: FocusPresenter loads cached, refreshed and paged FocusListResp data
 * and calls back into this fragment, which fills a FocusAdapter inside a pull-to-refresh
 * LoadMoreRecyclerView and falls back to empty or failure placeholders. Clicks from list rows come
 * back through onItemClick and onItemInnerClick, which route by an integer type to tracking,
 * navigation or follow actions. A follow action stores the clicked view and entity in fields, so
 * the later presenter callback updates that same row, and asks for confirmation before
 * unfollowing. Push receiver callbacks request a fresh message count, and visibility callbacks
 * start and stop the video autoplay helpers.
 */
package com.dorrorel.activity.ui.bbs.focus

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.receiver.XcarJPushReceiver
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.bbs.focus.holder.FocusPushUserItemHolder
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.navigation.NavigationActivity
import com.dorrorel.activity.ui.user.MessageIndexFragment
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.FocusListResp
import com.dorrorel.data.entity.PersonalCenterMsgNumber
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import nucleus5.factory.RequiresPresenter

/**
 * The annotation has the nucleus5 framework create the FocusPresenter used as presenter; this
 * fragment receives its results through the FocusInteractor callbacks and also listens to push
 * events and to feed row clicks.
 */
@RequiresPresenter(FocusPresenter::class)
class FocusFragment : BaseFragment<FocusPresenter>(), XcarJPushReceiver.PushListener, FocusInteractor, BaseFeedListener<BaseFeedEntity> {

    /**
     * These views are looked up in the layout inflated by onCreateView, so they are used only from
     * onViewCreated onward.
     */
    private val recyclerView by bindView<LoadMoreRecyclerView>(com.dorrorel.bbs.R.id.rv)
    private val refreshLayout by bindView<PullRefreshLayout>(com.dorrorel.bbs.R.id.prl)
    private val coordinatorLayout by bindView<CoordinatorLayout>(com.dorrorel.bbs.R.id.cl)

    /**
     * Three layouts are handed over, but only the empty and failure views are ever taken from this
     * holder.
     */
    private val placeHolders by lazy { PlaceHolders(R.layout.basicui_layout_loading, R.layout.basicui_layout_empty, R.layout.basicui_layout_failure) }

    private val emptyView by lazy { placeHolders.getEmptyView(context, recyclerView) }
    /**
     * Set as the adapter's empty view in onRefreshFailure; tapping it retries by starting a
     * refresh.
     */
    private val errorView3 by lazy { placeHolders.getErrorView(context, recyclerView, object : PlaceHoldersListener {
        override fun onPlaceHolderClicked(view: View) {
            refreshLayout.autoRefresh()
        }
    }) }

    /**
     * The fragment is passed as the row listener, so every row click comes back to onItemClick or
     * onItemInnerClick.
     */
    private var adapter = FocusAdapter(this, null)

    /**
     * Starts at -1, so the first onSupportVisible refreshes unless the current uid is itself -1;
     * any later change of account triggers another refresh.
     */
    private var lastUid = -1L

    /**
     * Each dialog is built on the first unfollow and reused afterwards.
     */
    private var pushFollowDialog: AlertDialog? = null
    private var feedFollowDialog: AlertDialog? = null

    /**
     * The feed header and post from the latest follow click; a second click before the reply
     * replaces them, and onFeedFollowSuccess updates whatever is stored here.
     */
    private var feedHeaderLayout: PostHeaderLayout? = null
    private var feedEntity: PostEntity? = null

    /**
     * Same role as the feed pair above, for the pushed-user row; read by onPushUserFollowSuccess.
     */
    private var pushUserHolder: FocusPushUserItemHolder? = null
    private var pushUser: PushUserResp? = null

    /**
     * Latest result of presenter.news(); its count is set to 0 when the message center is opened.
     */
    private var personalMsgNumber: PersonalCenterMsgNumber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_focus, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        XcarJPushReceiver.registerListener(this)
        initRecyclerView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The cached list arrives in onCacheSuccess, before any network refresh.
        presenter.cache()
    }

    /**
     * Runs on every show: refreshes only on an account change, always asks for the message count,
     * and re-registers the network receiver that onSupportInvisible unregisters.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        val uidLong = LoginUtil.getInstance().uidLong
        if (lastUid != uidLong) {
            refreshLayout.autoRefresh()
            lastUid = uidLong
        }
        presenter.news()
        // The null check keeps repeated visibility from adding the same scroll listener more than
        // once.
        if (scrollListener == null) {
            scrollListener = XbbVideoListScrollListener(recyclerView.layoutManager, this)
            recyclerView.addOnScrollListener(scrollListener)
        }
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, recyclerView.layoutManager, recyclerView)
        }
        netStateReceiver?.register(context)
        scrollVideosDelayed()
    }

    /**
     * Mutes the player and, 2000 ms later, reports an idle scroll state to the scroll listener, so
     * its idle handling runs without the user scrolling.
     */
    private fun scrollVideosDelayed() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                scrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2000)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()

        netStateReceiver?.unregister(context)
        releaseVideos()
    }

    /**
     * Called on hide, so no video keeps playing while the fragment is not visible.
     */
    private fun releaseVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        XcarJPushReceiver.unRegisterListener(this)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
            isSmoothScrollbarEnabled = true
            isAutoMeasureEnabled = true
        }
        recyclerView.apply {
            setLayoutManager(layoutManager)
            setAdapter(this@FocusFragment.adapter)
            setListener(object : ILoadMoreListener {
                // Pages come back in onMoreSuccess or onMoreFailure.
                override fun onLoadMore() = presenter.more()
            })
        }
        refreshLayout.apply {
            // Either placeholder can stand in for the list, so both are registered with the
            // refresh layout as scrollable views.
            registerViewForScroll(emptyView)
            registerViewForScroll(errorView3)
            setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                // Results come back in onRefreshSuccess or onRefreshFailure.
                override fun onRefresh() = presenter.refresh()
            })
        }
    }


    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        if (data == null) return
        trackFeedClick(itemView, 1, position, false, data)
        toFeedDetail(this, data)
        // Ads are tracked and opened but not recorded as visited.
        if (!data.isAd) {
            // mark the item as visited and redraw it
            FootprintManager.put(data.type, data.id)
            // This adapter is the parameter, which shadows the field, so a null adapter just skips
            // the redraw.
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Each branch checks the shape of data and args and returns silently on a mismatch; the
     * expected args differ per type, for example 0x09 expects a String and then an
     * ArrayList<String>, and 0x15 expects exactly a holder and a PushUserResp.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            0x04 -> { // 准备播放小视频
                if (data == null) return
                trackFeedClick(view, 6, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                XbbVideoListFragment.open(this, data.id)
            }
            0x09 -> {// 小画报 图文的小tab
                // Both args[0] and args[1] are read below, so at least two are needed.
                if (args.size <= 1) return
                // Tracking needs data, but the images page still opens when data is null.
                if (data != null) trackFeedClick(view, 7, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                AuthorImagesFragment.open(this, args[1] as ArrayList<String>, args[0] as String)
            }
            0x08 -> { // 大画报 查看更新详情
                if (data == null || args.isEmpty()) return
                trackFeedClick(view, 7, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                AuthorImagesFragment.open(this, data.id, data.uid.toLong(), args[0] as String, 10)
            }
            0x10 -> { // 关注帖子主
                // The view must be a PostHeaderLayout and the data a PostEntity, or the click is
                // ignored.
                val headerLayout = view as? PostHeaderLayout ?: return
                val feedBean = data as? PostEntity ?: return
                trackFeedClick(view, 2, position, false, feedBean.isRecommend, feedBean.isTop, feedBean.isAd, feedBean.id, feedBean.type, feedBean.nicheType)
                followFeed(headerLayout, feedBean)
            }
            0x12 -> { // 进入帖子主个人专区
                val feedBean = data as? PostEntity ?: return
                trackFeedClick(view, 3, position, false, feedBean.isRecommend, feedBean.isTop, feedBean.isAd, feedBean.id, feedBean.type, feedBean.nicheType)
                context.personalPage(feedBean.uid.toString(), feedBean.userName)
            }
            0x14 -> {// 进入推送用户个人专区
                if (args.isEmpty()) return
                (args[0] as? PushUserResp)?.let { pushUserBean ->
                    context.personalPage(pushUserBean.uid.toString(), pushUserBean.userName)
                }
            }
            0x15 -> {// 关注推送用户
                if (args.size != 2) return
                val holder = args[0] as? FocusPushUserItemHolder ?: return
                val pushUserBean = args[1] as? PushUserResp ?: return
                followPushUser(holder, pushUserBean)
            }
            0x18 -> refreshIfLoggedIn() // 登录检测
            0x19 -> { // 跳到消息中心
                // The stored count and the adapter badge are both set to 0 as the message center
                // opens.
                personalMsgNumber?.setMessageCount(0)
                trackAppClick("BBSFollow_messagePage")
                MessageIndexFragment.open(this, true)
                adapter.refreshNews(0)
            }
            0x1A -> recyclerView.smoothScrollToPosition(0)
        }
    }

    // region 消息中心相关
    override fun onNewsSuccess(data: PersonalCenterMsgNumber) {
        this.personalMsgNumber = data
        adapter.refreshNews(personalMsgNumber?.messageCount ?: 0)
    }
    // endregion

    // region 登录
    private fun refreshIfLoggedIn() {
        // uiRun checks login again, so a posted run refreshes only if the user is logged in by the
        // time it runs.
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    recyclerView.scrollToPosition(0)
                    // Load-more is switched off during the refresh; onCacheSuccess switches it
                    // back on only if the new data hasMore().
                    recyclerView.setLoadMoreEnable(false)
                    refreshLayout.autoRefresh()
                }
            }
        }
        // When checkOrLogin returns false, the runnable is posted to run later instead of now.
        if (LoginUtil.getInstance().checkOrLogin(this))
            runnable.run()
        else
            post(runnable)
    }
    // endregion

    // region 关注 推送用户

    private fun followPushUser(holder: FocusPushUserItemHolder, bean: PushUserResp) {
        // Checks the network first and returns with a snackbar if it is down. Otherwise it stores
        // the holder and bean, shows the loading state, and unfollows only after the dialog is
        // confirmed, while following starts at once; kind 2 marks a pushed user, and kind 1 a post
        // author in followFeed.
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) return showSnackBar(coordinatorLayout, getString(R.string.text_net_error))
                pushUserHolder = holder
                pushUser = bean
                if (LoginUtil.getInstance().checkLogin()) {
                    holder.showFocusLoading()
                    if (bean.isFollow) {
                        if (pushFollowDialog == null)
                            // The dialog is built once, so its handlers read pushUser and
                            // pushUserHolder rather than the parameters; a reused dialog always
                            // acts on the latest click.
                            pushFollowDialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                                    .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                    .setOnCancelListener { pushUserHolder?.hideFocusLoading() }
                                    .setOnDismissListener(FollowConfirmDismissListener)
                                    .setPositiveButton(getString(R.string.basicui_text_confirm)) { _, _ -> pushUser?.let { presenter.follow(2, it.uid, it.isFollowed) } }
                                    .setNegativeButton(getString(R.string.basicui_text_cancel)) { _, _ -> pushUserHolder?.hideFocusLoading() }
                                    .create()
                        pushFollowDialog?.show()
                    } else {
                        // The reply arrives in onPushUserFollowSuccess or onFollowFailure.
                        presenter.follow(2, bean.uid, bean.isFollowed)
                    }
                }
            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this))
            runnable.run()
        else
            post(runnable)
    }

    /**
     * Does nothing; the cancel listener and the negative button already hide the loading state.
     */
    private object FollowConfirmDismissListener: DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) = Unit
    }

    // endregion

    // region 关注 帖子主
    private fun followFeed(layout: PostHeaderLayout, item: PostEntity) {
        // Same flow as followPushUser for a post author, with kind 1 and the uid widened to Long.
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) return showSnackBar(coordinatorLayout, getString(R.string.text_net_error))
                feedHeaderLayout = layout
                feedEntity = item
                if(LoginUtil.getInstance().checkLogin()) {
                    layout.showFocusLoading()
                    if (item.isFollow()) {
                        if (feedFollowDialog == null) {
                            // Built once, so the buttons read feedEntity and feedHeaderLayout and
                            // act on the latest click.
                            feedFollowDialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                                    .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                    .setOnCancelListener { feedHeaderLayout?.hideFocusLoading() }
                                    .setOnDismissListener(FeedFollowConfirmDismissListener)
                                    .setPositiveButton(getString(R.string.basicui_text_confirm)) { _, _ -> feedEntity?.let { presenter.follow(1, it.uid.toLong(), it.isFollowed) } }
                                    .setNegativeButton(getString(R.string.basicui_text_cancel)) { _, _ -> feedHeaderLayout?.hideFocusLoading() }
                                    .create()
                        }
                        feedFollowDialog?.show()
                    } else {
                        presenter.follow(1, item.uid.toLong(), item.isFollowed)
                    }
                }
            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this))
            runnable.run()
        else
            post(runnable)
    }

    private object FeedFollowConfirmDismissListener: DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) = Unit
    }
    // endregion

    // region XcarView 相关

    override fun onRefreshFailure(msg: String) {
        // Shows the message, replaces the empty state with the tappable failure placeholder, and
        // stops the refresh spinner.
        showSnackBar(coordinatorLayout, msg)
        adapter.setEmptyView(errorView3)
        refreshLayout.stopRefresh()
    }

    override fun onRefreshSuccess(data: FocusListResp?) {
        // A refresh result takes the same path as cached data, then the spinner stops.
        onCacheSuccess(data)
        refreshLayout.stopRefresh()
    }

    override fun onCacheSuccess(data: FocusListResp?) {
        // Null data leaves the list unchanged. Otherwise the list is replaced, the load-more
        // footer is reset to idle, and paging stays enabled only while hasMore() is true.
        if (data != null) {
            adapter.setData(data)
            recyclerView.setIdle()
            recyclerView.setLoadMoreEnable(data.hasMore())
        }
    }

    override fun onMoreSuccess(data: FocusListResp?) {
        if (data != null) {
            // Appends the page instead of replacing the list.
            adapter.addMore(data)
            recyclerView.setIdle()
            recyclerView.setLoadMoreEnable(data.hasMore())
        }
    }

    override fun onMoreFailure(msg: String) {
        showSnackBar(coordinatorLayout, msg)
        // Puts the load-more footer into its failure state; the rows already loaded stay.
        recyclerView.setFailure()
    }

    // endregion

    //region XcarJPush 相关

    override fun onPushUserFollowSuccess(msg: String?, followStatus: Int) {
        // Updates the stored row and entity with the new status, so a later unfollow check on
        // isFollow sees it.
        pushUserHolder?.hideFocusLoading()
        pushUserHolder?.setFollowData(followStatus)
        pushUser?.isFollowed = followStatus
        showSnackBar(coordinatorLayout, msg)
    }

    override fun onFeedFollowSuccess(msg: String?, followStatus: Int) {
        feedHeaderLayout?.hideFocusLoading()
        feedHeaderLayout?.setFollowData(followStatus)
        feedEntity?.isFollowed = followStatus
        showSnackBar(coordinatorLayout, msg)
    }

    override fun onFollowFailure(msg: String?) {
        // The reply does not say which follow failed, so both kinds of row leave their loading
        // state.
        feedHeaderLayout?.hideFocusLoading()
        pushUserHolder?.hideFocusLoading()
        showSnackBar(coordinatorLayout, msg)
    }

    override fun updateMessageCount(receiver: XcarJPushReceiver?, badgeNum: Int) {
        // The receiver's count is cleared first, even when the app is in the background and
        // nothing else happens; unlike the two callbacks below, this one does not check login.
        receiver?.clearMessageCount()
        if (sGetConfiguration("is_inBackGround") as Boolean) return
        presenter.news()
        NavigationActivity.showOrDismissNewMsgFlag(true)
    }

    override fun updateXcarNotifyCount(receiver: XcarJPushReceiver?, badgeNum: Int) {
        receiver?.clearMessageCount()
        if (sGetConfiguration("is_inBackGround") as Boolean) return
        // Only a logged-in user gets a message-count request and the navigation flag.
        if (LoginUtil.getInstance(context).checkLogin()) {
            presenter.news()
            NavigationActivity.showOrDismissNewMsgFlag(true)
        }
    }

    override fun updateReplyMessageCount(receiver: XcarJPushReceiver?, badgeNum: Int) {
        receiver?.clearMessageCount()
        if (sGetConfiguration("is_inBackGround") as Boolean) return
        if (LoginUtil.getInstance(context).checkLogin()) {
            presenter.news()
            NavigationActivity.showOrDismissNewMsgFlag(true)
        }
    }

    //endregion

    // region xbb 小视频

    private var scrollListener: XbbVideoListScrollListener? = null
    /**
     * The scroll listener and this receiver are created on the first onSupportVisible and then
     * reused on each later show.
     */
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null

    //endregion
}

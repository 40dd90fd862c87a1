/*
 * Runs a self-media feed screen with a pull-to-refresh, load-more list, a carousel of suggested
 * users with follow buttons, video items and a top banner. The presenter named in the annotation
 * loads data and reports back through the interactor callbacks (cache, refresh, more, follow, user
 * check), which feed the single ArticleSelfMediaAdapter. The adapter reports clicks to this
 * fragment, which routes them to detail pages, login or the presenter. When the parent fragment is
 * a TabsRestoreHelper, list state is saved into it under TAG and restored on view creation instead
 * of reloading. The visibility callbacks start and stop video playback, the network receiver and
 * the banner auto-play.
 */
package com.dorrorel.comp.self.media.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toSelfMediaDetail
import com.dorrorel.comp.navigator.groups.toSelfMediaVideo
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaAdapter
import com.dorrorel.comp.self.media.adapter.ArticleSelfMediaPushUserItemAdapter
import com.dorrorel.comp.self.media.data.SelfMediaData
import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus
import com.dorrorel.comp.self.media.data.SelfMediaUserPush
import com.dorrorel.comp.self.media.enroll.EnrollStatusFragment
import com.dorrorel.comp.self.media.enroll.myinformation.MyInformationFragment
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaPushUserItemHolder
import com.dorrorel.comp.self.media.hotshot.openHotShot
import com.dorrorel.comp.self.media.interactor.ArticleSelfMediaInteractor
import com.dorrorel.comp.self.media.presenter.ArticleSelfMediaPresenter
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.comp.self.media.utils.VideoListScrollListener
import com.dorrorel.comp.self.media.utils.VideoNetStateChangeReceiver
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.lib.widgets.utils.DoubleClickListener
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import com.dorrorel.lib.widgets.view.vp.LoopViewPager
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tells the nucleus factory which presenter class to create for the inherited presenter property.
 */
@RequiresPresenter(ArticleSelfMediaPresenter::class)
class ArticleSelfMediaFragment : AbsFragment<ArticleSelfMediaPresenter>(), ArticleSelfMediaAdapter.OnArticleSelfMediaListener, ArticleSelfMediaInteractor<SelfMediaData>,
        BaseFeedListener<BaseFeedEntity>, DoubleClickListener {

    /**
     * Mirrors the last hasMore flag from the cache, refresh or more callbacks, with null read as
     * false, and is written into the tab state.
     */
    private var mHasMore = false//是否有更多点击更多
    /**
     * Set only in onActivityResult after a login that succeeds; onUserCheckSuccess then navigates
     * once and clears it, so other user checks just update the adapter.
     */
    private var pendingUserCheck = false//请求账号状态信息标志

    private var mSnackBarProxy: SnackBarProxy? = null
    /**
     * The holder, carousel and position of the last follow click are kept so the async follow
     * callbacks can restore that button and scroll the carousel; a second click before the reply
     * overwrites them.
     */
    private var mFollowUserHolder: ArticleSelfMediaPushUserItemHolder? = null
    private var mPushUsersRecyclerView: RecyclerView? = null
    private var mFollowPosition: Int = 0
    /**
     * Kept only so onDestroyView can dismiss a confirm dialog that is still showing.
     */
    private var mFollowDialog: AlertDialog? = null

    /**
     * Built once per view in setupViews and cleared in onDestroyView, so a recreated view attaches
     * a fresh listener.
     */
    private var mVideoScrollListener: VideoListScrollListener? = null

    private var mVideoNetStateReceiver: VideoNetStateChangeReceiver? = null

    /**
     * TAG is both the key under which the parent stores this tab's bundle and the prefix of each
     * key inside it, e.g. "ArticleSelfMediaFragmentinit".
     */
    private val TAG = ArticleSelfMediaFragment::class.java.getSimpleName()
    private val initStateKey = TAG + "init"
    private val dataStateKey = TAG + "data"
    private val positionStateKey = TAG + "position"
    private val loadMoreStateKey = TAG + "loadmore"
    private val selfMediaDataStateKey = TAG + "self_media_data"

    /**
     * One-shot gate against repeated navigation: guarded click handlers clear it on the first
     * click, and onResume and onSupportVisible set it back.
     */
    private var mClickEnabled = true

    /**
     * Passed to login and matched in onActivityResult to resume the enroll/info flow.
     */
    private val loginRequestCode = 1008

    /**
     * Registration is repeated in onViewCreated because onDestroyView unregisters; the
     * isRegistered check keeps one instance from being registered twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast yields null when the parent is not a SnackBarProxy, and every snack call
        // is then skipped.
        mSnackBarProxy = parentFragment as? SnackBarProxy

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.self_media_fragment_layout_article_self_media, container, false)

    /**
     * Views are wired before any data arrives; a saved tab bundle replaces the first load
     * entirely.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSnackBarProxy = parentFragment as? SnackBarProxy
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        setupViews()

        val parent = parentFragment

        // The early return skips articleSelfMediaInit, so a restored tab shows its saved list
        // without a new request.
        if (parent is TabsRestoreHelper) {
            if (parent.onIViewStateRestored(TAG) != null) {
                restoreState(parent.onIViewStateRestored(TAG))
                return
            }
        }

        // Reached only when there is no parent bundle for TAG.
        presenter.articleSelfMediaInit()
    }

    override fun onResume() {
        super.onResume()
        mClickEnabled = true
    }

    /**
     * Drops everything bound to the old view; the receiver is unregistered before its reference is
     * cleared, since unregisterNetReceiver needs it.
     */
    override fun onDestroyView() {
        mSnackBarProxy = null
        mVideoScrollListener = null
        unregisterNetReceiver()
        mVideoNetStateReceiver = null
        mFollowDialog?.dismiss()
        mFollowDialog = null

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The tab state goes into the parent TabsRestoreHelper, not into outState.
        saveTabState()
    }

    override fun onRefreshStart() { }

    /**
     * Null data is ignored completely, hasMore included. onRefreshSuccess reuses this path, and
     * each call schedules a fresh autoplay check.
     */
    override fun onCacheSuccess(t: SelfMediaData?, hasMore: Boolean?) {
        t?.let {
            mAdapter.setData(it, childFragmentManager)
            recyclerView.setLoadMoreEnable(hasMore ?: false)
            mHasMore = hasMore ?: false
            scheduleVideoScroll()
        }
    }

    /**
     * Order: end the spinner, reset exposure tracking, replace the data, then jump to the top so
     * the new first items are shown.
     */
    override fun onRefreshSuccess(t: SelfMediaData?, hasMore: Boolean?) {
        refreshLayout.stopRefresh()
        ExposureTools.getInstance().setRefresh()
        onCacheSuccess(t, hasMore)
        recyclerView.scrollToPosition(0)
    }

    /**
     * The current list is kept on failure; the error placeholder appears only when the adapter has
     * nothing to show.
     */
    override fun onRefreshFailure(errorMsg: String) {

        refreshLayout.stopRefresh()
        recyclerView.setFailure()
        mSnackBarProxy?.onFailureSnack(errorMsg)

        val data = mAdapter.getData()

        if (data == null || data.isEmpty()) {
            mAdapter.setEmptyView(errorView)
        }
    }

    override fun onMoreStart() {
        recyclerView.setLoading()
    }

    /**
     * The load-more footer and hasMore are updated even when t is null, so a null page with
     * hasMore false ends paging.
     */
    override fun onMoreSuccess(t: SelfMediaData?, hasMore: Boolean?) {
        t?.let {
            mAdapter.addMore(it)
        }
        recyclerView.setIdle()
        recyclerView.setLoadMoreEnable(hasMore ?: false)
        mHasMore = hasMore ?: false
    }

    override fun onMoreFailure(errorMsg: String) {
        recyclerView.setFailure()
        mSnackBarProxy?.onFailureSnack(errorMsg)
    }

    /**
     * The button is restored and the adapter's copy of followStatus is updated for
     * presenter.followUserId before the carousel is moved.
     */
    override fun onFollowSuccess(message: String, followStatus: Int) {

        mFollowUserHolder?.mProgress?.visibility = View.GONE
        mFollowUserHolder?.mFollowContainer?.visibility = View.VISIBLE

        mFollowUserHolder?.setNewFollowStatus(followStatus)

        mAdapter.updateFollowStatus(presenter.followUserId, followStatus)

        // The carousel advances only for statuses 1 and 3. With 5 users, a follow at position 2
        // targets 3, while one at position 4, the last, stays at 4.
        if (followStatus == 1 || followStatus == 3) {

            val pushUserAdapter = mPushUsersRecyclerView?.adapter as? ArticleSelfMediaPushUserItemAdapter

            if (pushUserAdapter != null) {
                val layoutManager = mPushUsersRecyclerView?.layoutManager as LinearLayoutManager
                mPushUsersRecyclerView?.apply {
                    scrollPushUsers(
                            this,
                            if (mFollowPosition == pushUserAdapter.itemCount - 1) mFollowPosition else mFollowPosition + 1,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                    )
                }
            }
        }

        mSnackBarProxy?.onSuccessSnack(message)
    }

    override fun onFollowFailure(message: String) {
        mFollowUserHolder?.mProgress?.visibility = View.GONE
        mFollowUserHolder?.mFollowContainer?.visibility = View.VISIBLE
        mSnackBarProxy?.onFailureSnack(message)
    }


    //获取用户审核状态
    override fun onUserCheckSuccess(status: Int, message: String) {

        // The adapter always gets the status. Navigation happens only after a login from
        // onEnrollOrInfoClick; unlike that handler, TWICE_CHECK_FAILURE here leads to the status
        // page.
        mAdapter.updateUserCheckStatus(status)

        if (pendingUserCheck) {

            pendingUserCheck = false

            if (status == SelfMediaUserCheckStatus.SUCCESS.status || status == SelfMediaUserCheckStatus.TWICE_CHECK.status) {
                MyInformationFragment.open(this)

                trackAppClick("media_myInformation")

            } else {
                EnrollStatusFragment.open(this, status, message)

                trackAppClick("media_settledIn")
            }
        }
    }

    //点击进入个人页
    override fun onHomePageClick(view: View, userId: Long, userName: String) {
        // With no context, as after detach, navigation is skipped but the click is still tracked.
        context?.let {
            personalPage (it, userId.toString(), userName)
        }

        trackAppClick("mediaUser")
    }

    //点击进入周热文
    override fun onWeekHotClick(view: View) {
        // The gate is not reopened here; it stays closed until onResume or onSupportVisible runs
        // after returning.
        if (mClickEnabled) {
            mClickEnabled = false
            openWeekHot(this)

            trackAppClick("media_hoottestWeek")
        }
    }

    //点击进入达人页
    override fun onHotUserClick(view: View) {
        if (mClickEnabled) {
            mClickEnabled = false
            openHotShot(this)

            trackAppClick("media_hotAuthor")
        }
    }

    /**
     * Same gate as the other entry points, but this click is not tracked.
     */
    override fun onTopicClick(view: View?) {
        if (mClickEnabled) {
            mClickEnabled = false
            openSelfMediaTopic(this)

        }
    }

    //点击跳转入驻页面
    override fun onEnrollOrInfoClick(view: View, status: Int, reason: String) {

        // When logged in, the runnable runs now. Otherwise login is started with loginRequestCode
        // and the runnable is dropped; onActivityResult resumes the flow through pendingUserCheck
        // and a user check.
        if (mClickEnabled) {

            mClickEnabled = false

            val runnable = object : UIRunnableImpl() {
                override fun uiRun() {
                    if (status == SelfMediaUserCheckStatus.SUCCESS.status
                            || status == SelfMediaUserCheckStatus.TWICE_CHECK.status
                            || status == SelfMediaUserCheckStatus.TWICE_CHECK_FAILURE.status) {    //当账户状态为job成功者直接跳转自媒体个人信息页面

                        MyInformationFragment.open(this@ArticleSelfMediaFragment)

                        trackAppClick("media_myInformation")

                    } else { //当账户状态不为job成功者时，直接跳转自媒体入驻状态页面

                        EnrollStatusFragment.open(this@ArticleSelfMediaFragment, status, reason)

                        trackAppClick("media_settledIn")
                    }
                }
            }

            if (LoginUtil.getInstance().checkLogin()) {
                runnable.run()
            } else {
                login(context, this.loginRequestCode)
            }
        }
    }

    /**
     * Null data becomes id 0 and opens the article detail. Type 19 opens the video detail, and a
     * footprint is stored under 17 for either.
     */
    override fun onImageClick(view: View, data: BaseFeedEntity?, position: Int) {
        trackAppClick("media_Focus")

        data?.let {
            trackFeedClick(view, 7, position, true, it.isRecommend, it.isTop, it.isAd, it.id, it.type, it.nicheType)
        }

        val id = data?.id ?: 0L

        if (data != null && data.type == 19) {
            toVideoDetail(this, id, data.type, false)
        } else {
            toSelfMediaDetail(this, id)
        }

        trackFeedClick(view, 1, position, true, data)
        FootprintManager.put(17, id)
    }

    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {

        trackAppClick("mediaArticalDetail")
        // The entity is read from the adapter by position and the data parameter is not used; the
        // item there is assumed to be a SelfMediaEntity.
        val entity = mAdapter.getData()[position] as SelfMediaEntity
        toSelfMediaDetail(this, entity.id)
        trackFeedClick(itemView, 1, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)

        // When FootprintManager.put returns true, only this row is rebound so it can show the new
        // footprint.
        if (FootprintManager.put(17, entity.id)) {
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * The follow context is stored before the login check so the presenter's async reply can find
     * the right button.
     */
    override fun onFollowClick(view: View, holder: ArticleSelfMediaPushUserItemHolder,
                               recyclerView: RecyclerView, position: Int, data: SelfMediaUserPush) {

        mFollowUserHolder = holder

        mPushUsersRecyclerView = recyclerView

        mFollowPosition = position

        trackFeedClick(view, 2, position, true, false, false, false, data.uid, 0, 0)

        // Login is checked again inside the runnable, so a posted run does nothing if the user is
        // still logged out.
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {

                if (LoginUtil.getInstance().checkLogin()) {

                    // The spinner replaces the button before the dialog opens; cancel and the
                    // negative button swap them back, and the positive button leaves the spinner
                    // for onFollowSuccess or onFollowFailure.
                    mFollowUserHolder?.mFollowContainer?.visibility = View.GONE
                    mFollowUserHolder?.mProgress?.visibility = View.VISIBLE

                    if (mAdapter.isFollow(data.uid)) {

                        // Falls back to the application context when the fragment has no context.
                        mFollowDialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                                .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener {
                                    mFollowUserHolder?.mFollowContainer?.visibility = View.VISIBLE
                                    mFollowUserHolder?.mProgress?.visibility = View.GONE
                                }
                                .setOnDismissListener { }
                                .setPositiveButton(getString(R.string.basicui_text_confirm)) { _, _ ->
                                    presenter.follow(data.uid, data.followStatus)
                                }
                                .setNegativeButton(getString(R.string.basicui_text_cancel)) { _, _ ->
                                    mFollowUserHolder?.mFollowContainer?.visibility = View.VISIBLE
                                    mFollowUserHolder?.mProgress?.visibility = View.GONE
                                }
                                .create()

                        mFollowDialog?.show()

                    } else {
                        // Not following yet: follow at once with the user's current followStatus,
                        // no confirmation.
                        presenter.follow(data.uid, data.followStatus)
                    }
                }
            }
        }

        // checkOrLogin decides whether to run now or post the runnable to run later.
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    /**
     * The video body opens the video page and the title opens the video detail; both store
     * footprints under 19, not the 17 used for articles.
     */
    override fun onVideoItemClick(view: View, adapterPosition: Int, data: SelfMediaEntity) {

        toSelfMediaVideo(context, data.id)

        trackFeedClick(view, 6, adapterPosition, false,
                data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)

        if (FootprintManager.put(19, data.id)) {
            mAdapter.notifyItemChanged(adapterPosition)
        }
    }

    override fun onVideoTitleItemClick(view: View, adapterPosition: Int, data: SelfMediaEntity) {

        toVideoDetail(context, data.id, data.type, false)

        trackFeedClick(view, 6, adapterPosition, false,
                data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)

        if (FootprintManager.put(19, data.id)) {
            mAdapter.notifyItemChanged(adapterPosition)
        }
    }

    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {

    }

    /**
     * autoRefresh fires the refresh listener from setupViews, which calls presenter.startRefresh.
     */
    override fun onDoubleClick() {
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    /**
     * Reading emptyView and errorView here triggers their lazy creation against the current
     * recyclerView.
     */
    private fun setupViews() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.more(this@ArticleSelfMediaFragment)
            }
        })

        // Guard keeps a second scroll listener from being added while the reference is still set.
        if (mVideoScrollListener == null) {
            mVideoScrollListener = VideoListScrollListener(recyclerView.layoutManager, this, refreshLayout)
            recyclerView.addOnScrollListener(mVideoScrollListener)
        }
        mAdapter.setOnArticleSelfMediaListener(this)
        mAdapter.setFeedClickListener(this)

        // Registering the placeholders lets the pull gesture work while an empty or error view
        // fills the list.
        refreshLayout.registerViewForScroll(emptyView)
        refreshLayout.registerViewForScroll(errorView)

        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.startRefresh(this@ArticleSelfMediaFragment)
            }
        })
    }

    /**
     * Mutes the player, then after 2000 ms feeds the scroll listener a synthetic SCROLL_STATE_IDLE
     * so it checks the visible items as if scrolling had just stopped.
     */
    private fun scheduleVideoScroll() {
        NorraRelPlayerUtil.setVolume(0)

        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {

                // The delayed run may land after onDestroyView, when the listener is null, so it
                // bails out.
                if (mVideoScrollListener == null || recyclerView.adapter == null)
                    return

                mVideoScrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
            }
        }, 2 * 1000L)
    }

    /**
     * Only the receiver is unregistered; it stays allocated for the next startVideo.
     */
    fun stopVideo() {
        unregisterNetReceiver()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        stopVideo()

        stopAutoPlay()
    }

    /**
     * If the presenter reports it is not initialised, a full refresh runs; if it is and the user
     * is logged in, only the user status is fetched, which with pendingUserCheck false just
     * updates the adapter.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        mClickEnabled = true

        //判断启动后是否初始化过
        if (!presenter.init()) {
            refreshLayout.autoRefresh()

        } else if (LoginUtil.getInstance().checkLogin() && presenter.init()){
            presenter.userCheckOnly()
        }

        // Banner and video resume on every visible call, mirroring onSupportInvisible.
        startAutoPlay()

        startVideo()
    }

    fun startVideo() {
        registerNetReceiver()
        scheduleVideoScroll()
    }

    /**
     * The receiver is created once per view, then reused and registered on each startVideo.
     */
    private fun registerNetReceiver() {
        // Uses the current view's layout manager and list, which is why onDestroyView clears the
        // reference.
        if (mVideoNetStateReceiver == null) {
            mVideoNetStateReceiver = VideoNetStateChangeReceiver(context, recyclerView.layoutManager, recyclerView)
        }
        mVideoNetStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        mVideoNetStateReceiver?.unregister(context)
    }

    /**
     * Both account events only set a presenter flag; no reload happens here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerLoginIn(event: LoginUtil.LoginInEvent) {
        presenter.setLoginOrSwitch(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun SwitchAccountEvent(event: LoginUtil.SwitchAccountEvent) {
        presenter.setLoginOrSwitch(true)
    }

    /**
     * Each step runs inside the try, so an exception from a bad bundle is printed and the steps
     * after it are skipped. Saved data is applied only when selfMediaData is present.
     */
    private fun restoreState(bundle: Bundle?) {

        bundle?.let {
            try {
                presenter.setInit(it.getBoolean(initStateKey))
                val list = it.getParcelableArrayList<SelfMediaEntity>(dataStateKey)
                val selfMediaData: SelfMediaData? = it.getParcelable(selfMediaDataStateKey)
                if (selfMediaData != null) {
                    mAdapter.setData(list, selfMediaData, childFragmentManager)
                }
                recyclerView.setLoadMoreEnable(it.getBoolean(loadMoreStateKey, false))
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPosition(it.getInt(positionStateKey, 0))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing unless the parent is a TabsRestoreHelper. Stores the init flag, items, first
     * visible position, hasMore and selfMediaData under TAG.
     */
    private fun saveTabState() {

        val parent = parentFragment

        if (parent is TabsRestoreHelper) {
            val outState = Bundle()
            outState.putBoolean(initStateKey, presenter.init())
            // The cast assumes the adapter's list is an ArrayList of SelfMediaEntity.
            outState.putParcelableArrayList(dataStateKey, mAdapter.getData() as ArrayList<SelfMediaEntity>)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            outState.putInt(positionStateKey, firstVisiblePosition)
            outState.putBoolean(loadMoreStateKey, mHasMore)
            outState.putParcelable(selfMediaDataStateKey, mAdapter.selfMediaData)
            parent.onISaveInstanceState(TAG, outState)
        }
    }

    /**
     * Three cases. Target before or at the first visible item, or past the last:
     * smoothScrollToPosition. Otherwise the child's left offset is scrolled to the left edge. With
     * first 2, last 5 and index 4, child 2 is read; if its left is under 100 and child 3 exists,
     * child 3's left is used.
     */
    private fun scrollPushUsers(view: RecyclerView, index: Int, firstItem: Int, lastItem: Int) {
        if (index <= firstItem) {
            view.smoothScrollToPosition(index)
        } else if (index <= lastItem) {
            val childAt = view.getChildAt(index - firstItem)
            var left = childAt.left
            if (left < 100 && index - firstItem + 1 < view.childCount) {
                left = view.getChildAt(index - firstItem + 1).left
            }
            view.smoothScrollBy(left, 0)
        } else {
            view.smoothScrollToPosition(index)
        }
    }

    /**
     * Acts only when adapter position 0 is laid out and holds a LoopViewPager with id lvp;
     * stopAutoPlay pauses the same view.
     */
    fun startAutoPlay() {

        if (mAdapter != null && recyclerView != null) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {
                val loopViewPager = firstView.findViewById<View>(R.id.lvp)

                if (loopViewPager is LoopViewPager) {
                    loopViewPager.onResume()
                }
            }
        }
    }

    fun stopAutoPlay() {

        if (mAdapter != null && recyclerView != null) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {
                val loopViewPager = firstView.findViewById<View>(R.id.lvp)

                if (loopViewPager is LoopViewPager) {
                    loopViewPager.onPaused()
                }
            }
        }
    }

    /**
     * Request 1008 sets pendingUserCheck so the status reply navigates; 1014 refreshes the status
     * without navigating. Both need the user to be logged in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.loginRequestCode) {

            if (LoginUtil.getInstance(context).checkLogin()) {
                pendingUserCheck = true
                presenter.userCheckOnly()
            }
        } else if (requestCode == 1014){

            if (LoginUtil.getInstance(context).checkLogin()) {
                presenter.userCheckOnly()
            }
        }
    }

    /**
     * Created with the fragment, not the view, so the same adapter and its data outlive view
     * recreation.
     */
    private var mAdapter = ArticleSelfMediaAdapter(null)

    /**
     * The lazy delegates below are built on first access and then kept for this fragment instance.
     */
    private val placeHolders: PlaceHolders by lazy {
        PlaceHolders(
                R.layout.basicui_layout_loading,
                R.layout.basicui_layout_empty,
                R.layout.basicui_layout_failure)
    }

    private val emptyView: View by lazy {
        placeHolders.getEmptyView(context, recyclerView)
    }

    /**
     * Tapping the error placeholder starts a full refresh, like a pull.
     */
    private val errorView: View by lazy {
        placeHolders.getErrorView(context, recyclerView, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                presenter.startRefresh(this@ArticleSelfMediaFragment)
            }
        })
    }

    private val recyclerView: LoadMoreRecyclerView by bindView(R.id.rv)
    private val refreshLayout: PullRefreshLayout by bindView(R.id.prl)

}

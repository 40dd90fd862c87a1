/*
 * Shows one forum's post list in a pull-to-refresh layout around an endless RecyclerView, driven
 * by NewPostListPagerPresenter, which receives the fragment arguments and reports back through the
 * interactor callbacks here. A pull or automatic refresh calls presenter.load, and reaching the
 * list end calls presenter.next; the refresh and more callbacks then build or extend a single
 * NewPostListPagerAdapter and switch the MultiStateLayout between content, empty and failure. Item
 * clicks open post details, author pages, image galleries or video lists, while follow clicks for
 * post authors and recommended users pass through login checks, an optional confirm dialog and
 * presenter.follow. Becoming visible may refresh and re-registers the video network receiver;
 * becoming invisible unregisters it and releases all videos.
 */
package com.dorrorel.activity.ui.cars.seriesforum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.refreshOrLoadTrack
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl
import com.dorrorel.activity.ui.discovery.PostDetailFragment
import com.dorrorel.activity.ui.discovery.PostListFragment
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.NewPostListPagerInteractor
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.NewPostListPagerPresenter
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostRecommendUserAdapter
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity.PostListModel
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder
import com.dorrorel.activity.ui.discovery.util.CodeContract
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.event.PublishPopViewEvent
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_new_post_list_pager.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description : 帖子列表的fragment
 */

@RequiresPresenter(NewPostListPagerPresenter::class)
class SeriesPostListFragment : BaseFragment<NewPostListPagerPresenter>(), NewPostListPagerInteractor, NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>,
        UseCarHomeFragment.UserCarListener, BaseFeedListener<BaseFeedEntity> {

    /**
     * Null until the first refresh delivers a model; later refreshes reuse it through refreshData
     * instead of creating a new adapter.
     */
    private var adapter: NewPostListPagerAdapter? = null
    /**
     * Set after opening an author's home page so repeated taps open it only once; onResume clears
     * it again.
     */
    private var clickLocked: Boolean = false
    /**
     * Holds the most recently created follow confirmation dialog; both the author and the
     * recommended-user follow flows write it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Watches rv scrolling for video items; postVolumeRestore also feeds it an idle state one
     * second after the fragment becomes visible.
     */
    private var scrollListener: XbbVideoListScrollListener? = null
    /**
     * Created on first visibility and reused; registered in resumeVideoPlayback and unregistered
     * in pauseVideoPlayback.
     */
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null
    /**
     * Header of the last author follow click; onFeedFollowSuccess and onFeedFollowFailed update
     * this view, so a newer click replaces the target of a pending result.
     */
    private var focusHeader: PostHeaderLayout? = null
    /**
     * Post of the last author follow click; its isFollowed is overwritten on success so later
     * binds show the new state.
     */
    private var focusEntity: PostEntity? = null
    /**
     * Forum name from the latest refreshed model; when set, it is used in preference to the
     * KEY_NAME argument for the publish event.
     */
    private var forumName: String? = null
    /**
     * True makes the next onSupportVisible scroll to the top and auto-refresh once; that refresh
     * and a failure-view retry clear it, and updateSortBy sets it again.
     */
    private var needRefresh = true //如果是切换了tab 回来再刷一遍，不需要
    /**
     * User ids followed from the recommended-user strip in this fragment; membership decides
     * whether a tap unfollows after confirmation or follows directly.
     */
    private val followList = ArrayList<Long>()
    /**
     * True until the first network result arrives (success, failure or no-permission); while true,
     * each refresh also loads the cache, and enablePullRefresh(false) is ignored.
     */
    private var firstRefresh = true

    /**
     * Result of an author follow started in onFocusClick; the new status goes both to the header
     * view and to the post entity so a rebind shows it too.
     */
    override fun onFeedFollowSuccess(msg: String?, followStatus: Int) {
        UIUtils.showSuccessSnackBar(cl, msg)
        focusHeader?.hideFocusLoading()
        focusHeader?.setFollowData(followStatus)
        focusEntity?.isFollowed = followStatus
    }

    /**
     * Only the spinner is cleared; the header keeps its previous follow state.
     */
    override fun onFeedFollowFailed(msg: String?) {
        UIUtils.showFailSnackBar(cl, msg)
        focusHeader?.hideFocusLoading()
    }


    /**
     * Opens the detail and tracks the click as type 1; for non-ad items a footprint is recorded
     * and the row is redrawn only when FootprintManager.put reports it as new.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        if (data != null) {
            toFeedDetail(data)
            itemView.trackFeedClick(feedClickType = 1,
                    index = position,
                    id = data.id,
                    feedType = data.type,
                    nicheType = data.nicheType
            )
            if (!data.isAd) {
                if (FootprintManager.put(data.type, data.id)) {
                    adapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Dispatches inner clicks by type code: 18 opens the author's home page, 16 toggles following
     * the author, 8 and 9 open image galleries and 4 opens the video list; any other code does
     * nothing. Each branch tracks with its own feedClickType.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            18 -> {
                // Ignores repeat taps until onResume clears the lock.
                if (clickLocked) return
                trackAppClick("bbs_attentionList_personalpage_B")
                // Type 18 data is cast to PostEntity to read userName.
                HomePageFragment.open(this, data?.uid.toString(), (data as PostEntity).userName)
                view.trackFeedClick(feedClickType = 3,
                        index = position,
                        isRec = data.isRecommend,
                        isTop = data.isTop,
                        isAd = data.isAd,
                        id = data.id,
                        feedType = data.type,
                        nicheType = data.nicheType
                )
                clickLocked = true
            }
            16 -> {
                // Both the view and the data must have the expected types; otherwise the click is
                // dropped without tracking.
                val header = view as? PostHeaderLayout
                val entity = data as? PostEntity
                if (header != null && entity != null) {
                    onFocusClick(header, entity, position)
                    view.trackFeedClick(feedClickType = 2,
                            index = position,
                            isRec = entity.isRecommend,
                            isTop = entity.isTop,
                            isAd = entity.isAd,
                            id = entity.id,
                            feedType = entity.type,
                            nicheType = entity.nicheType
                    )
                }
            }
            // Needs data and at least one extra argument; args[0] is passed to the gallery as a
            // String together with MALL.
            8 -> if (data != null && args.isNotEmpty()) {
                val imageId = data.id
                val uid = data.uid.toLong()
                AuthorImagesFragment.open(this, imageId, uid, args[0] as String, MALL)
                view.trackFeedClick(feedClickType = 7,
                        index = position,
                        isRec = data.isRecommend,
                        isTop = data.isTop,
                        isAd = data.isAd,
                        id = data.id,
                        feedType = data.type,
                        nicheType = data.nicheType
                )
            }
            // Needs two extra arguments, args[1] as the image list and args[0] as a String; the
            // click is tracked only when data is present.
            9 -> if (args.size > 1) {
                AuthorImagesFragment.open(this, args[1] as List<String>, args[0] as String)
                data?.let {
                    view.trackFeedClick(feedClickType = 7,
                            index = position,
                            isRec = it.isRecommend,
                            isTop = it.isTop,
                            isAd = it.isAd,
                            id = it.id,
                            feedType = it.type,
                            nicheType = it.nicheType)
                }
            }
            // Opens the video list for this feed id and tracks the click as type 6.
            4 -> data?.let {
                XbbVideoListFragment.open(this, it.id)
                view.trackFeedClick(feedClickType = 6,
                        index = position,
                        isRec = it.isRecommend,
                        isTop = it.isTop,
                        isAd = it.isAd,
                        id = it.id,
                        feedType = it.type,
                        nicheType = it.nicheType
                )
            }
        }
    }

    /**
     * Forwards the digest tabs to the parent list through its update event.
     */
    override fun onUpdateTitleData(digestList: List<DigestItem>) {
        NewPostListFragment.UpdatePostTabEvent.post(digestList)
    }

    override fun onTopPostOpenTip(isOpen: Boolean) {
        adapter?.isOpen(isOpen)
    }

    /**
     * Arguments reach the presenter before any load, so it has the forum and sort settings before
     * the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.run { presenter.resolveArgs(this) }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_new_post_list_pager, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form type is set before setupViews installs the listeners that start loading.
        presenter.setFormType(2)
        setupViews()
    }

    /**
     * Returning here re-enables both click guards, so a page opened earlier no longer blocks taps.
     */
    override fun onResume() {
        super.onResume()
        clickLocked = false
        itemClickEnabled = true
    }

    private var itemClickEnabled = true

    /**
     * No automatic refresh starts while one is already running; otherwise, when needRefresh is
     * set, the list jumps to the top and refreshes once. Video playback resumes in every case.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        itemClickEnabled = true
        if (!pull_refresh_layout.isRefresh) {
            if (needRefresh) {
                // Stopping any running scroll first keeps the list from moving away from position
                // 0 after the jump.
                rv.stopScroll()
                rv.scrollToPosition(0)
                pull_refresh_layout.autoRefresh()
                needRefresh = false
            }
        }
        resumeVideoPlayback()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        pauseVideoPlayback()
    }


    /**
     * Delegates the result to PostDetailFragment together with the cl view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PostDetailFragment.onActivityResult(requestCode, resultCode, data, cl)
    }

    private fun resetLoading() {
    }

    /**
     * Cancels the presenter's network work when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.cancelNet()
    }

    override fun getContainer(): RecyclerView {
        return rv
    }

    /**
     * Wires the list: hides the publish button until a refresh succeeds, attaches the video scroll
     * listener, and sets the load-more and refresh handlers so that starting one request cancels
     * the other.
     */
    private fun setupViews() {
        hideFab()
        rv.layoutManager = LinearLayoutManager(context)
        scrollListener = XbbVideoListScrollListener(rv.layoutManager, this)
        rv.addOnScrollListener(scrollListener)
        scrollListener?.setTopPadding(97)
        rv.setListener(object : EndlessRecyclerView.Listener {
            // Load-more takes priority over a running refresh: the refresh request is cancelled
            // and its spinner stopped before presenter.next starts.
            override fun onLoad() {
                trackRefresh()
                if (pull_refresh_layout != null) {
                    if (pull_refresh_layout.isRefresh) {
                        presenter.cancelLoadNet()
                        pull_refresh_layout.stopRefresh()
                    }
                    presenter.next(this@SeriesPostListFragment)
                }
            }

        })
        pull_refresh_layout.registerViewForScroll(multi_state_layout.emptyView)
        pull_refresh_layout.registerViewForScroll(multi_state_layout.failureView)
        // A refresh cancels a running load-more and resets the footer to idle; on the first
        // refresh the cache is loaded before the network load starts.
        pull_refresh_layout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshOrLoadTrack("bbslist", "1")
                trackRefresh()
                if (presenter.isDoingLoadMore) {
                    presenter.cancelLoadNet()
                    rv.setIdle()
                }
                if (firstRefresh) {
                    presenter.loadCache()
                }

                presenter.load(this@SeriesPostListFragment)
                // The publish button listener is installed again on every refresh; it posts a
                // PublishPopViewEvent with the forum id and name, and posts nothing when the
                // fragment has no arguments.
                fac.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (null != arguments) {
                            trackAppClick("carPostList_sendPost")
                            val forumId = arguments?.getLong(KEY_ID)
                            var name = forumName ?: arguments?.getString(KEY_NAME) + getString(R.string.text_forum)
                            EventBus.getDefault().post(PublishPopViewEvent(forumId, name))
                        }
                    }
                })
            }
        })
        // Retries through a pull refresh and clears needRefresh, so the next visibility change
        // does not start a second refresh.
        multi_state_layout.failureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pull_refresh_layout.autoRefresh()
                needRefresh = false
            }
        })
    }

    /**
     * Tracks a refresh event tagged with source_url bbslist; both pull refresh and load-more call
     * it.
     */
    private fun trackRefresh() {
        Tracker.trackEvent("refresh", HashMap<String, Any>().also { it["source_url"] = "bbslist" })
    }

    /**
     * Reloads right away with the new sort and also sets needRefresh, so the next time the
     * fragment becomes visible it scrolls to the top and refreshes again.
     */
    fun updateSortBy(@CodeContract.SortBy sortBy: Int) {
        needRefresh = true
        presenter.setSortBy(sortBy)
        presenter.load(this)
    }

    /**
     * These three methods pass follow-state changes for a user to the adapter and do nothing
     * before the adapter exists.
     */
    fun updateFollowStatus(userId: Long, state: Int) {
        adapter?.updateFollowStatus(userId, state)
    }

    fun restoreLoadingStatus(userId: Long) {
        adapter?.restoreLoadingStatus(userId)
    }

    fun setLoadingStatus(userId: Long) {
        adapter?.setLoadingStatus(userId)
    }

    /**
     * Posted rather than run directly, so the jump to the top happens after the current UI pass.
     */
    fun scrollTop() {
        post(object : UIRunnableImpl() {
            override fun uiRun() {
                (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            }
        })
    }

    /**
     * Enabling always applies; disabling is ignored until the first refresh result arrives, so the
     * initial refresh can still run.
     */
    fun enablePullRefresh(enable: Boolean) {
        if (enable) {
            pull_refresh_layout.enableRefresh()
        } else if (!firstRefresh) {
            pull_refresh_layout.disEnableRefresh(false)
        }
    }

    /**
     * Creates the adapter from the first model and refreshes it in place afterwards; click
     * listeners are set again each time, and rv receives the adapter only once. An adapter with no
     * rows shows the empty view, otherwise the content view.
     */
    private fun bindModel(model: PostListModel) {
        if (adapter == null) {
            adapter = NewPostListPagerAdapter(context!!,
                    model.postList,
                    model.irUserList,
                    model.topAds,
                    model.topList,
                    model.subForumList,
                    childFragmentManager)
        } else {
            adapter!!.refreshData(context!!,
                    model.postList,
                    model.irUserList,
                    model.topAds,
                    model.topList,
                    model.subForumList,
                    childFragmentManager)
        }
        adapter!!.setOnItemClick(this)
        adapter!!.setCommonClickListener(this)
        if (rv.adapter == null) {
            rv.adapter = adapter!!
        }
        if (adapter!!.data.isEmpty()) {
            // The empty view is shared with onNoPermission, so its text is reset here to the
            // no-post message.
            multi_state_layout.emptyView.findViewById<TextView>(com.dorrorel.bbs.R.id.tv).text = sGetApplicationContext().getString(R.string.text_post_no_post)
            multi_state_layout.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            multi_state_layout.setState(MultiStateLayout.STATE_CONTENT)
        }
    }

    override fun onCacheSuccess(data: PostListModel?, hasMore: Boolean?) {
    }

    /**
     * The message replaces the empty-view text and the refresh spinner stops whether or not the
     * result came from the cache.
     */
    override fun onNoPermission(message: String?, cache: Boolean) { //非缓存时回调权限状态
        if (!cache) {
            resetLoading()
            firstRefresh = false
        }
        multi_state_layout.setState(MultiStateLayout.STATE_EMPTY)
        multi_state_layout.emptyView.findViewById<TextView>(com.dorrorel.bbs.R.id.tv).text = message
        pull_refresh_layout.stopRefresh()
    }

    /**
     * Switching to content at the start clears any earlier empty or failure state.
     */
    override fun onRefreshStart() {
        multi_state_layout?.setState(MultiStateLayout.STATE_CONTENT)
    }

    /**
     * A null model still scrolls to the top, updates load-more and stops the spinner; hasMore is
     * required to be non-null.
     */
    override fun onRefreshSuccess(data: PostListModel?, hasMore: Boolean?) {
        showFab()
        if (data != null) {
            // Marks exposure tracking as refreshed before the new rows are bound.
            ExposureTools.getInstance().setRefresh()
            forumName = data.forumName
            bindModel(data)

        }
        scrollTop()
        rv.setLoadMoreEnable(hasMore!!)
        pull_refresh_layout.stopRefresh()
        resetLoading()
        firstRefresh = false
    }

    /**
     * Switches to the failure view, whose click retries, and ends the first-refresh phase just as
     * a success does.
     */
    override fun onRefreshFailure(errorMsg: String) {
        hideFab()
        pull_refresh_layout.stopRefresh()
        multi_state_layout.setState(MultiStateLayout.STATE_FAILURE)
        resetLoading()
        firstRefresh = false
        UIUtils.showFailSnackBar(multi_state_layout, errorMsg)
    }

    /**
     * Load-more stops any refresh spinner and shows the footer in its loading state.
     */
    override fun onMoreStart() {
        pull_refresh_layout.stopRefresh()
        rv.setLoading()
    }

    /**
     * Appends only the model's post list; data, hasMore and the adapter are required to be
     * non-null here.
     */
    override fun onMoreSuccess(data: PostListModel?, hasMore: Boolean?) {
        adapter!!.addMore(data!!.postList)
        rv.setLoadMoreEnable(hasMore!!)
        rv.setIdle()
    }

    override fun onMoreFailure(errorMsg: String) {
        rv.setFailure()
    }

    /**
     * Shares the clickLocked guard with type 18 inner clicks, so only one home page opens until
     * onResume.
     */
    override fun onOpenUserHomePage(post: PostEntity) {
        if (clickLocked) return
        HomePageFragment.open(this, post.uid.toString(), post.userName)
        clickLocked = true
    }

    override fun onRecommendRefreshClickListener() {
        trackAppClick("bbs_attentionList_refresh_B")
        presenter.refreshUser()
    }

    /**
     * Opens the home page without the clickLocked guard, unlike the PostEntity overload.
     */
    override fun onOpenUserHomePage(uid: String, uName: String) {
        trackAppClick("carPostList_attentionList_personalpage")
        HomePageFragment.open(this, uid, uName)
    }

    /**
     * Toggles following a post author. It runs immediately when checkOrLogin succeeds, otherwise
     * it is posted to the UI queue. Inside, it stops when offline or still logged out; a followed
     * author needs confirmation in a dialog before presenter.follow, and an unfollowed author is
     * followed directly.
     */
    private fun onFocusClick(header: PostHeaderLayout, entity: PostEntity, position: Int?) {
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(cl, getString(R.string.text_net_error))
                    return
                }

                // Stored before the login check so that the result callbacks update this header
                // and entity.
                focusHeader = header
                focusEntity = entity

                if (!LoginUtil.getInstance().checkLogin()) {
                    return
                }
                // The spinner is cleared by cancelling the dialog, by its negative button, or by
                // the follow result callbacks; dismissing the dialog alone does nothing.
                header.showFocusLoading()
                if (entity.isFollow()) {
                    dialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                            .setMessage(getString(R.string.basicui_text_cancel_follow_confirm)).setOnCancelListener { focusHeader?.hideFocusLoading() }
                            .setOnDismissListener(NoOpDismissListener)
                            .setPositiveButton(getString(R.string.basicui_text_confirm)) { di, i -> presenter.follow(1, entity.uid.toLong(), entity.isFollowed) }
                            .setNegativeButton(getString(R.string.basicui_text_cancel)) { di, i -> focusHeader?.hideFocusLoading() }.create()
                    dialog?.show()
                } else {
                    presenter.follow(1, entity.uid.toLong(), entity.isFollowed)
                }

            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run()
        } else {
            post(runnable)
        }
    }


    /**
     * Toggles following a recommended user. It hides the button, shows progress and marks the user
     * as loading, then asks for confirmation before an unfollow when the id is in followList, or
     * follows directly otherwise.
     */
    override fun onFollowClick(holder: NewPostRecommendUserItemHolder, userId: Long, rv: RecyclerView, position: Int) {
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (isLoggedIn()) {
                    holder.mLlFollow.visibility = View.GONE
                    holder.mProgress.visibility = View.VISIBLE
                    // 当前正在loading的用户
                    adapter!!.setLoadingStatus(userId)

                    // followList holds only follows made here, so a user followed elsewhere takes
                    // the direct follow path.
                    if (followList.contains(userId)) {
                        // 取消关注神策
                        AttentionSensorUtil.cancelAttentionTrack("${userId}", "bbslist")

                        // 说明之前已经关注，即确认即取消关注
                        dialog = AlertDialog.Builder(context!!)
                                .setMessage(getString(R.string.text_cancel_follow))
                                .setOnCancelListener { resetFollowItem(userId, holder) }
                                .setOnDismissListener { resetFollowItem(userId, holder) }
                                .setPositiveButton(R.string.text_confirm) { dialog, which ->
                                    (dialog as? AlertDialog)?.setOnDismissListener(null)
                                    // The dismiss listener was cleared just above, so closing the
                                    // dialog leaves the card loading while the unfollow request
                                    // runs.
                                    presenter.follow(2, 2,
                                            userId, holder, rv, position)
                                }
                                .setNegativeButton(R.string.text_cancel) { dialog, which ->
                                    dialog.dismiss()
                                    // dismiss() already triggers resetFollowItem through the
                                    // dismiss listener; these lines set the same visibility again.
                                    holder.mLlFollow.visibility = View.VISIBLE
                                    holder.mProgress.visibility = View.GONE
                                }
                                .create()
                        dialog!!.show()
                    } else {
                        // 关注神策
                        AttentionSensorUtil.attentionTrack("${userId}", "carPostList")

                        // followList gains the id only when onFollowSuccess later reports isAdd.
                        presenter.follow(2, 1,
                                userId, holder, rv, position)
                    }
                }
            }
        }
        // Same login pattern as onFocusClick: the action runs now if logged in, otherwise it is
        // posted.
        if (checkOrLoginForFollow()) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    /**
     * 重置为未关注按钮，取消loading状态
     */
    private fun resetFollowItem(userId: Long, holder: NewPostRecommendUserItemHolder) {
        // Cancelling a dialog also dismisses it, so this can run twice for one dialog; each step
        // only sets state, so repeating it changes nothing.
        holder.mLlFollow.visibility = View.VISIBLE
        holder.mProgress.visibility = View.GONE
        adapter?.restoreLoadingStatus(userId)
    }

    private fun checkOrLoginForFollow(): Boolean {
        return LoginUtil.getInstance(sGetApplicationContext()).checkOrLogin(this)
    }


    /**
     * 判断是否登录
     */
    private fun isLoggedIn(): Boolean {
        return LoginUtil.getInstance(sGetApplicationContext()).checkLogin()
    }


    /**
     * A null response returns before any view changes. Otherwise the card and the adapter take the
     * returned state, followList gains or loses the id according to isAdd, and after a follow the
     * strip scrolls toward the next card.
     */
    override fun onFollowSuccess(userId: Long, response: FollowResponse?, recommendHolder: NewPostRecommendUserItemHolder?, rv: RecyclerView?, position: Int, isAdd: Boolean) {
        if (response == null) return
        UIUtils.showSuccessSnackBar(cl, response.errorMsg)
        if (recommendHolder != null) {
            recommendHolder.mProgress.visibility = View.GONE
            recommendHolder.mLlFollow.visibility = View.VISIBLE
            recommendHolder.setFollowData(context, response.state)
        }
        adapter?.updateFollowStatus(userId, response.state)
        if (isAdd) {
            followList.add(userId)
        } else {
            // Removes every occurrence of the id, so duplicates from repeated follows are cleared
            // as well.
            val it = followList.iterator()
            while (it.hasNext()) {
                if (userId == it.next()) {
                    it.remove()
                }
            }
        }
        // 如果是添加关注的时候，需要滚动recycler view
        if (rv != null && isAdd) {
            val adapter = rv.adapter as NewPostRecommendUserAdapter
            val layoutManager = rv.layoutManager as LinearLayoutManager
            // 点击的不是最后一个时，滚动到下一个
            val scrollTo = if (position == adapter.itemCount - 1) position else position + 1
            // Example: with 5 cards, a click at position 2 targets 3, while a click on the last
            // card at position 4 stays at 4.
            scrollToRecommendUser(rv, scrollTo,
                    layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
        }
    }

    /**
     * Resets the card to follow state 0 and clears the loading mark; followList is left unchanged.
     */
    override fun onFollowFailed(userId: Long, recommendHolder: NewPostRecommendUserItemHolder?, message: String) {
        UIUtils.showFailSnackBar(cl, message)
        if (recommendHolder != null) {
            recommendHolder.mProgress.visibility = View.GONE
            recommendHolder.mLlFollow.visibility = View.VISIBLE
            recommendHolder.setFollowData(context, 0)
        }
        adapter?.restoreLoadingStatus(userId)
    }

    /**
     * 滚动recycler view 为呀让推荐用户全部可见
     */
    private fun scrollToRecommendUser(rv: RecyclerView, i: Int, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        // Three cases for target i: at or before the first visible card it smooth-scrolls to i;
        // within the visible range it scrolls horizontally so the target card moves to the left
        // edge, or the next card does when the target starts less than 100 px from the left; past
        // the last visible card it smooth-scrolls to i.
        if (i <= firstVisibleItemPosition) {
            rv.smoothScrollToPosition(i)
            return
        }
        if (i <= lastVisibleItemPosition) {
            // getChildAt indexes attached children, so with first visible 3 and i = 5 the card is
            // child 2; if its left is 40, the list scrolls by child 3's left instead.
            val top = rv.getChildAt(i - firstVisibleItemPosition).left
            if (top < 100) {
                val nextChild = rv.getChildAt(i - firstVisibleItemPosition + 1)
                rv.smoothScrollBy(nextChild.left, 0)
            } else {
                rv.smoothScrollBy(top, 0)
            }
            return
        }
        // 跳过距离过远时，直接跳到指定位置（此时被点击的元素应该位于最后一个）
        rv.smoothScrollToPosition(i)
    }

    /**
     * itemClickEnabled blocks further clicks until onResume, onSupportVisible or a failed
     * navigation re-enables it. Ads and operating items open through toFeedDetail; other items
     * with a nonzero type and a positive id do too; everything else opens as a post through
     * toPostDetail. Non-ad items record a footprint and redraw the row when it is new.
     */
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, itemView: View, position: Int, data: Any) {
        if (data is BaseFeedEntity) {

            if (!itemClickEnabled) {
                return
            }
            itemClickEnabled = false

            if (data.isAd || data.isOperating) {
                val toFeedDetail = toFeedDetail(data)
                // A false result from toFeedDetail re-enables clicks right away.
                if (!toFeedDetail) itemClickEnabled = true

                if (!data.isAd) {
                    if (FootprintManager.put(data.type, data.id)) {
                        adapter.notifyItemChanged(position)
                    }
                }
                return
            }
            val type = data.type
            if (type != 0 && data.id > 0) {
                val toFeedDetail = toFeedDetail(data)
                if (!toFeedDetail) itemClickEnabled = true

                if (FootprintManager.put(data.type, data.id)) {
                    adapter.notifyItemChanged(position)
                }
            } else {
                // This branch leaves clicks disabled until the next resume or visibility change,
                // and records the footprint with type 2 whatever data.type is.
                toPostDetail(context, data.id)
                if (FootprintManager.put(2, data.id)) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Redraws the row holding the POSITION_RECOMMEND_TEXT marker after a failed user refresh.
     */
    override fun refreshIrUserFailure(errorMsg: String) {
        val index = adapter!!.data.indexOf(NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT)
        adapter!!.notifyItemChanged(index)
    }

    override fun refreshIrUserSuccess(postIrUser: PostIrUserEntities) {
        // New users replace the old ones only when there are more than
        // RECOMMEND_USER_COUNT_MINIMUM, and the list is passed as the change payload; otherwise
        // the recommended-user section is removed.
        if (postIrUser.irUserList != null && postIrUser.irUserList.size > NewPostListPagerAdapter.RECOMMEND_USER_COUNT_MINIMUM) {
            val index = adapter!!.data.indexOf(NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT)
            adapter!!.setIrUserList(postIrUser.irUserList)
            adapter!!.notifyItemChanged(index, postIrUser.irUserList)
        } else {
            adapter!!.removeIrUser()
        }
    }

    /**
     * Maps KEY_SORT_TYPE to a title: 2 gives essence and 1 gives all, and any unlisted value,
     * including 0 from a missing key, gives top. The parent's non-null values are then copied as
     * strings, so a parent title key overwrites this one.
     */
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val map = HashMap<String, String>()
        val arguments = arguments
        if (arguments != null) {
            val title: String = when (arguments.getInt(KEY_SORT_TYPE)) {
                2 -> "essence"
                5 -> "activity"
                6 -> "QA"
                4 -> "vote"
                1 -> "all"
                else -> "top"
            }
            map["title"] = title
        }
        val parentProperties = super.getTrackProperties(context)
        if (parentProperties != null) {
            for ((key, value) in parentProperties) {
                if (value != null) map[key] = value as String
            }
        }
        return map
    }

    companion object {
        val KEY_ID = "key_forumId"
        val KEY_NAME = "key_forumName"
        val KEY_SORT_TYPE = "key_sortType"
        val KEY_SORT_BY = "key_sortBy"
        val KEY_ENABLE_REFRESH = "key_refresh"
        /**
         * onCreate passes these arguments to the presenter, and the publish button reads the id
         * and name from them again.
         */
        fun newInstance(forumId: Long, forumName: String, @CodeContract.SortType sortType: Int, enablePullRefresh: Boolean): SeriesPostListFragment {
            val args = Bundle()
            args.putLong(KEY_ID, forumId)
            args.putString(KEY_NAME, forumName)
            args.putInt(KEY_SORT_TYPE, sortType)
            args.putBoolean(KEY_ENABLE_REFRESH, enablePullRefresh)
            val fragment = SeriesPostListFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * Passed as the last argument to AuthorImagesFragment.open for type 8 image clicks.
         */
        val MALL = 10
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUIEvent(event: PostListFragment.UIVisibleEvent) {
        // Each event names its target fragment by hashCode; events for any other fragment are
        // ignored.
        if (event.hashCode != hashCode()) return
        if (event.isShowUI) {
            showFab()
        } else {
            hideFab()
        }
    }

    private fun hideFab() {
        // INVISIBLE keeps the button's space in the layout while hiding it.
        fac.visibility = View.INVISIBLE
    }

    private fun showFab() {
        fac.visibility = View.VISIBLE
    }

    private fun resumeVideoPlayback() {
        // Called from onSupportVisible; pauseVideoPlayback undoes the receiver registration.
        registerNetReceiver()
        postVolumeRestore()
    }

    private fun pauseVideoPlayback() {
        unregisterNetReceiver()
        //暂停播放
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    private fun postVolumeRestore() {
        // Mutes the player, then one second later feeds the scroll listener an idle scroll state,
        // but only if the list and its adapter exist by then.
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            override fun uiRun() {
                if (scrollListener != null && null != rv && null != rv.adapter) {
                    scrollListener?.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 1000)
    }

    private fun registerNetReceiver() {
        // The receiver is created once with the current layout manager and list, then registered
        // on every visibility.
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, rv.layoutManager, rv)
        }
        netStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        // Does nothing when the fragment has never become visible and so has no receiver.
        if (netStateReceiver != null) {
            netStateReceiver?.unregister(context)
        }
    }
}

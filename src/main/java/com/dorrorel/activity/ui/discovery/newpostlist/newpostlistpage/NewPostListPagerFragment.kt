/*
 * Shows one page of a forum's post list inside the parent NewPostListFragment: a pull-to-refresh
 * layout wraps an endless RecyclerView whose adapter holds posts plus a row of recommended users.
 * The presenter does all loading and reports back through the interactor callbacks (cache, refresh
 * and load-more results and failures), which rebuild or extend the adapter and switch the refresh,
 * footer and multi-state views. Item and inner-item clicks lead to detail pages, image viewers,
 * video lists and user home pages while recording tracking events and footprints. Follow actions
 * pass a login check and, for unfollowing, a confirmation dialog before reaching the presenter,
 * and followList records which recommended users were followed here. Video autoplay and a network
 * receiver are started when the page becomes visible and stopped when it is hidden.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage

import android.content.Context
import android.content.DialogInterface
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
import com.dorrorel.activity.tracker.refreshOrLoadTrack
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl
import com.dorrorel.activity.ui.discovery.PostDetailFragment
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostRecommendUserAdapter
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity.PostListModel
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder
import com.dorrorel.activity.ui.discovery.util.CodeContract
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.forum.toPostDetail
import com.dorrorel.comp.views.scroll.HeaderScrollView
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

import kotlinx.android.synthetic.main.fragment_new_post_list_pager.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(NewPostListPagerPresenter::class)
class NewPostListPagerFragment
    : BaseFragment<NewPostListPagerPresenter>(),
        NewPostListFragment.UserCarListener, NewPostListPagerInteractor,
        NewPostListPagerAdapter.OnPostListPageItemClickListener<Any>,
        BaseFeedListener<BaseFeedEntity> {

    // Created by updateAdapter on the first delivered list and reused afterwards; until then the
    // ?. calls in the public update methods do nothing.
    private var adapter: NewPostListPagerAdapter? = null
    // Blocks a second home page from opening on repeated taps; set right after opening and cleared
    // in onResume.
    private var homePageOpening: Boolean = false
    // Holds the most recently built follow confirmation dialog; each new confirmation replaces it.
    private var dialog: AlertDialog? = null

    private val mRv: EndlessRecyclerView by bindView(R.id.rv)

    // When true, the next onSupportVisible scrolls to the top and starts an automatic refresh;
    // cleared after that or on a retry, and set again by updateSortBy.
    private var needRefresh = true
    // Header view and post of the latest follow action from showFocusDialog, kept so
    // onFeedFollowSuccess and onFeedFollowFailed can update them when the presenter answers.
    private var headerLayout: PostHeaderLayout? = null
    private var focusEntity: PostEntity? = null

    // User ids followed through the recommended-user row; a uid being present makes the next click
    // on that user an unfollow with confirmation.
    private val followList = ArrayList<Long>()
    // Stays true until the first network result arrives; on a refresh it triggers a cache load
    // first, and it decides whether pull-to-refresh may be switched off.
    private var firstRefresh = true
    // Debounces list item clicks: cleared when a click starts navigation, set again when
    // navigation fails or the page becomes visible.
    private var itemClickable = true
    // Drives video autoplay from scroll state; resumeAutoPlay feeds it a synthetic idle event.
    private var scrollListener: XbbVideoListScrollListener? = null
    // Created once on the first startVideo and then registered and unregistered as the page is
    // shown and hidden.
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null


    // Answer to presenter.follow from showFocusDialog: the new status is applied to both the
    // header view and the cached post so later clicks see it.
    override fun onFeedFollowSuccess(msg: String?, followStatus: Int) {
        UIUtils.showSuccessSnackBar(cl, msg)
        headerLayout?.hideFocusLoading()
        headerLayout?.setFollowData(followStatus)
        focusEntity?.isFollowed = followStatus
    }

    override fun onFeedFollowFailed(msg: String?) {
        UIUtils.showFailSnackBar(cl, msg)
        headerLayout?.hideFocusLoading()
    }

    // Opens the feed detail for any entity; only non-ad entities are tracked, stored as footprints
    // and redrawn.
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, entity: BaseFeedEntity?) {
        if (null != entity) {
            toFeedDetail(this, entity)
            if (!entity.isAd) {
                trackFeedClick(itemView, 1, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)
                FootprintManager.put(entity.type, entity.id)
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun onItemInnerClick(eventType: Int, view: View?, position: Int?, entity: BaseFeedEntity?, vararg objs: Any?) {
        // Event types not listed here are ignored.
        when (eventType) {
            //点击图片放大
            8 -> {
                // objs[0] must be a String, since it is cast before being passed on.
                if (null != entity && objs.isNotEmpty()) {
                    trackFeedClick(view, 7, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)
                    AuthorImagesFragment.open(this, entity.id, entity.uid.toLong(), objs[0] as String, 10)
                }
            }
            // 短视频item
            4 -> {
                if (null != entity) {
                    trackFeedClick(view, 6, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)
                    XbbVideoListFragment.open(this, entity.id)
                }
            }

            //作者查看更多
            9 -> {
                // Needs at least two extra arguments: objs[0] cast to String and objs[1] to
                // List<String>; the click is tracked only when an entity exists, but the viewer
                // opens either way.
                if (objs.size > 1) {
                    if (null != entity) {
                        trackFeedClick(view, 7, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)
                    }
                    AuthorImagesFragment.open(this, objs[1] as List<String>, objs[0] as String)
                }
            }

            //关注
            16 -> {
                // Acts only when the view is a PostHeaderLayout and the entity a PostEntity; any
                // other pair does nothing.
                val postLayout = view as? PostHeaderLayout
                val post = entity as? PostEntity
                if (null != postLayout && null != post) {
                    trackFeedClick(view, 2, position, false, post.isRecommend, post.isTop, post.isAd, post.id, post.type, post.nicheType)
                    showFocusDialog(postLayout, post, position)
                }
            }

            //点击用户
            18 -> {
                // Repeated taps are ignored until onResume clears the flag.
                if (homePageOpening) return
                if (null != entity) {
                    trackFeedClick(view, 3, position, false, entity.isRecommend, entity.isTop, entity.isAd, entity.id, entity.type, entity.nicheType)
                }
                trackAppClick("bbs_attentionList_personalpage_B")
                // The cast requires the entity to be a PostEntity.
                HomePageFragment.open(this, entity?.uid.toString(), (entity as PostEntity).userName)
                homePageOpening = true
            }
        }
    }

    // Returning from the opened home page runs onResume, which allows the next home page to open.
    override fun onResume() {
        super.onResume()
        homePageOpening = false
    }


    // Appends the subforum name to the inherited name, for example "base" and "News" give
    // "base_News"; with no arguments the suffix is the text null.
    override fun getTrackName(context: Context): String? {
        return super.getTrackName(context) + "_" + arguments?.getString(KEY_SUBFORUM_NAME, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Hands the arguments to the presenter before any view exists, so forum and sort settings
        // are in place before the first load.
        arguments?.let {
            presenter.resolveArgs(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_new_post_list_pager, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Registers the network receiver before autoplay resumes, so playback reacts to network
    // changes from the start.
    fun startVideo() {
        registerNetReceiver()
        resumeAutoPlay()
    }

    // Releases every video through the player utility, not only those in this list.
    fun stopVideo() {
        unregisterNetReceiver()
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    // Each time the page is shown the rows are rebound and clicks are re-enabled; the scroll to
    // the top and the automatic refresh happen only while needRefresh is set and no refresh is
    // running.
    override fun onSupportVisible() {
        super.onSupportVisible()
        adapter?.notifyDataSetChanged()
        itemClickable = true
        if (!pull_refresh_layout.isRefresh && needRefresh) {
            // Stops any fling first so it cannot move the list away again after the jump to
            // position 0.
            recyclerView.stopScroll()
            recyclerView.scrollToPosition(0)
            pull_refresh_layout.autoRefresh()
            needRefresh = false
        }
        startVideo()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        stopVideo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to PostDetailFragment's handler, passing cl as the view it uses for
        // feedback.
        PostDetailFragment.onActivityResult(requestCode, resultCode, data, cl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending requests so their callbacks do not reach views that no longer exist.
        presenter.cancelNet()
    }

    private val recyclerView: EndlessRecyclerView
        get() = mRv


    private fun initViews() {
        presenter.setIsNormal(2)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The scroll listener reads the layout manager to decide which video plays, so it is built
        // after the layout manager is set.
        scrollListener = XbbVideoListScrollListener(recyclerView.layoutManager, this)
        recyclerView.addOnScrollListener(scrollListener)
        scrollListener?.setTopPadding(97)

        recyclerView.setListener(object : EndlessRecyclerView.Listener {
            // Load-more first cancels a running refresh and stops its indicator, so only one
            // request is active at a time.
            override fun onLoad() {
                trackRefresh()
                if (null != pull_refresh_layout) {
                    if (pull_refresh_layout.isRefresh) {
                        presenter.cancelLoadNet()
                        pull_refresh_layout.stopRefresh()
                    }
                    presenter.next(this@NewPostListPagerFragment)
                }
            }
        })

        // The empty and failure views are registered so a pull gesture on them also triggers a
        // refresh.
        pull_refresh_layout.registerViewForScroll(multi_state_layout.emptyView)
        pull_refresh_layout.registerViewForScroll(multi_state_layout.failureView)
        pull_refresh_layout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            // Mirrors onLoad: a running load-more is cancelled and the footer reset before
            // refreshing, and only the first refresh loads the cache ahead of the network request.
            override fun onRefresh() {
                refreshOrLoadTrack("bbslist", "1")
                trackRefresh()
                if (presenter.isDoingLoadMore) {
                    presenter.cancelLoadNet()
                    recyclerView.setIdle()
                }
                if (firstRefresh) presenter.loadCache()
                presenter.load(this@NewPostListPagerFragment)
            }

        })
        // Retrying from the failure view clears needRefresh so the next onSupportVisible does not
        // refresh again.
        multi_state_layout.failureView.setOnClickListener {
            pull_refresh_layout.autoRefresh()
            needRefresh = false
        }
    }

    private fun trackRefresh() {
        val props = HashMap<String, Any>()
        props["source_url"] = "bbslist"
        Tracker.trackEvent("refresh", props)
    }

    // Reloads at once with the new sort and sets needRefresh so the next onSupportVisible also
    // scrolls to the top and refreshes.
    fun updateSortBy(@CodeContract.SortBy sortBy: Int) {
        needRefresh = true
        with(presenter) {
            setSortBy(sortBy)
            load(this@NewPostListPagerFragment)
        }
    }

    /**
     * 更新列表中该用户的关注状态
     * @param userId 用户id
     * @param state 关注状态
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

    fun scrollTop() {
        // Deferred through post rather than run inline; the cache and refresh callbacks call it
        // right after changing the adapter.
        post(object : UIRunnableImpl() {
            override fun uiRun() {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
            }
        })
    }

    // Enabling always applies, but a request to disable is ignored until the first network result
    // has cleared firstRefresh.
    fun enablePullRefresh(enable: Boolean) {
        if (enable) {
            pull_refresh_layout.enableRefresh()
        } else {
            if (!firstRefresh) {
                pull_refresh_layout.disEnableRefresh(false)
            }
        }
    }

    // Builds the adapter on the first call and refreshes its data on later calls; listeners are
    // set every time, but the adapter is attached to the list only once.
    private fun updateAdapter(model: PostListModel) {
        if (adapter == null) {
            adapter = NewPostListPagerAdapter(context!!, model.postList,
                    model.irUserList, null, null, null,
                    childFragmentManager)
        } else {
            adapter!!.refreshData(context!!, model.postList,
                    model.irUserList, null,
                    null, null, childFragmentManager)
        }
        adapter!!.run {
            setOnItemClick(this@NewPostListPagerFragment)
            setCommonClickListener(this@NewPostListPagerFragment)
            if (recyclerView.adapter == null) {
                recyclerView.adapter = this
            }
        }
        // An empty or null post list switches to the empty state with the no-post text; anything
        // else shows the content.
        if (model.postList.isNullOrEmpty()) {
            multi_state_layout.emptyView.findViewById<TextView>(R.id.tv).text = sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_post_no_post)
            multi_state_layout.state = MultiStateLayout.STATE_EMPTY
        } else {
            multi_state_layout.state = MultiStateLayout.STATE_CONTENT
        }
    }

    override fun getContainer(): RecyclerView {
        return recyclerView
    }

    override fun onRefreshStart() {

    }

    // Only a network result updates the pull-refresh state and ends the first-refresh phase; a
    // cached result just shows the message.
    override fun onNoPermission(message: String?, fromCache: Boolean) {
        if (!fromCache) {
            updatePullRefreshState()
            firstRefresh = false
        }
        multi_state_layout.state = MultiStateLayout.STATE_EMPTY
        multi_state_layout.emptyView.findViewById<TextView>(R.id.tv).text = message
        pull_refresh_layout.stopRefresh()
    }

    override fun onTopPostOpenTip(needTip: Boolean) {
    }

    // Unlike onRefreshSuccess this leaves firstRefresh set, so the network refresh that follows
    // the cache still counts as the first one; hasMore must not be null.
    override fun onCacheSuccess(data: PostListModel?, hasMore: Boolean?) {
        data?.let {
            updateAdapter(data)
        }
        scrollTop()
        recyclerView.setLoadMoreEnable(hasMore!!)
        pull_refresh_layout.stopRefresh()
    }

    override fun onRefreshSuccess(data: PostListModel?, hasMore: Boolean?) {
        // Marks a new exposure round before the list contents are replaced.
        ExposureTools.getInstance().setRefresh()
        data?.let {
            updateAdapter(data)
        }
        scrollTop()
        recyclerView.setLoadMoreEnable(hasMore!!)
        pull_refresh_layout.stopRefresh()
        updatePullRefreshState()
        firstRefresh = false
    }

    // After the first result only, pull-to-refresh is switched off when the parent's header scroll
    // view is not stickied; nothing happens unless the parent is a NewPostListFragment with a
    // view.
    private fun updatePullRefreshState() {
        (parentFragment as? NewPostListFragment)?.let {
            val stickied = it.view!!.findViewById<HeaderScrollView>(com.dorrorel.activity.R.id.scroll_view).isStickied
            if (firstRefresh && !stickied) {
                pull_refresh_layout.disEnableRefresh(false)
            }
        }
    }

    // The failure state appears only when the list is empty and the first refresh has already
    // finished, so an empty list after a first failure keeps its current state; the snack bar
    // always shows.
    override fun onRefreshFailure(errorMsg: String) {
        pull_refresh_layout.stopRefresh()
        val data = adapter?.data
        if (null == data || data.isEmpty()) {
            if (!firstRefresh) multi_state_layout.state = MultiStateLayout.STATE_FAILURE
        }
        updatePullRefreshState()
        firstRefresh = false
        UIUtils.showFailSnackBar(multi_state_layout, errorMsg)
    }

    // A load-more ends any refresh indicator and shows the footer's loading state.
    override fun onMoreStart() {
        pull_refresh_layout.stopRefresh()
        recyclerView.setLoading()
    }

    // Only non-empty pages are appended; a null hasMore is taken as no more pages.
    override fun onMoreSuccess(data: PostListModel?, hasMore: Boolean?) {
        data?.run {
            val posts = postList
            if (!posts.isNullOrEmpty()) {
                adapter?.addMore(posts)
            }
        }
        recyclerView.setLoadMoreEnable(hasMore ?: false)
        recyclerView.setIdle()
    }

    override fun onMoreFailure(message: String) {
        UIUtils.showFailSnackBar(cl, message)
        recyclerView.setFailure()
    }

    // Same double-open guard as inner event 18.
    override fun onOpenUserHomePage(post: PostEntity) {
        if (homePageOpening) return
        trackAppClick("bbs_attentionList_personalpage_B")
        HomePageFragment.open(this, post.uid.toString(), post.userName)
        homePageOpening = true
    }

    // Asks the presenter for new recommended users; the answer arrives in refreshIrUserSuccess or
    // refreshIrUserFailure.
    override fun onRecommendRefreshClickListener() {
        trackAppClick("bbs_attentionList_refresh_B")
        presenter.refreshUser()
    }

    // This variant opens the home page without the homePageOpening guard.
    override fun onOpenUserHomePage(uid: String, uName: String) {
        HomePageFragment.open(this, uid, uName)
    }

    // If checkOrLogin reports a logged-in user the runnable runs at once; otherwise it is posted,
    // and it then rechecks network and login and does nothing while the user is still logged out.
    private fun showFocusDialog(headerView: PostHeaderLayout, post: PostEntity, position: Int?) {
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    UIUtils.showFailSnackBar(cl, getString(com.dorrorel.activity.R.string.text_net_error))
                    return
                }
                // Stored before the request so the follow callbacks update this header and this
                // post.
                headerLayout = headerView
                focusEntity = post
                if (LoginUtil.getInstance().checkLogin()) {
                    headerView.showFocusLoading()
                    // A followed post needs confirmation before unfollowing; an unfollowed post is
                    // followed straight away unless the post belongs to the logged-in user.
                    if (post.isFollow()) {
                        dialog = AlertDialog.Builder(context ?: sGetApplicationContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener { headerLayout?.hideFocusLoading() }
                                .setOnDismissListener(FocusDismissListener)
                                .setPositiveButton(getString(com.dorrorel.activity.R.string.basicui_text_confirm)) { _, _ ->
                                    presenter.follow(1, post.uid.toLong(), post.isFollowed)
                                }
                                .setNegativeButton(getString(com.dorrorel.activity.R.string.basicui_text_cancel)) { _, _ ->
                                    headerLayout?.hideFocusLoading()
                                }
                                .create()
                        dialog?.show()
                    } else {
                        if (LoginUtil.getInstance().uid != null && LoginUtil.getInstance().uid != post.uid.toString()) {
                            presenter.follow(1, post.uid.toLong(), post.isFollowed)
                        }
                    }
                }
            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this@NewPostListPagerFragment)) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    // Follow button of a recommended-user card: after the login check the button is swapped for a
    // progress view and the uid marked as loading, then followList decides between a direct follow
    // and a confirmed unfollow.
    override fun onFollowClick(holder: NewPostRecommendUserItemHolder, uid: Long, adapterView: RecyclerView, position: Int) {
        val runnable = object : UIRunnableImpl() {
            override fun uiRun() {
                //登录之后
                if (isLoggedIn) {
                    holder.mLlFollow.visibility = View.GONE
                    holder.mProgress.visibility = View.VISIBLE
                    adapter!!.setLoadingStatus(uid)
                    //根据用户的关注状态去判断
                    //1.未关注，即将进行关注操作：关注
                    //2.已关注，即将进行取消关注操作：取消关注
                    if (followList.contains(uid)) {
                        AttentionSensorUtil.cancelAttentionTrack(uid.toString(), "bbslist")
                        // Cancelling or declining the dialog shows the button again and clears
                        // the loading mark.
                        dialog = AlertDialog.Builder(context!!).setMessage(getString(com.dorrorel.activity.R.string.text_cancel_follow))
                                .setOnCancelListener { restoreFollowButton(uid, holder) }
                                .setOnDismissListener { restoreFollowButton(uid, holder) }
                                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm) { d: DialogInterface?, _: Int ->
                                    (d as? AlertDialog)?.setOnDismissListener(null)
                                    presenter.follow(2, 2, uid,
                                            holder, adapterView, position)
                                }
                                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel) { dialog: DialogInterface, _: Int ->
                                    dialog.dismiss()
                                    holder.mLlFollow.visibility = View.VISIBLE
                                    holder.mProgress.visibility = View.GONE
                                }.create()
                        dialog!!.show()
                    } else {
                        trackAppClick("bbs_attentionlist_B")
                        AttentionSensorUtil.attentionTrack(uid.toString(), "bbslist")
                        presenter.follow(2, 1, uid,
                                holder, adapterView, position)
                    }
                }
            }
        }

        // As in showFocusDialog, a logged-out user gets the runnable posted, and it acts only once
        // isLoggedIn is true.
        if (checkLoginOrPrompt()) {
            runnable.run()
        } else {
            post(runnable)
        }
    }

    // Returns the card to its clickable state and clears the adapter's loading mark for that uid.
    private fun restoreFollowButton(uid: Long, holder: NewPostRecommendUserItemHolder) {
        holder.mLlFollow.visibility = View.VISIBLE
        holder.mProgress.visibility = View.GONE
        adapter?.restoreLoadingStatus(uid)
    }

    // Asks for login when needed and reports whether the user is logged in now.
    private fun checkLoginOrPrompt(): Boolean = LoginUtil.getInstance(sGetApplicationContext())
            .checkOrLogin(this@NewPostListPagerFragment)

    private val isLoggedIn: Boolean
        get() = LoginUtil.getInstance(sGetApplicationContext())
                .checkLogin()

    // Nothing happens when result is null. Otherwise the card and the list rows get the new state;
    // success adds the uid to followList, and its absence removes every copy, so duplicates left
    // by repeated follows are cleared too.
    override fun onFollowSuccess(uid: Long, result: FollowResponse?,
                                 holder: NewPostRecommendUserItemHolder?, adapterView: RecyclerView?,
                                 position: Int, success: Boolean) {
        if (result != null) {
            UIUtils.showSuccessSnackBar(cl, result.errorMsg)
            holder?.run {
                mProgress.visibility = View.GONE
                mLlFollow.visibility = View.VISIBLE
                setFollowData(this@NewPostListPagerFragment.context, result.getState())
            }
            adapter?.updateFollowStatus(uid, result.getState())
            if (success) {
                followList.add(uid)
            } else {
                // 取消关注：用迭代器移除所有匹配的用户id
                val iterator = followList.iterator()
                while (iterator.hasNext()) {
                    if (uid == iterator.next()) {
                        iterator.remove()
                    }
                }
            }
            adapterView?.run {
                // After a follow the row moves on to the next card; for example with 5 cards, a
                // click at position 2 scrolls to 3, while a click at position 4 stays at 4.
                if (success) {
                    val count = (adapter as NewPostRecommendUserAdapter).itemCount
                    //点击最后一项时滑到该项，否则滑到下一项
                    val scrollPosition: Int = if (position == count - 1) position else position + 1
                    val layoutManager = layoutManager as LinearLayoutManager
                    scrollToRecommendUser(this, scrollPosition, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                }
            }
        }
    }

    // A failure resets the card to state 0 and clears the uid's loading mark in the adapter.
    override fun onFollowFailed(uid: Long, holder: NewPostRecommendUserItemHolder?, message: String) {
        UIUtils.showFailSnackBar(cl, message)
        holder?.run {
            mProgress.visibility = View.GONE
            mLlFollow.visibility = View.VISIBLE
            setFollowData(this@NewPostListPagerFragment.context, 0)
        }
        adapter?.restoreLoadingStatus(uid)
    }

    // Targets before the first visible card or after the last one use a plain smooth scroll. For a
    // visible target the row scrolls by the card's left offset; for example with first 2 and
    // target 3, child 1 is read, and if its left is 80 (under 100) child 2's left, say 340, is
    // used, bringing that card to the start.
    private fun scrollToRecommendUser(adapterView: RecyclerView, scrollPosition: Int, firstItemNumber: Int, lastItemNumber: Int) {
        when {
            //<= firstItem，直接滑
            scrollPosition <= firstItemNumber -> adapterView.smoothScrollToPosition(scrollPosition)
            //<= lastItem，该项距离左侧边距如果小于100，认为这一项是不完整项，则取下一项
            scrollPosition <= lastItemNumber -> {
                var viewSize = adapterView.getChildAt(scrollPosition - firstItemNumber)
                var left = viewSize.left
                if (left < 100) {
                    viewSize = adapterView.getChildAt(scrollPosition - firstItemNumber + 1)
                    left = viewSize.left
                }
                adapterView.smoothScrollBy(left, 0)
            }
            //> lastItem，直接滑
            else -> adapterView.smoothScrollToPosition(scrollPosition)
        }
    }

    override fun refreshIrUserSuccess(data: PostIrUserEntities) {
        // More users than the adapter's minimum rebind the row found through
        // POSITION_RECOMMEND_TEXT, passing the list as payload; otherwise the recommendation row
        // is removed.
        if (data.irUserList != null && data.irUserList!!.size > NewPostListPagerAdapter.RECOMMEND_USER_COUNT_MINIMUM) { //show recommend user
            val position: Int = adapter!!.data.indexOf(NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT)
            adapter!!.setIrUserList(data.irUserList)
            adapter!!.notifyItemChanged(position, data.irUserList)
        } else {
            adapter!!.removeIrUser()
        }
    }

    override fun refreshIrUserFailure(message: String) {
        // On failure the same row is rebound with its existing data.
        val position: Int = adapter!!.data.indexOf(NewPostListPagerAdapter.POSITION_RECOMMEND_TEXT)
        adapter!!.notifyItemChanged(position)
    }

    override fun onUpdateTitleData(digestList: List<DigestItem>) {
        // Publishes the digest items as an event for the parent fragment's tabs.
        NewPostListFragment.UpdatePostTabEvent.post(digestList)
    }

    // Clicks on type 8 items are ignored. Ads and operating items go to the feed detail; other
    // items with a non-zero type and positive id go there too, and the rest open the post detail
    // with footprint type 2. A row is redrawn only when FootprintManager.put returns true, and
    // click exposure URLs are sent for every handled item.
    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>, itemView: View, position: Int, data: Any) {
        if (data is BaseFeedEntity) {
            if (data.type == 8) {
                return
            }

            if (!itemClickable) return
            itemClickable = false

            if (data.isAd || data.isOperating) {
                if (!toFeedDetail(this, data)) {
                    // A failed navigation re-enables clicks at once; after a successful one they
                    // stay off until onSupportVisible.
                    itemClickable = true
                }
                if (!data.isAd && FootprintManager.put(data.type, data.id)) {
                    adapter.notifyItemChanged(position)
                }
            } else {
                if (data.type != 0 && data.id > 0) {
                    if (!toFeedDetail(this, data)) {
                        itemClickable = true
                    }
                    if (FootprintManager.put(data.type, data.id)) {
                        adapter.notifyItemChanged(position)
                    }
                } else {
                    // This branch never re-enables clicks itself, so onSupportVisible has to
                    // restore them.
                    context.toPostDetail(data.id)
                    trackPostClick(itemView, data.id.toString())
                    if (FootprintManager.put(2, data.id)) {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            ExposeExtension.exposeClickUrls(data.clickExposureUrl)
        }
    }

    private fun trackPostClick(itemView: View, clickId: String) {
        val props = HashMap<String, Any>()
        props["content_type"] = "bbs_post"
        props["clickId"] = clickId

        Tracker.trackView(itemView, props)
    }

    // Maps the sort type argument to a label, for example 2 gives "essence"; 0, 3 and unknown
    // values keep "top", and with no arguments the map stays empty.
    override fun getTrackProperties(context: Context): Map<String, *>? {
        val properties = HashMap<String, Any>()
        var sortBy = "top"
        arguments?.let {
            when (it.getInt(KEY_SORT_TYPE)) {
                1 -> sortBy = "all"
                2 -> sortBy = "essence"
                4 -> sortBy = "vote"
                5 -> sortBy = "activity"
                6 -> sortBy = "QA"
            }
            properties["title"] = sortBy
        }
        return properties
    }

    // Mutes playback, then after 1000 ms sends the scroll listener an idle event so it picks a
    // video as if scrolling had just ended; the event is skipped while the list has no adapter.
    private fun resumeAutoPlay() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            override fun uiRun() {
                if (scrollListener != null && recyclerView != null && recyclerView.adapter != null) {
                    scrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 1000L)
    }

    // The receiver is built once with the list's layout manager but registered on every
    // startVideo, matching the unregister in stopVideo.
    private fun registerNetReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(context, recyclerView.layoutManager, recyclerView)
        }
        netStateReceiver?.register(context)
    }

    private fun unregisterNetReceiver() {
        netStateReceiver?.unregister(context)
    }

    companion object {

        /**
         * Page size exposed through getMALL.
         */
        private const val PAGE_SIZE = 10
        const val KEY_ID = "key_forumId"
        const val KEY_SORT_BY = "key_sortBy"
        const val KEY_SORT_TYPE = "key_sortType"
        private const val KEY_ENABLE_REFRESH = "key_refresh"
        private const val KEY_SUBFORUM_NAME = "key_sub_name"

        /**
         * Packs forum id, sort values, the refresh flag and the subforum name into the arguments
         * that onCreate passes to the presenter and the tracking methods read.
         */
        fun newInstance(forumId: Long, sortBy: Int, @CodeContract.SortType sortType: Int, enablePullRefresh: Boolean, forumName: String): NewPostListPagerFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_ID, forumId)
            bundle.putInt(KEY_SORT_BY, sortBy)
            bundle.putInt(KEY_SORT_TYPE, sortType)
            bundle.putBoolean(KEY_ENABLE_REFRESH, enablePullRefresh)
            bundle.putString(KEY_SUBFORUM_NAME, forumName)
            val fragment = NewPostListPagerFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Returns PAGE_SIZE, which is 10.
         */
        fun getMALL(): Int {
            return PAGE_SIZE
        }

        fun getKEY_ID(): String {
            return KEY_ID
        }

        fun getKEY_SORT_BY(): String {
            return KEY_SORT_BY
        }

        fun getKEY_SORT_TYPE(): String {
            return KEY_SORT_TYPE
        }

        fun getKEY_ENABLE_REFRESH(): String {
            return KEY_ENABLE_REFRESH
        }

        fun getKEY_SUBFORUM_NAME(): String {
            return KEY_SUBFORUM_NAME
        }
    }
}

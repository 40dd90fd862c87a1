/*
 * Shows one category of a paged square feed in a pull-to-refresh list; the presenter loads the
 * data and calls back through the SquarePageInteractor methods here. Data comes from the arguments
 * when preloaded, from a cache read followed by a network refresh, or from load-more pages, and
 * each result either fills SquarePageAdapter or swaps in an empty or error placeholder. Row clicks
 * return through BaseFeedListener as integer type codes that open screens, record tracking or
 * start follow requests. A follow click stores the clicked header or push-user holder in fields,
 * so the presenter's later success or failure callback can update that view. Visibility changes
 * register and unregister the network receiver, mute and release videos, and pause or resume the
 * looping pager in the first row.
 */
package com.dorrorel.activity.ui.bbs.square.pagefragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrarel.library.NorraRelPlayerUtil
import com.norrarel.library.INorraRelPlayerViewUtil
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.topic.TopicHomeFragment
import com.dorrorel.activity.ui.topic.TopicListFragment
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.activity.ui.xbb.inter.XbbVideoListScrollListener
import com.dorrorel.activity.ui.xbb.inter.XbbVideoNetStateChangeReceiver
import com.dorrorel.activity.util.toFeedDetail
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.toVideoDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.data.entity.PushUsersResp
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.TopicEntity
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.pushuser.PushUserAdapter
import com.dorrorel.holder.postholder.pushuser.PushUserItemHolder
import com.dorrorel.holder.view.PostHeaderLayout
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import com.dorrorel.lib.widgets.view.vp.LoopViewPager

import nucleus5.factory.RequiresPresenter

/**
 * The presenter class is named here so that `presenter` is an instance of SquarePagePresenter.
 */
@RequiresPresenter(value = SquarePagePresenter::class)
class SquarePageFragment : BaseFragment<SquarePagePresenter>(),SquarePageInteractor, BaseFeedListener<BaseFeedEntity> {

    /**
     * Bound lazily to the layout inflated in onCreateView, so it must not be read before the view
     * exists.
     */
    private val mRv by bindView<LoadMoreRecyclerView>(com.dorrorel.bbs.R.id.rv)

    private val mPrl by bindView<PullRefreshLayout>(com.dorrorel.bbs.R.id.prl)

    /**
     * Builds the loading, empty and failure views from shared layouts. The empty and failure views
     * are handed to the adapter in place of list content.
     */
    private val mPlaceHolders by lazy { PlaceHolders(R.layout.basicui_layout_loading, R.layout.basicui_layout_empty, R.layout.basicui_layout_failure) }
    /**
     * Created on first use with the fragment's context and the list as parent, so the first use
     * must come after the view exists.
     */
    private val mEmptyView by lazy { mPlaceHolders.getEmptyView(context, mRv) }
    /**
     * The failure view retries by starting an automatic pull refresh, which goes through the same
     * onRefresh path as a manual pull.
     */
    private val mErrorView by lazy {
        mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                mPrl.autoRefresh()
            }
        })
    }

    /**
     * Built with this fragment as its feed listener, so every row click arrives at onItemClick or
     * onItemInnerClick.
     */
    private var adapter = SquarePageAdapter(this, null)
    /**
     * Null when the parent fragment is not a SnackBarProxy; every message shown through it is then
     * dropped silently.
     */
    private var snackBar: SnackBarProxy? = null

    //推荐用户相关
    private var pushUserHolder: PushUserItemHolder? = null
    /**
     * These fields hold the target of the newest follow click so the asynchronous callbacks can
     * update it. A second click before the first answer arrives overwrites them, and the callback
     * then updates the newer target.
     */
    private var pushUserRecycler: RecyclerView? = null
    private var pushUserPosition = 0
    private var followDialog: AlertDialog? = null
    private var focusHeader: PostHeaderLayout? = null
    private var focusEntity: PostEntity? = null
    private var scrollListener: XbbVideoListScrollListener? = null
    private var netStateReceiver: XbbVideoNetStateChangeReceiver? = null

    /**
     * The presenter reads the arguments here (category id and possibly preloaded data) before any
     * view callback uses presenter.categoryId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        snackBar = parentFragment as? SnackBarProxy
        presenter.initBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_square_page, inflater, container)
    }

    /**
     * Load-more at the end of the list and pull-to-refresh both go to the presenter. Their results
     * return through onMoreSuccess/onMoreFailure and onRefreshSuccess/onRefreshFailure.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRv.layoutManager = LinearLayoutManager(context)
        mRv.adapter = adapter
        mRv.setListener { presenter.more() }
        // Registering the placeholders lets the pull gesture work while the empty or error view
        // replaces the list.
        mPrl.registerViewForScroll(mEmptyView)
        mPrl.registerViewForScroll(mErrorView)
        mPrl.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
    }

    /**
     * Runs the first load only when the page is first shown lazily, not when it is created.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        var data: SquareListResp? = null
        // Only category 0 looks for preloaded data; any other category always starts with a cache
        // read and an auto refresh.
        if (presenter.categoryId == 0L) {
            data = arguments?.getParcelable(KEY_SQUARE_DATA)
        }
        // Only category -2 turns on the adapter's level display.
        adapter.setShowLevel(presenter.categoryId == -2L)
        if (null == data) {
            //无缓存数据 则请求
            presenter.cache()
            mPrl.autoRefresh()
        } else {
            // With preloaded data there is no cache read or network refresh. The page is set to 2
            // and the converted list is shown through onRefreshSuccess, which also stops the
            // refresh indicator.
            presenter.setPage(2)
            onRefreshSuccess(presenter.handleFeedList(data))
        }

    }

    /**
     * Only the row at adapter position 0 is checked. If that row is scrolled off screen,
     * findViewByPosition returns null and nothing resumes.
     */
    fun startAutoPlay() {
        if (adapter == null || mRv == null) {
            return
        }
        val layoutManager = mRv.layoutManager as LinearLayoutManager
        val itemView = layoutManager.findViewByPosition(0)
        itemView?.apply {
            findViewById<View>(com.dorrorel.bbs.R.id.lvp)?.run {
                if (this is LoopViewPager) {
                    this.onResume()
                }
            }
        }
    }

    /**
     * Mirrors startAutoPlay, pausing the LoopViewPager with id lvp in row 0 if it is currently
     * laid out.
     */
    fun stopAutoPlay() {
        if (adapter == null || mRv == null) {
            return
        }
        val layoutManager = mRv.layoutManager as LinearLayoutManager
        val itemView = layoutManager.findViewByPosition(0)
        itemView?.apply {
            findViewById<View>(com.dorrorel.bbs.R.id.lvp)?.run {
                if(this is LoopViewPager){
                    this.onPaused()
                }
            }
        }
    }

    /**
     * The scroll listener and network receiver are created once and reused across visibility
     * changes. The receiver is registered again each time the page becomes visible and
     * unregistered in onSupportInvisible.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Rebinds all rows so state changed while the page was hidden is shown.
        adapter.notifyDataSetChanged()
        if (scrollListener == null) {
            scrollListener = XbbVideoListScrollListener(mRv.layoutManager, this)
            mRv.addOnScrollListener(scrollListener)
        }
        if (netStateReceiver == null) {
            netStateReceiver = XbbVideoNetStateChangeReceiver(this.context, mRv.layoutManager, mRv)
        }
        netStateReceiver!!.register(this.context)
        scheduleVideoScroll()
        startAutoPlay()
    }

    /**
     * Sets the player volume to 0, then after 2000 ms passes SCROLL_STATE_IDLE to the scroll
     * listener as if scrolling had just stopped. This gives the listener a chance to act on the
     * rows that are visible without any user scroll.
     */
    private fun scheduleVideoScroll() {
        NorraRelPlayerUtil.setVolume(0)
        postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                scrollListener?.apply {
                    onScrollStateChanged(this@SquarePageFragment.mRv, RecyclerView.SCROLL_STATE_IDLE)
                }
            }
        }, 2000)
    }

    /**
     * Undoes onSupportVisible: unregisters the receiver, releases every video through the player
     * utility and pauses the first-row pager.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        netStateReceiver?.run {
            unregister(this@SquarePageFragment.context)
        }
        releaseVideos()
        stopAutoPlay()
    }

    private fun releaseVideos() {
        INorraRelPlayerViewUtil.releaseAllVideos()
    }

    /**
     * A refresh result is applied the same way as a cache result, then the pull indicator is
     * stopped.
     */
    override fun onRefreshSuccess(data: SquareListResp?) {
        onCacheSuccess(data)
        mPrl.stopRefresh()
    }

    /**
     * Null data leaves the list as it is. An empty or null list shows the empty placeholder.
     * Otherwise the adapter gets the data and the child fragment manager, the footer goes idle,
     * and load-more stays enabled only while hasMore() is true.
     */
    override fun onCacheSuccess(data: SquareListResp?) {
        data?.run {
            if (list.isNullOrEmpty()) {
                adapter.setEmptyView(mEmptyView)
            } else {
                adapter.setData(this, childFragmentManager)
                mRv.setIdle()
                mRv.isLoadMoreEnable = hasMore()
            }
        }
    }

    /**
     * The failure placeholder replaces the list, so tapping it calls autoRefresh again.
     */
    override fun onRefreshFailure(msg: String) {
        snackBar?.onFailureSnack(msg)
        adapter.setEmptyView(mErrorView)
        mPrl.stopRefresh()
    }

    /**
     * New pages are appended; load-more is turned off once hasMore() returns false.
     */
    override fun onMoreSuccess(data: SquareListResp?) {
        data?.run {
            adapter.addMore(this)
            mRv.setIdle()
            mRv.isLoadMoreEnable = hasMore()
        }
    }

    /**
     * Marks the load-more footer as failed instead of clearing the list that is already shown.
     */
    override fun onMoreFailure(msg: String) {
        snackBar?.onFailureSnack(msg)
        mRv.setFailure()
    }

    companion object {
        const val KEY_CATEGORY_ID = "categoryId"
        const val KEY_SQUARE_DATA = "squareData"
        const val KEY_CATEGORY_NAME = "categoryName"
        /**
         * Creates a page without preloaded data, so onLazyInitView always reads the cache and
         * refreshes.
         */
        fun newInstance(categoryId: Long, name: String): SquarePageFragment {

            val args = Bundle()

            args.putLong(KEY_CATEGORY_ID, categoryId)
            args.putString(KEY_CATEGORY_NAME, name)
            val fragment = SquarePageFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A null mData leaves KEY_SQUARE_DATA unset, which behaves like the two-argument overload.
         * Preloaded data is only read when categoryId is 0.
         */
        fun newInstance(categoryId: Long, mData: SquareListResp?, name: String): SquarePageFragment {
            val args = Bundle()
            args.putLong(KEY_CATEGORY_ID, categoryId)
            mData?.run { args.putParcelable(KEY_SQUARE_DATA, this) }
            args.putString(KEY_CATEGORY_NAME, name)
            val fragment = SquarePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * baseFeedListener 相关
     * */
    override fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: BaseFeedEntity?) {
        // The detail screen opens for every item, ads included. Tracking, the footprint record and
        // the row rebind happen only for non-ad items.
        data?.run {
            toFeedDetail(this)
            if(!isAd) {
                trackFeedClick(itemView, 1, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                FootprintManager.put(data.type, data.id)
                adapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * Dispatches inner clicks by type code; codes with no branch are ignored. Several branches
     * expect args in a fixed order and use hard casts, so wrong types throw ClassCastException.
     */
    override fun onItemInnerClick(type: Int, view: View?, position: Int?, data: BaseFeedEntity?, vararg args: Any?) {
        when (type) {
            1 -> {
                data?.run {
                    trackFeedClick(view, 6, position, true, this)
                    // Items of type 4 open the video detail screen; every other type opens the
                    // feed detail.
                    if (this.type == 4) {
                        context.toVideoDetail(this.id, this.type, false)
                    } else {
                        toFeedDetail(this)
                    }
                }

            }
            4 -> {
                data?.run {
                    trackFeedClick(view, 6, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                    XbbVideoListFragment.open(this@SquarePageFragment, this.id)
                }
            }
            // Needs data and at least one arg; args[0] must be a String and is passed with the
            // item id, the uid converted to Long, and 10.
            8 -> {
                args.run {
                    if (data != null && this.isNotEmpty()) {
                        trackFeedClick(view, 7, position, false, data.isRecommend, data.isTop, data.isAd, data.id, data.type, data.nicheType)
                        AuthorImagesFragment.open(this@SquarePageFragment, data.id, data.uid.toLong(), args[0] as String, 10)
                    }
                }
            }
            // Needs at least two args: args[0] a String and args[1] an ArrayList<String> of
            // images. The screen opens even when data is null; only the tracking call needs data.
            9 -> {
                args.run {
                    if (this.size > 1) {
                        data?.run {
                            trackFeedClick(view, 7, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                        }
                        AuthorImagesFragment.open(this@SquarePageFragment, args[1] as ArrayList<String>, args[0] as String)
                    }
                }
            }
            // Runs only when the view is a PostHeaderLayout and the data is a PostEntity;
            // otherwise the click does nothing.
            16 -> {
                val headerLayout = view as? PostHeaderLayout
                (data as? PostEntity)?.apply {
                    if (headerLayout != null) {
                        trackFeedClick(view, 2, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                        handleFocusClick(headerLayout, this)
                    }
                }
            }
            // The snack is shown even when data is null and no tracking is recorded.
            17 -> {
                data?.run {
                    trackFeedClick(view, 5, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                }
                snackBar?.onSuccessSnack("POST_MORE_CLICK")
            }
            18 -> {
                (data as? PostEntity)?.run {
                    trackFeedClick(view, 3, position, false, data)
                    context.personalPage(this.uid.toString(), this.userName)
                }
            }
            // Results come back through refreshIrUserSuccess or refreshIrUserFailure.
            19 -> {
                presenter.refreshIrUser()
            }
            // Tracking happens whenever args is non-empty, but the personal page opens only when
            // args[0] is a PushUserResp.
            20 -> {
                if (args.isNotEmpty()) {
                    trackFeedClick(view, 3, position, false, data)
                    (args[0] as? PushUserResp)?.run {
                        context.personalPage(this.uid.toString(), this.userName)
                    }
                }
            }
            // Expects exactly four args in order: holder, its RecyclerView, the position as Int,
            // and the PushUserResp. Any other count ignores the click.
            21 -> {
                args.apply {
                    if (this.size == 4) {
                        data?.run { trackFeedClick(view, 2, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType) }
                        handlePushUserFollowClick(this[0] as PushUserItemHolder, this[1] as RecyclerView, this[2] as Int, this[3] as PushUserResp)
                    }
                }
            }
            22 -> {
                trackAppClick(null, null, "allTopic");
                TopicListFragment.open(this@SquarePageFragment)
            }
            // Opens the topic home only when args[0] is a TopicEntity, passing its id as a String
            // and an empty second argument.
            23 -> {
                if (args.isNotEmpty()) {
                    (args[0] as? TopicEntity)?.apply {
                        trackFeedClick(view, 8, position, false, this.isRecommend, this.isTop, this.isAd, this.id, this.type, this.nicheType)
                        TopicHomeFragment.open(this@SquarePageFragment, this.id.toString(), "", "xbb_fx_hottopic")
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * If checkOrLogin returns true the runnable runs now, otherwise it is posted to run later.
     * Either way it checks the network and then checkLogin, so nothing happens unless both pass at
     * that time. A followed user gets a confirmation dialog; anyone else is followed at once, with
     * code 1 marking the feed-header kind.
     */
    private fun handleFocusClick(headerLayout: PostHeaderLayout, data: PostEntity) {
        val run = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    snackBar?.onFailureSnack(getString(R.string.text_net_error))
                    return
                }
                // Stored before the login check so onFeedFollowSuccess and onFollowFailure can
                // reach this header and entity.
                focusHeader = headerLayout
                focusEntity = data
                if (LoginUtil.getInstance().checkLogin()) {
                    // The loading state is shown before the dialog. Cancel and the negative button
                    // hide it; the positive button leaves it until the presenter's callback hides
                    // it.
                    headerLayout.showFocusLoading()
                    if (data.isFollow()) {
                        // Falls back to the application context when the fragment is detached.
                        followDialog = AlertDialog.Builder(context
                                ?: sGetApplicationContext())
                                .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener(object:DialogInterface.OnCancelListener{
                                    override fun onCancel(dialog: DialogInterface?) {
                                        focusHeader?.hideFocusLoading()
                                    }
                                })
                                .setOnDismissListener(object :DialogInterface.OnDismissListener{
                                    override fun onDismiss(dialog: DialogInterface?) {
                                    }
                                })
                                .setPositiveButton(getString(R.string.basicui_text_confirm), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        presenter.follow(1, data.uid.toLong(), data.isFollowed)
                                    }
                                })
                                .setNegativeButton(getString(R.string.basicui_text_cancel), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        focusHeader?.hideFocusLoading()
                                    }
                                }).create()
                        followDialog?.show()
                    } else {
                        presenter.follow(1, data.uid.toLong(), data.isFollowed)
                    }
                }
            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this@SquarePageFragment)) {
            run.run()
        } else {
            post(run)
        }
    }

    /**
     * Updates both the header view and the stored entity with the returned status, so the row
     * shows the new state when it is next bound.
     */
    override fun onFeedFollowSuccess(msg: String?, status: Int) {
        focusHeader?.hideFocusLoading()
        focusHeader?.setFollowData(status)
        focusEntity?.isFollowed = status
        snackBar?.onFailureSnack(msg)
    }


    /**
     * Works like handleFocusClick for the push-user strip but uses follow code 2. The followed
     * state comes from adapter.isFollow(uid), not from the item. The button is swapped for a
     * progress view until a callback or the dialog's cancel restores it.
     */
    private fun handlePushUserFollowClick(holder: PushUserItemHolder, recyclerView: RecyclerView, position: Int, data: PushUserResp) {
        pushUserHolder = holder
        pushUserRecycler = recyclerView
        pushUserPosition = position
        val run = object : UIRunnableImpl() {
            override fun uiRun() {
                if (!NetworkUtils.isConnected()) {
                    snackBar?.onFailureSnack(getString(R.string.text_net_error))
                    return
                }
                if (LoginUtil.getInstance().checkLogin()) {
                    pushUserHolder?.mLlFollow?.visibility = View.GONE
                    pushUserHolder?.mProgress?.visibility = View.VISIBLE
                    if (adapter.isFollow(data.uid)) {
                        followDialog = AlertDialog.Builder(context
                                ?: sGetApplicationContext())
                                .setMessage(getString(R.string.basicui_text_cancel_follow_confirm))
                                .setOnCancelListener(object:DialogInterface.OnCancelListener{
                                    override fun onCancel(dialog: DialogInterface?) {
                                        pushUserHolder?.mLlFollow?.visibility = View.VISIBLE
                                        pushUserHolder?.mProgress?.visibility = View.GONE
                                    }
                                })
                                .setOnDismissListener(object :DialogInterface.OnDismissListener{
                                    override fun onDismiss(dialog: DialogInterface?) {
                                    }
                                })
                                .setPositiveButton(getString(R.string.basicui_text_confirm), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        presenter.follow(2, data.uid, data.isFollowed)
                                    }
                                })
                                .setNegativeButton(getString(R.string.basicui_text_cancel), object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        pushUserHolder?.mLlFollow?.visibility = View.VISIBLE
                                        pushUserHolder?.mProgress?.visibility = View.GONE
                                    }
                                }).create()
                        followDialog?.show()
                    } else {
                        presenter.follow(2, data.uid, data.isFollowed)
                    }
                }
            }
        }
        if (LoginUtil.getInstance().checkOrLogin(this@SquarePageFragment)) {
            run.run()
        } else {
            post(run)
        }
    }


    /**
     * Restores the button and applies the status to the holder and to the adapter's copy of the
     * user named by presenter.followUserId.
     */
    override fun onPushUserFollowSuccess(msg: String?, status: Int) {
        pushUserHolder?.mProgress?.visibility = View.GONE
        pushUserHolder?.mLlFollow?.visibility = View.VISIBLE
        pushUserHolder?.setFollowStatus(sGetApplicationContext(), status)
        adapter.updateFollowStatus(presenter.followUserId, status)

        // Only for statuses 1 and 3, the strip scrolls toward the next user. For example, with 5
        // users and position 4 (the last), the target stays 4; with position 2 it becomes 3.
        if (status == 1 || status == 3) {
            (pushUserRecycler?.adapter as? PushUserAdapter)?.run {
                val irLayoutManager = pushUserRecycler?.layoutManager as LinearLayoutManager
                pushUserRecycler?.let {
                    val itemPosition = if (pushUserPosition == (itemCount - 1)) //最后一个 不滑动 防止滑出范围
                        pushUserPosition
                    else
                        pushUserPosition + 1  //滑动到下一个
                    scrollToPushUser(it, itemPosition, irLayoutManager.findFirstVisibleItemPosition(), irLayoutManager.findLastVisibleItemPosition())
                }
            }
        }
        snackBar?.onFailureSnack(msg)
    }

    /**
     * Targets before the first visible item or after the last are reached with
     * smoothScrollToPosition. For a visible target the strip is scrolled horizontally by the
     * child's left offset, bringing that child to the start. If that offset is under 100 px and a
     * further child exists, the strip scrolls to the next child instead. For example, with
     * firstItem 3 and newPosition 5, child index 2 is measured; if its left is 60, the strip
     * scrolls by child 3's left.
     */
    private fun scrollToPushUser(recyclerView: RecyclerView, newPosition: Int, firstItem: Int, lastItem: Int) {
        if (newPosition <= firstItem) {
            recyclerView.smoothScrollToPosition(newPosition)
        } else if (newPosition <= lastItem) {
            val left = recyclerView.getChildAt(newPosition - firstItem).left
            if (left < 100 && newPosition - firstItem + 1 < recyclerView.childCount) {
                recyclerView.smoothScrollBy(recyclerView.getChildAt(newPosition - firstItem + 1).left, 0)
            } else {
                recyclerView.smoothScrollBy(left, 0)
            }
        } else {
            recyclerView.smoothScrollToPosition(newPosition)
        }
    }

    /**
     * Cleans up both kinds of follow UI, since this callback does not say which request failed;
     * null targets are skipped.
     */
    override fun onFollowFailure(msg: String?) {
        pushUserHolder?.mProgress?.visibility = View.GONE
        pushUserHolder?.mLlFollow?.visibility = View.VISIBLE
        focusHeader?.hideFocusLoading()
        snackBar?.onFailureSnack(msg)
    }

    /**
     * A refreshed push-user list is applied only if the adapter currently holds a push-user block.
     */
    override fun refreshIrUserSuccess(data: PushUsersResp?) {
        if (adapter.isContainPushUser()) {
            adapter.refreshPushUser(data)
        }
    }

    /**
     * On failure null is passed to the adapter whether or not it holds a push-user block.
     */
    override fun refreshIrUserFailure() {
        adapter.refreshPushUser(null)
    }

    override fun getTrackName(context: Context): String? {
        // The name is the prefix plus the category name, with a placeholder when the key is
        // missing.
        return "广场_" + arguments?.getString(KEY_CATEGORY_NAME, "未知")
    }

    /**
     * Starts with content_type set to the category name or "", then copies the superclass
     * properties, skipping null values. A superclass key named content_type overwrites the
     * category name.
     */
    override fun getTrackProperties(context: Context): Map<String, *>?{
        var map = HashMap<String, Any?>()
        var categoryName = arguments?.getString(SquarePageFragment.KEY_CATEGORY_NAME) ?: ""
        map.put("content_type", categoryName)
        super.getTrackProperties(context)?.run {
            forEach { entry ->
                entry.value?.run { map.put(entry.key, this) }
            }
        }
		return map
	}
}

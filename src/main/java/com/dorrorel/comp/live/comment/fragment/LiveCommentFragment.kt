/*
 * Shows the comment screen for one live video: a header with title, description, praise and
 * comment counts and a recommendation list, above a paged RecyclerView of comments. onCreate reads
 * the video id and recommendations from the arguments and gives the id to LiveCommentPresenter.
 * onViewCreated wires the views and calls presenter.refresh, and the presenter answers through the
 * ILiveCommentInteractor callbacks for refresh, load-more, replies, praise, reports and progress.
 * Reply text arrives as a LiveCommentEvent on the EventBus, and the fragment posts events back to
 * open the input box and to report publish results. Actions that need an account pass through
 * LoginUtil before reaching the presenter.
 */
package com.dorrorel.comp.live.comment.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.basic.utils.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.ILiveCommentInteractor
import com.dorrorel.comp.live.comment.ILiveCommentReportListener
import com.dorrorel.comp.live.comment.adapter.LiveCommentAdapter
import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentChildReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentEntity
import com.dorrorel.comp.live.comment.event.LiveCommentEvent
import com.dorrorel.comp.live.comment.presenter.LiveCommentPresenter
import com.dorrorel.comp.navigator.groups.toLiveDetail
import com.dorrorel.comp.navigator.navigate
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherReportListener
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.Level
import com.dorrorel.core.utils.format
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.data.entity.LiveRecommendInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener

import kotlinx.android.synthetic.main.live_layout_comment.*

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The nucleus5 annotation names the presenter class, and onCreate calls injectorPresenter before
 * the first use of presenter.
 */
@RequiresPresenter(LiveCommentPresenter::class)
class LiveCommentFragment : AbsFragment<LiveCommentPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
        ILiveCommentInteractor, ILiveCommentReportListener, HeaderScrollHelper.ScrollableContainer, ILoadMoreListener {

    /**
     * These are local copies of the video's comment and praise totals. onRefreshSuccess sets them,
     * and a successful reply or video praise adds one to them, so the header updates without a
     * refresh.
     */
    private var commentCount = 0
    private var praiseCount = 0
    /**
     * This stays null when the arguments lack the key, and initRecommendList treats null the same
     * as an empty list.
     */
    private var recommendList: List<LiveRecommendInfo>? = null

    private val startPage = 1
    /**
     * The adapter is created once with no data. Refreshes replace its list, while load-more pages
     * and new replies add to it.
     */
    private val adapter = LiveCommentAdapter(null)

    /**
     * These mark the header scroll position: UP after the header has been scrolled away, DOWN
     * otherwise. The reply-count icon toggles between the two.
     */
    private val SCROLL_STATE_UP = -1
    private val SCROLL_STATE_DOWN = -2
    private var scrollState = SCROLL_STATE_DOWN

    /**
     * The empty view is inflated only the first time a refresh returns no items. msl is passed as
     * the parent for layout params only, because attachToRoot is false.
     */
    private val emptyViewLazy = lazy { LayoutInflater.from(context).inflate(R.layout.layout_empty, msl, false) }
    /**
     * The dialog is built on first use by onShowProgress. It cannot be cancelled, so it stays up
     * until onHideProgress.
     */
    private val progressDialogLazy = lazy {
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectorPresenter()

        // getLong returns 0 for a missing key, so the fallback 2 applies only when arguments
        // itself is null.
        recommendList = arguments?.getParcelableArrayList("key_video_recommend")
        presenter.setLiveId(arguments?.getLong("key_video_id") ?: 2)


        // Registration here and in onViewCreated is guarded by isRegistered, because EventBus
        // throws on a second register. onDestroyView unregisters, and onViewCreated registers
        // again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = setContentViewKt(R.layout.live_layout_comment, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The header scroll view learns its inner scrolling view from getScrollableView, which
        // returns rv.
        scroll_view.currentScrollableContainer = this

        initRecyclerView()
        initReplyActions()

        // Tapping the failure view retries the full refresh.
        comment_failure.setOnClickListener { presenter.refresh(this) }
        // In the DOWN state the header is scrolled away by headHeight so the comments fill the
        // view. In the UP state the header comes back and the list returns to its top.
        comment_iv_reply_count.setOnClickListener {
            if (scrollState == SCROLL_STATE_DOWN) {
                scrollState = SCROLL_STATE_UP
                scroll_view.scrollTo(0, scroll_view.headHeight)
            } else {
                scrollState = SCROLL_STATE_DOWN
                scroll_view.scrollTo(0, 0)
                rv.smoothScrollToPosition(0)

            }
        }

        // When the listener's two arguments are equal the state becomes UP, and otherwise it
        // becomes DOWN. This keeps the reply-count toggle in step with scrolling done by hand.
        scroll_view.setOnScrollListener(object : HeaderScrollView.OnScrollListener {
            override fun onScroll(l: Int, t: Int) {
                if (l == t) {
                    scrollState = SCROLL_STATE_UP
                } else {
                    if (scrollState != SCROLL_STATE_DOWN) {
                        scrollState = SCROLL_STATE_DOWN
                    }
                }
            }

        })

        // Each tap flips the description between GONE and VISIBLE and swaps the label and icon to
        // match.
        rl_expand_des.setOnClickListener {
            if (comment_tv_desc.visibility == View.GONE) {
                comment_tv_desc.visibility = View.VISIBLE
                tv_des_expand.setText(R.string.live_text_collapse)
                iv_des_expand.setImageResource(R.drawable.ic_live_text_collapse)
            } else {
                comment_tv_desc.visibility = View.GONE
                tv_des_expand.setText(R.string.live_text_expand)
                iv_des_expand.setImageResource(R.drawable.ic_live_text_expand)

            }
        }

        // This is the first load; its results come back through the onRefresh callbacks.
        presenter.refresh(this)
        // Setting a listener makes the bottom bar clickable, so taps on it are consumed and do not
        // reach the views beneath.
        comment_rl_bottom.setOnClickListener(ClickNoOpListener)

    }

    /**
     * Unregistering first stops MAIN-thread events from touching the synthetic views after they
     * are gone. The dialog is dismissed only if it was ever built, so none is created just to be
     * closed.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (progressDialogLazy.isInitialized()) {
            getProgressDialog().dismiss()
        }
        super.onDestroyView()
    }

    /**
     * The text goes to the presenter, which already holds the parent chosen by startNewReply
     * (none) or by replyToEntity (a comment).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveInputEvent(event: LiveCommentEvent.onReceiveInputListener) {
        trackComment()
        presenter.publish(this, event.inputText)
    }


    /**
     * The input box is told the reply succeeded, and then only the parent comment's row is
     * redrawn. indexOf relies on CommentReplyEntity equality, and a result of -1 skips the redraw.
     */
    override fun onChildReplySuccess(data: CommentReplyEntity) {
        EventBus.getDefault().post(LiveCommentEvent.onPublishState(true))
        val source = adapter.data
        val index = source.indexOf(data)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }


    /**
     * A new top-level reply goes first in the list and the counter rises by one, so 12 becomes 13.
     * The count is shown as a raw number here, not through format(Level.W) as on refresh.
     */
    override fun onReplySuccess(data: CommentReplyEntity) {
        EventBus.getDefault().post(LiveCommentEvent.onPublishState(true))
        comment_tv_reply_count.visibility = View.VISIBLE
        comment_tv_reply_count.text = (++commentCount).toString()
        adapter.addData(0, data)
        rv.smoothScrollToPosition(0)
    }

    override fun onReplyFailure(message: String) {
        showSnackBar(mCl, getString(R.string.live_comment_text_net_error))

    }

    /**
     * The same lazy dialog is reused, with its message replaced on each call.
     */
    override fun onShowProgress(message: String) {

        getProgressDialog().setMessage(message)
        getProgressDialog().show()
    }

    override fun onHideProgress() {
        getProgressDialog().dismiss()
    }

    override fun onReportSuccess(msg: String) {
        showSnackBar(mCl, msg)
    }

    override fun onReportFailure() {
        showSnackBar(mCl, getString(R.string.live_comment_text_net_error))

    }

    /**
     * The comment is stored on the report view's tag and the view is switched to the report
     * action. onReportCalled reads the tag back once a reason is chosen.
     */
    override fun onReport(data: CommentReplyEntity) {
        comment_reply_fav.apply {
            setTag(R.id.live_comment_report_item, data)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    /**
     * onReportCalled reads the child tag only when the top-level tag holds no CommentReplyEntity,
     * so the top-level tag is set to null here.
     */
    override fun onChildReport(data: LiveCommentChildReplyEntity) {
        comment_reply_fav.apply {
            setTag(R.id.live_comment_report_item, null)
            setTag(R.id.live_comment_report_child_item, data)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }


    /**
     * The video can be praised once. The icon becomes selected and unclickable, and the local
     * count rises by one before it is shown through format(Level.W).
     */
    override fun onVideoAddPraisesSuccess() {
        comment_iv_praise_count.isClickable = false
        comment_tv_praise_count.visibility = View.VISIBLE
        comment_iv_praise_count.isSelected = true
        val format = (++praiseCount).format(Level.W)
        comment_tv_praise_count.text = format
    }

    /**
     * The list is cleared and load-more is disabled while the loading state shows, so no page
     * request runs against stale data.
     */
    override fun onRefreshStart() {
        msl.state = MultiStateLayout.STATE_LOADING
        adapter.setNewData(null)
        rv.setLoadMoreEnable(false)
    }

    override fun onCacheSuccess(entity: LiveCommentEntity?, hasMore: Boolean?) {
    }

    /**
     * A null entity leaves the loading state in place. Otherwise the header is filled from
     * playInfo, and a zero count hides its label with INVISIBLE so the layout keeps the label's
     * space.
     */
    override fun onRefreshSuccess(entity: LiveCommentEntity?, hasMore: Boolean?) {
        entity?.let {
            val video = it.playInfo
            msl.state = MultiStateLayout.STATE_CONTENT
            comment_tv_title.text = video.title
            comment_tv_desc.text = video.content

            if (video.praisesCount > 0) {
                comment_tv_praise_count.visibility = View.VISIBLE
                comment_iv_praise_count.isSelected = video.isSupport
                comment_tv_praise_count.text = video.praisesCount.format(Level.W)
            } else {
                comment_tv_praise_count.visibility = View.INVISIBLE
            }

            if (video.commentCount > 0) {
                comment_tv_reply_count.visibility = View.VISIBLE
                comment_tv_reply_count.text = video.commentCount.format(Level.W)
            } else {
                comment_tv_reply_count.visibility = View.INVISIBLE
            }

            // The local counters restart from the server values so later increments build on them.
            // The praise icon stays clickable only if the user has not praised yet.
            commentCount = video.commentCount
            praiseCount = video.praisesCount
            comment_iv_praise_count.isSelected = video.isSupport
            comment_iv_praise_count.isClickable = !video.isSupport

            // The recommendation list is rebuilt on every successful refresh.
            initRecommendList(recommendList)

            adapter.setNewData(it.items)
            // A null hasMore is treated as no more pages.
            rv.setLoadMoreEnable(hasMore ?: false)
            // The empty view is attached only when the first page has no items.
            if (it.items.isEmpty())
                adapter.emptyView = findRecyclerView()
        }
    }

    /**
     * The list is cleared so the failure state shows no old comments.
     */
    override fun onRefreshFailure(errorMsg: String) {
        adapter.setNewData(null)
        msl.state = MultiStateLayout.STATE_FAILURE
    }

    override fun onMoreStart() {
        rv.setLoading()
    }

    /**
     * A null entity or item list leaves the loading footer unchanged. Otherwise the page is
     * appended, the footer goes back to idle, and load-more follows hasMore.
     */
    override fun onMoreSuccess(entity: LiveCommentEntity?, hasMore: Boolean?) {
        entity?.items?.apply {
            adapter.addData(this)
            with(rv) {
                setIdle()
                setLoadMoreEnable(hasMore ?: false)
            }
        }
    }

    /**
     * Only the footer is reset; the list and the load-more flag stay as they were.
     */
    override fun onMoreFailure(errorMsg: String) {
        rv.setIdle()
    }

    /**
     * The row of the comment whose praise changed is redrawn. Its count and flag were already
     * changed in place by onItemChildClick.
     */
    override fun onAddOrRemovePraiseSuccess(data: CommentReplyEntity?) {
        data?.let {
            val source = adapter.data
            val index = source.indexOf(it)
            if (index != -1) {
                adapter.notifyItemChanged(source.indexOf(it))
            }
        }
    }

    override fun getScrollableView(): View {
        return rv
    }

    /**
     * Rows holding anything other than a CommentReplyEntity are ignored. A tap on the avatar or
     * name opens the user's page, a tap on praise toggles the praise, and a tap on the content or
     * comment icon starts a reply.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.apply {
            val item = adapter.getItem(position)
            if (item !is CommentReplyEntity) {
                return
            }

            when (view?.id) {
                R.id.article_sdv_avatar, R.id.article_actv_user_name -> {
                    val postcard = ARouter.getInstance().build("/app/account/personalPage")
                            .withString("uid", item.userId.toString())
                            .withString("name", item.userName)
                    postcard.navigate(context = context)
                }

                // Praise is applied at once, before the presenter replies. The count and isSupport
                // flip on the item and the row's views update directly; for example, praiseCount 1
                // with isSupport true becomes 0 and an empty count text.
                R.id.article_cl_action_praise -> {
                    val runnable = object : UIRunnableImpl() {
                        override fun uiRun() {
                            if (LoginUtil.getInstance().checkLogin()) {
                                if (item.isSupport) {
                                    item.praiseCount -= 1
                                    presenter.removePraise(item)
                                } else {
                                    item.praiseCount += 1
                                    presenter.addPraise(item)
                                }
                                item.isSupport = !item.isSupport
                                val aciv_praise = view.findViewById<AppCompatImageView>(R.id.article_aciv_praise)
                                aciv_praise.isSelected = item.isSupport
                                val article_actv_praise_count = view.findViewById<AppCompatTextView>(R.id.article_actv_praise_count)
                                article_actv_praise_count.text = if (item.praiseCount == 0) "" else item.praiseCount.format(Level.W)
                            }
                        }
                    }
                    // When checkOrLogin returns true the action runs now. Otherwise the runnable
                    // is posted, and uiRun checks checkLogin again, so the action runs only for a
                    // logged-in user.
                    if (LoginUtil.getInstance().checkOrLogin(this@LiveCommentFragment)) {
                        runnable.run()
                    } else {
                        post(runnable)
                    }
                }

                R.id.article_etv_content, R.id.article_aciv_comment -> {
                    // Comments flagged isLocal, or not isCheckOkay, cannot be replied to.
                    if (!item.isLocal && item.isCheckOkay) {
                        val runnable = object : UIRunnableImpl() {
                            override fun uiRun() {
                                if (LoginUtil.getInstance().checkLogin()) {
                                    replyToEntity(item)
                                }
                            }
                        }

                        if (LoginUtil.getInstance().checkOrLogin(this@LiveCommentFragment)) {
                            runnable.run()
                        } else {
                            view?.click()
                            post(runnable)
                        }
                    }
                }

            }
        }
    }

    override fun onLoadMore() {
        presenter.loadMore(this)
    }

    /**
     * The report view gets the back press first, and this returns true only when that view handled
     * it.
     */
    override fun onBackPressedSupport(): Boolean {
        if (comment_reply_fav.onBackPressed()) {
            return true
        }
        return false

    }

    /**
     * Clearing the parent makes the next published text a top-level reply. The input box then
     * opens with the generic hint.
     */
    private fun startNewReply() {
        presenter.setParentData(null)
        EventBus.getDefault().post(LiveCommentEvent.onSendReplyClickListener(getString(R.string.live_comment_text_send_hint)))
    }

    override fun isIgnored(): Boolean {
        return true
    }

    /**
     * The comment becomes the parent, and the hint names its author.
     */
    private fun replyToEntity(entity: CommentReplyEntity) {
        presenter.setParentData(entity)
        EventBus.getDefault().post(LiveCommentEvent.onSendReplyClickListener(getString(R.string.live_text_reply_somebody_mask, entity.userName)))
    }

    /**
     * The fragment serves as rv's load-more listener and as the adapter's child-click and report
     * listener.
     */
    private fun initRecyclerView() {
        rv.apply {
            layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
            setListener(this@LiveCommentFragment)
            this@LiveCommentFragment.adapter.setOnItemChildClickListener(this@LiveCommentFragment)
            this@LiveCommentFragment.adapter.onReportListener = this@LiveCommentFragment
            setAdapter(this@LiveCommentFragment.adapter)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun initReplyActions() {

        comment_reply_fav.apply {
            setReportListener(object : FurtherReportListener {
                // The report view never treats an item as already reported and ignores report
                // clicks; only onReportCalled sends anything.
                override fun isReported(data: View?) = false

                override fun onReportClicked(data: View?) {}

                override fun onReportCalled(reason: String?) {
                    (getTag(R.id.live_comment_report_item) as? CommentReplyEntity)?.apply {
                        presenter.report(this@LiveCommentFragment, commentId, reason ?: "")
                    } ?: (getTag(R.id.live_comment_report_child_item) as? LiveCommentChildReplyEntity)?.apply {
                        // onChildReport cleared the top-level tag, so a child reply is the target.
                        presenter.report(this@LiveCommentFragment, childId, reason ?: "")
                    }
                    // The report view closes after the report is sent, whether or not a tag was
                    // found.
                    close()
                }
            })

            setReportProvider(ReportItemsProvider)
        }

        // Video praise follows the same check-login-then-run pattern as the row actions.
        comment_iv_praise_count.setOnClickListener {
            val runnable = object : UIRunnableImpl() {
                override fun uiRun() {
                    if (LoginUtil.getInstance().checkLogin()) {
                        presenter.praises()
                    }
                }
            }
            if (LoginUtil.getInstance().checkOrLogin(this@LiveCommentFragment)) {
                runnable.run()
            } else {
                it.click()
                post(runnable)
            }
        }

        // The write-reply button starts a top-level reply once the user is logged in.
        comment_write_reply.also {
            it.setOnClickListener {
                val runnable = object : UIRunnableImpl() {
                    override fun uiRun() {
                        if (LoginUtil.getInstance().checkLogin()) {
                            startNewReply()
                        }
                    }
                }
                if (LoginUtil.getInstance().checkOrLogin(this@LiveCommentFragment)) {
                    runnable.run()
                } else {
                    it.click()
                    post(runnable)
                }

            }

        }
    }


    /**
     * The id lookup matches the one in onCreate, so the tracked id equals the id given to the
     * presenter.
     */
    private fun trackComment() {
        val params = HashMap<String, Any>()
        params["action_type"] = "liveComment"
        params["action_id"] = arguments?.getLong("key_video_id") ?: 2
        Tracker.trackEvent("comment", params)
    }

    /**
     * A new adapter is built on every refresh, and each row shows the views count, the title and
     * the image.
     */
    private fun initRecommendList(recommends: List<LiveRecommendInfo>?) {
        if (recommends == null || recommends.isEmpty()) {
            llv_recommend.visibility = View.GONE
        }
        val adapter = object : PowerAdapter<LiveRecommendInfo>(context, R.layout.item_live_detail_recommend, recommends) {
            override fun convert(holder: BaseViewHolder, item: LiveRecommendInfo) {
                holder.setText(R.id.tv_live_recommend_views, item.views)
                holder.setText(R.id.tv_live_recommend_tittle, item.title)
                holder.setImageURI(R.id.image, item.imgUrl)
            }

        }
        llv_recommend.apply {
            setAdapter(adapter)
        }
        // The click position indexes recommendList, and a null list or rid passes 0 to
        // toLiveDetail.
        llv_recommend.setOnItemClickListener { _, _, position, _ ->
            context?.run {
                val rid = recommendList?.get(position)?.rid?.toInt() ?: 0
                toLiveDetail(this, rid)
            }
        }
    }

    /**
     * The empty view is inflated on the first call and reused after that.
     */
    private fun findRecyclerView(): View = emptyViewLazy.value

    private fun getProgressDialog(): ProgressDialog = progressDialogLazy.value
}

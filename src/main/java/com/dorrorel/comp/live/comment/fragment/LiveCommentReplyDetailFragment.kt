/*
 * Shows the reply thread under one live comment as a paged list, with pull-to-refresh, a sort
 * popup, praise toggling, image viewing, a reply input panel and a report action. Data flows one
 * way: user actions call the presenter, and the presenter answers through the interactor callbacks
 * here (refresh, load-more, praise, reply, progress and mission results), which update the adapter
 * and views. The first load starts from a task posted 400 ms after the view is created. That task
 * triggers the refresh listener, which passes the sort popup's selected value to the presenter.
 * The host activity below opens this fragment unless its superclass resolves another class name.
 */
package com.dorrorel.comp.live.comment.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.LiveCommentFragmentContainerActivity
import com.dorrorel.comp.live.comment.adapter.LiveCommentReplyDetailAdapter
import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem
import com.dorrorel.comp.live.comment.presenter.LiveCommentReplyDetailPresenter
import com.dorrorel.comp.live.comment.view.IActivityResultHelper
import com.dorrorel.comp.live.comment.view.IArticleReplyDetailInteractor
import com.dorrorel.comp.live.comment.view.PlaceHolders
import com.dorrorel.comp.live.comment.view.PlaceHoldersListener
import com.dorrorel.comp.navigator.groups.COMMENT_REPLY_DETAIL
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.floating.FloatSortView
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.comp.views.floating.FloatSortViewItemClickListener
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherReportListener
import com.dorrorel.comp.views.internal.FurtherReportProvider
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sGetHandler
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.live_comment_fragment_reply_detail.*

import nucleus5.factory.RequiresPresenter

/**
 * The annotation names the presenter class that nucleus builds for this view; every presenter call
 * below depends on it.
 */
@RequiresPresenter(LiveCommentReplyDetailPresenter::class)
class LiveCommentReplyDetailFragment : AbsFragment<LiveCommentReplyDetailPresenter>(), IArticleReplyDetailInteractor {

    private val recyclerView: LoadMoreRecyclerView by bindView(R.id.article_reply_detail_rv)
    private val refreshLayout: PullRefreshLayout by bindView(R.id.article_reply_detail_prl)
    private val participateView: ParticipateView by bindView(R.id.article_reply_detail_ptv)
    private val furtherActionView: FurtherActionView by bindView(R.id.article_reply_detail_fav)
    /**
     * The adapter is a fragment field, so it survives onDestroyView and is reattached to the new
     * RecyclerView in onViewCreated.
     */
    private val adapter = LiveCommentReplyDetailAdapter()
    /**
     * Holds loading, empty and failure layouts, but only the empty and failure views are taken
     * from it in this class.
     */
    private val placeHolders: PlaceHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty, R.layout.basicui_layout_failure)
    }
    /**
     * Inflated on first use, when a refresh returns no rows, and reused after that.
     */
    private val emptyView: View by lazy { placeHolders.getEmptyView(context, recyclerView) }
    /**
     * Tapping the error view calls autoRefresh, so a retry goes through the refresh listener and
     * keeps the current sort choice.
     */
    private val errorView: View by lazy {
        placeHolders.getErrorView(context, recyclerView, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                refreshLayout.autoRefresh()
            }
        })
    }
    /**
     * Options come from presenter.getSortData(). A click writes the chosen name into the sort
     * label of the row at position 0, but only if that row is laid out, and then refreshes. The
     * refresh listener reads getSelectedItem() from this same popup.
     */
    private val sortMenu: FloatSortView by lazy {
        val sortView = FloatSortView(context, presenter.getSortData(), object : FloatSortViewItemClickListener {
            override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)
                        ?.findViewById<AppCompatTextView>(R.id.article_actv_reply_sort)?.text = data.name
                refreshLayout.autoRefresh()
            }
        })
        // Clears the selected state that the sort label click sets before the popup is shown.
        sortView.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val firstView = (recyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)
                firstView?.findViewById<AppCompatTextView>(R.id.article_actv_reply_sort)?.isSelected = false
            }
        })
        sortView
    }

    private val missionCompleteWindow: MissionCompleteWindow by lazy { MissionCompleteWindow(context) }

    /**
     * Kept as a field so onDestroyView can remove this exact Runnable from the shared handler.
     */
    private val autoRefreshTask = Runnable { refreshLayout.autoRefresh() }

    /**
     * Not cancelable by the user; showProgress replaces the message each time it is shown.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        // Must run before the presenter is used in init and registration below.
        injectorPresenter()
        // Without arguments, init is skipped. A missing key makes Bundle.getLong return 0.
        arguments?.let {
            presenter.init(it.getLong("articleId"), it.getLong("parentId"), it.getLong("childId"))
        }
        (activity as? IActivityResultHelper)?.registerIActivityResult(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            setContentViewKt(R.layout.live_comment_fragment_reply_detail, inflater, container)

    override fun onResume() {
        super.onResume()
        participateView.onResume()
    }

    override fun onPause() {
        super.onPause()
        participateView.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allowBack(true, R.drawable.ic_back_selector)
        setTitle(R.string.live_comment_text_reply_detail)

        // Pull-to-refresh and autoRefresh both land here, so each reload uses whatever sort is
        // selected at that moment.
        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh(this@LiveCommentReplyDetailFragment, sortMenu.getSelectedItem().value)
            }
        })

        // A position of -1 means the row is no longer bound, so the click is ignored.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (position != -1) {
                val item = adapter.getItem(position)
                if (item is LiveCommentReplyDetailItem) {
                    val viewId = view.id
                    when (viewId) {
                        R.id.article_sdv_avatar, R.id.article_actv_user_name -> {
                            context?.personalPage(item.userId.toString(), item.userName)
                        }

                        // A praised item is un-praised directly. An unpraised item goes through
                        // onPraise, which checks login first.
                        R.id.article_cl_praise_count -> {
                            if (item.isPraised) {
                                presenter.removePraise(item)
                            } else {
                                onPraise(item)
                            }
                        }

                        R.id.article_aciv_comment, R.id.article_etv_content -> {
                            onReply(item)
                        }

                        // The single image is wrapped in a one-element list and also passed as the
                        // image to show first.
                        R.id.article_sdv_image -> {
                            val imageList = ArrayList<NoteImageEntity>()
                            val imageData = NoteImageEntity(item.imageUrl, null)
                            imageList.add(imageData)
                            context?.navigateLocalImages(imageList, imageData)
                        }
                        // The label stays selected until the popup's dismiss listener clears it.
                        R.id.article_actv_reply_sort -> {
                            view.isSelected = true
                            sortMenu.show(view)
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(this@LiveCommentReplyDetailFragment)
            }
        })
        // Replies to the item at position 0. If the adapter has no such item, nothing happens.
        view.findViewById<AppCompatTextView>(R.id.article_reply_detail_actv_write_reply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adapter.getItem(0)?.let { onReply(it) }
            }
        })

        initParticipateView()
        initFav()
        // Delays the first load by 400 ms; onDestroyView removes the task if the view goes away
        // first.
        sGetHandler().postDelayed(autoRefreshTask, 400)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending first refresh from running against a destroyed view.
        sGetHandler().removeCallbacks(autoRefreshTask)
        participateView.dispose()
        // progressDialog is lazy, so this line creates it if showProgress was never called.
        progressDialog.cancel()
    }

    /**
     * Consumers are tried in order: the input panel, the action view, then the mission window.
     * Returning false leaves the back press to the host.
     */
    override fun onBackPressedSupport(): Boolean {
        if (participateView.onBackPressed()) {
            return true
        }
        if (furtherActionView.onBackPressed()) {
            return true
        }
        if (missionCompleteWindow.isShowing) {
            missionCompleteWindow.dismiss()
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item maps to 0 and falls through to super.
        return when (item?.itemId ?: 0) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRefreshStart() {
        // Counts data rows only. For example, itemCount 1 with emptyViewCount 1 gives 0, so the
        // old placeholder is cleared and the list is hidden while loading.
        if (adapter.itemCount - adapter.emptyViewCount == 0) {
            adapter.setNewData(null)
            recyclerView.visibility = View.INVISIBLE
        }
    }

    override fun onRefreshSuccess(data: List<LiveCommentReplyDetailItem>, hasMore: Boolean) {
        // Replaces all rows. Load-more is enabled only when the presenter reports more pages.
        adapter.setNewData(data)
        recyclerView.setLoadMoreEnable(hasMore)
        if (data.isEmpty()) {
            adapter.emptyView = emptyView
        }
        recyclerView.visibility = View.VISIBLE
        refreshLayout.stopRefresh()
        // The bottom bar is shown only after a successful refresh.
        article_reply_detail_rl_bottom.visibility = View.VISIBLE
    }

    override fun onRefreshError(message: String) {
        // The error view replaces the list only when the adapter holds no rows. Otherwise rows
        // from an earlier load stay visible and only the snackbar reports the failure.
        if (adapter.itemCount - adapter.emptyViewCount == 0) {
            adapter.emptyView = errorView
        }
        showMessage(message, false)
        recyclerView.visibility = View.VISIBLE
        refreshLayout.stopRefresh()
    }

    /**
     * onLoadMoreStart, Success and Error move the list's footer through loading, idle and failure
     * states.
     */
    override fun onLoadMoreStart() {
        recyclerView.setLoading()
    }

    override fun onLoadMoreSuccess(data: List<LiveCommentReplyDetailItem>, hasMore: Boolean) {
        // Appends rows after the existing ones, unlike onRefreshSuccess, which replaces them.
        adapter.addData(data)
        recyclerView.setIdle()
        recyclerView.setLoadMoreEnable(hasMore)
    }

    override fun onLoadMoreError(message: String) {
        recyclerView.setFailure()
        showMessage(message, false)
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        // Every message appears as a snackbar anchored on the root layout.
        showSnackBar(article_reply_detail_cl, message)
    }

    /**
     * The item is handed to the presenter before the login check with the PRAISE code. addPraise
     * runs only when checkLogin returns true.
     */
    override fun onPraise(data: LiveCommentReplyDetailItem) {
        data.let {
            presenter.setData(it)
            if (presenter.checkLogin(context, presenter.PRAISE)) {
                presenter.addPraise(it)
            }
        }
    }

    override fun onPraiseSuccess(data: LiveCommentReplyDetailItem) {
        data.let {
            adapter.onPraise(it)
        }
    }

    /**
     * Same pattern as onPraise with the REPLY code; on success the input panel opens with a hint
     * naming the user being answered.
     */
    override fun onReply(data: LiveCommentReplyDetailItem) {
        data.let {
            presenter.setData(it)
            if (presenter.checkLogin(context, presenter.REPLY)) {
                participateView.apply {
                    setHint(getString(R.string.live_comment_text_reply_somebody_mask, it.userName))
                    setXbbViewVisible(false)
                    open()
                }

            }
        }
    }

    /**
     * After a reply is added, the input is cleared and the list scrolls back to the top.
     */
    override fun onReplySuccess(data: LiveCommentReplyDetailItem) {
        data.let {
            adapter.onReply(it)
            participateView.clearText()
        }
        recyclerView.smoothScrollToPosition(0)
    }

    override fun onMissionComplete(score: Int, description: String) {
        missionCompleteWindow.show(contentView, score, description)
    }

    /**
     * The item is stored as a tag on the action view, where onReportCalled reads it back;
     * setAction shows the report action.
     */
    override fun onReport(item: LiveCommentReplyDetailItem) {
        furtherActionView.apply {
            setTag(R.id.live_comment_report_item, item)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun showProgress(message: String?) {
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    /**
     * Puts the given position at the top edge of the list with zero offset.
     */
    override fun toPosition(position: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    /**
     * The panel starts closed. onSend closes it before validating, so the text is checked after
     * the panel is gone.
     */
    private fun initParticipateView() {
        participateView.apply {
            close(false)
            setListener(object : ParticipateView.Listener {
                override fun onSend(text: CharSequence?) {
                    participateView.close()
                    // Text that is blank after trimming, or over the limit, is reported with a
                    // message instead of being sent.
                    if (isEmpty(text?.trim())) {
                        showMessage(getString(R.string.live_comment_text_content_is_empty), false)
                    } else if (isExceed) {
                        showMessage(getString(R.string.live_comment_text_content_is_too_many), false)
                    } else {
                        presenter.reply(this@LiveCommentReplyDetailFragment, text.toString(), isPrivate)
                    }
                }
            })
            // Whether the panel offers the Xbb option comes from the "is_xbb_enable" configuration
            // value.
            setShowInXbb(sGetConfiguration("is_xbb_enable"))
        }
    }

    private fun initFav() {
        furtherActionView.apply {
            setReportProvider(object : FurtherReportProvider {
                // Report reasons come from a string array resource.
                override fun provideItems(): Array<String> {
                    return sGetApplicationContext().resources.getStringArray(R.array.live_comment_report_items)
                }
            })

            setReportListener(object : FurtherReportListener {
                override fun onReportClicked(v: View?) {

                }

                // A null reason is sent as an empty string. The panel closes whether or not a
                // tagged item was found.
                override fun onReportCalled(reason: String?) {
                    // The reported item is stored as a tag by onReport
                    val reportItem = getTag(R.id.live_comment_report_item) as? LiveCommentReplyDetailItem
                    if (reportItem != null) {
                        presenter.report(this@LiveCommentReplyDetailFragment, reportItem, reason ?: "")
                    }
                    close()
                }

                // Always false, so the report option is never shown as already reported.
                override fun isReported(v: View?): Boolean = false
            })
        }
    }
}

/**
 * 直播评论回复详情（[LiveCommentReplyDetailFragment]）的宿主；由路由 COMMENT_REPLY_DETAIL 打开，
 * 参数 articleId、parentId、childId 作为 Fragment 的参数。
 */
@Route(path = COMMENT_REPLY_DETAIL)
class LiveCommentReplyDetailActivity : LiveCommentFragmentContainerActivity() {

    /**
     * Uses the class name the superclass resolves from the intent, or this fragment when that is
     * null.
     */
    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: LiveCommentReplyDetailFragment::class.java.name
}

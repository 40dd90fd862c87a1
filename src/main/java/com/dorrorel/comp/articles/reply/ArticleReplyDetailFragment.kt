/*
 * Shows the replies under one article comment in a pull-to-refresh list that also loads more on
 * scroll, and lets the user praise, reply to, report and open images of those replies. The
 * fragment forwards user actions to ArticleReplyDetailPresenter and gets results back through the
 * IArticleReplyDetailInteractor callbacks, which update the adapter, the placeholder views and the
 * bottom bar. onCreate must hand the arguments to presenter.init before any refresh runs. The
 * first refresh is posted 400 ms after the view is created and is cancelled in onDestroyView if it
 * has not run yet. The activity at the end hosts the fragment.
 */
package com.dorrorel.comp.articles.reply

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.articles.ArticleFragmentContainerActivity
import com.dorrorel.comp.articles.ArticleFragmentImpl
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
import com.dorrorel.comp.navigator.groups.ARTICLE_REPLY_DETAIL
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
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
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import kotlinx.android.synthetic.main.article_fragment_reply_detail.*

import nucleus5.factory.RequiresPresenter

/**
 * Screen for one comment's reply thread; the presenter is attached through RequiresPresenter, and
 * each on*Success or on*Error method is the presenter's answer to a request made here.
 */
@NBSInstrumented
@RequiresPresenter(ArticleReplyDetailPresenter::class)
class ArticleReplyDetailFragment : ArticleFragmentImpl<ArticleReplyDetailPresenter>(), IArticleReplyDetailInteractor {
    private val recyclerView: LoadMoreRecyclerView by bindView(R.id.article_reply_detail_rv)
    private val refreshLayout: PullRefreshLayout by bindView(R.id.article_reply_detail_prl)
    private val participateView: ParticipateView by bindView(R.id.article_reply_detail_ptv)
    private val furtherActionView: FurtherActionView by bindView(R.id.article_reply_detail_fav)
    /**
     * Created once per fragment instance, so it is reattached to the new RecyclerView each time
     * onViewCreated runs.
     */
    private val replyAdapter = ArticleReplyDetailAdapter()

    /* PLACE HOLDERS */
    private val placeHolders by lazy {
        // emptyView and errorView below are built from this object the first time each is needed,
        // with recyclerView as their parent.
        PlaceHolders(R.layout.basicui_layout_loading,
                R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }
    /**
     * Created once and reused, and attached to the adapter only when a refresh returns an empty
     * list.
     */
    private val emptyView by lazy { placeHolders.getEmptyView(context, recyclerView) }
    /**
     * Tapping the failure placeholder calls autoRefresh, which reaches the refresh listener set in
     * onViewCreated and so asks the presenter for the list again.
     */
    private val errorView by lazy {
        placeHolders.getErrorView(context, recyclerView,
                object : PlaceHoldersListener {
                    override fun onPlaceHolderClicked(v: View) {
                        refreshLayout.autoRefresh()
                    }
                })
    }

    /* SORT */
    private val sortView by lazy {
        // Reads the sort options from the presenter on first use, which is the first refresh or
        // the first tap on the sort label, so the presenter must already be injected by then.
        val list = presenter.sortData
        FloatSortView(context, list,
                object : FloatSortViewItemClickListener {
                    override fun onItemClicked(v: View, item: FloatSortViewData, position: Int) {
                        // The sort label lives in the view at adapter position 0; if that row is
                        // scrolled off screen, findViewByPosition returns null and the label is
                        // left unchanged.
                        val manager = recyclerView.layoutManager as? LinearLayoutManager
                        val firstVisibleView = manager?.findViewByPosition(0)
                        val textView = firstVisibleView?.findViewById<AppCompatTextView>(R.id.article_actv_reply_sort)
                        textView?.text = item.name
                        // The refresh listener passes sortView.getSelectedItem().value to the
                        // presenter.
                        refreshLayout.autoRefresh()
                    }
                }).apply {
            // Clears the selected state that the sort-label click sets, whether or not an item was
            // chosen.
            setOnDismissListener {
                val manager = recyclerView.layoutManager as? LinearLayoutManager
                val firstVisibleView = manager?.findViewByPosition(0)
                val textView = firstVisibleView?.findViewById<AppCompatTextView>(R.id.article_actv_reply_sort)
                textView?.isSelected = false
            }
        }
    }

    /* MISSION COMPLETE */
    private val missionCompleteWindow by lazy {
        MissionCompleteWindow(context)
    }

    /* REFRESH */
    private val autoRefreshTask = Runnable { refreshLayout.autoRefresh() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // presenter is used on the following lines, so injection has to come first.
        injectorPresenter()

        // Bundle.getLong and getInt return 0 for missing keys; with no arguments at all, init is
        // skipped and the activity-result registration still runs.
        val argument = arguments
        if (argument != null) {
            presenter.init(argument.getLong("articleId"),
                    argument.getLong("parentId"),
                    argument.getLong("childId"),
                    argument.getInt("ctype"))
        }

        (activity as? IActivityResultHelper)?.registerIActivityResult(presenter)
    }

    override fun onBindView(savedInstanceState: Bundle?): Any = R.layout.article_fragment_reply_detail

    override fun onResume() {
        super.onResume()
        // ParticipateView gets the fragment's resume and pause so it can follow the screen's
        // lifecycle.
        participateView.onResume()
    }

    override fun onPause() {
        super.onPause()
        participateView.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allowBack(true, R.drawable.ic_back_selector)
        setTitle(R.string.article_text_reply_detail)

        refreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Every pull, placeholder tap, sort choice and the delayed first refresh ends up
                // here with the current sort value.
                presenter.refresh(this@ArticleReplyDetailFragment, sortView.getSelectedItem().value)
            }
        })

        replyAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (position == -1) return@OnItemChildClickListener
            val data = adapter.getItem(position)
            if (data is ArticleReplyDetailItem) {
                when (view.id) {

                    R.id.article_sdv_avatar, R.id.article_actv_user_name -> {
                        personalPage(context, data.userId.toString(), data.userName)
                    }

                    R.id.article_cl_praise_count -> {
                        // An unpraised item goes through onPraise and its login check; removing a
                        // praise calls the presenter directly.
                        if (!data.isPraised) {
                            onPraise(data)
                        } else {
                            presenter.removePraise(data)
                        }
                    }

                    R.id.article_aciv_comment, R.id.article_etv_content -> {
                        onReply(data)
                    }

                    R.id.article_sdv_image -> {
                        // Opens the image viewer on a one-element list that holds only the tapped
                        // image, which is also the starting image.
                        val images = ArrayList<NoteImageEntity>()
                        val userImage = NoteImageEntity(data.imageUrl, null)
                        images.add(userImage)
                        navigateLocalImages(context, images, userImage)
                    }

                    R.id.article_actv_reply_sort -> {
                        // Marks the label while the sort popup is open; the dismiss listener above
                        // clears it.
                        view.isSelected = true
                        sortView.show(view)
                    }
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = replyAdapter

        recyclerView.setListener(object : ILoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore(this@ArticleReplyDetailFragment)
            }
        })

        // The bottom write button replies to the item at position 0; if that is not an
        // ArticleReplyDetailItem, as when the list is empty, the click does nothing.
        article_reply_detail_actv_write_reply.setOnClickListener {
            val data = replyAdapter.getItem(0)
            if (data is ArticleReplyDetailItem) {
                onReply(data)
            }
        }

        initParticipateView()
        initFurtherAction()

        // The first load runs through autoRefresh rather than a direct presenter call, so it
        // follows the same path as a user pull.
        sGetHandler().postDelayed(autoRefreshTask, 400)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sGetHandler().removeCallbacks(autoRefreshTask)
        participateView.dispose()
        // Reading progressDialog here creates it if it was never shown.
        progressDialog.cancel()
    }

    /**
     * Back is consumed by the first of these that handles it: the reply input, then the action
     * panel, then the mission window; false lets the host go back.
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

        // A null item maps to 0 and falls through to the superclass.
        when (item?.itemId ?: 0) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onRefreshStart() {
        // The count excludes the empty or error view; only an empty list is cleared and hidden, so
        // replies already shown stay visible while refreshing.
        val realItemCount = replyAdapter.itemCount - replyAdapter.emptyViewCount
        if (realItemCount == 0) {
            replyAdapter.setNewData(null)
            recyclerView.visibility = View.INVISIBLE
        }
    }

    override fun onRefreshSuccess(data: List<ArticleReplyDetailItem>, hasMore: Boolean) {
        // Replaces the whole list, and load-more stays enabled only while the presenter reports
        // hasMore.
        replyAdapter.setNewData(data)
        recyclerView.setLoadMoreEnable(hasMore)

        if (data.isEmpty()) {
            replyAdapter.emptyView = emptyView
        }

        recyclerView.visibility = View.VISIBLE
        refreshLayout.stopRefresh()

        // The bottom write bar becomes visible only after a successful refresh; onRefreshError
        // leaves it as it was.
        article_reply_detail_rl_bottom.visibility = View.VISIBLE
    }

    override fun onRefreshError(message: String) {
        // The error view is set only when the adapter has no replies, so replies already shown stay
        // on a failed refresh.
        if (replyAdapter.itemCount - replyAdapter.emptyViewCount == 0) {
            replyAdapter.emptyView = errorView
        }

        showMessage(message, false)

        // Undoes the INVISIBLE set in onRefreshStart for an empty list.
        recyclerView.visibility = View.VISIBLE
        refreshLayout.stopRefresh()
    }

    override fun onLoadMoreStart() {
        recyclerView.setLoading()
    }

    override fun onLoadMoreSuccess(data: List<ArticleReplyDetailItem>, hasMore: Boolean) {
        // Appends the page, leaves the loading state, and turns load-more off once hasMore is
        // false.
        replyAdapter.addData(data)
        recyclerView.setIdle()
        recyclerView.setLoadMoreEnable(hasMore)
    }

    override fun onLoadMoreError(message: String) {
        // Shows the list's failure footer for the load-more attempt.
        recyclerView.setFailure()
        showMessage(message, false)
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        showSnackBar(article_reply_detail_cl, message)
    }

    override fun onPraise(data: ArticleReplyDetailItem) {
        // The item is stored on the presenter before the login check, and addPraise runs only when
        // checkLogin returns true.
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.PRAISE)) {
            presenter.addPraise(data)
        }
    }

    override fun onPraiseSuccess(data: ArticleReplyDetailItem) {
        replyAdapter.onPraise(data)
    }

    override fun onReply(data: ArticleReplyDetailItem) {
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.REPLY)) {
            participateView.apply {
                setHint(getString(R.string.article_text_reply_somebody_mask, data.userName))
                // A ctype of 4 hides the Xbb option in the reply box; any other value, such as 0
                // from a missing argument, shows it.
                if (presenter.getCType() == 4) {
                    setXbbViewVisible(false)
                } else {
                    setXbbViewVisible(true)
                }
                open()
            }
        }
    }

    override fun onReplySuccess(data: ArticleReplyDetailItem) {
        // The adapter inserts the reply, the input text is cleared, and the list scrolls back to
        // the top.
        replyAdapter.onReply(data)

        participateView.clearText()

        recyclerView.smoothScrollToPosition(0)
    }

    override fun onMissionComplete(score: Int, description: String) {
        missionCompleteWindow.show(contentView, score, description)
    }

    override fun onReport(item: ArticleReplyDetailItem) {
        furtherActionView.apply {
            // The item travels as a view tag under article_report_item and is read back in
            // onReportCalled when a reason is chosen.
            setTag(R.id.article_report_item, item)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    /* PROGRESS */
    private val progressDialog by lazy {
        // Not cancelable, so back cannot dismiss it; only hideProgress or onDestroyView closes it.
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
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
     * An offset of 0 puts the target row at the top edge of the list.
     */
    override fun toPosition(position: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    private fun initParticipateView() {
        participateView.apply {
            // Starts the reply box closed when the view is set up.
            close(false)
            setListener(object : ParticipateView.Listener {
                override fun onSend(content: CharSequence?) {
                    // The box closes before validation, so a rejected send still closes it.
                    close()
                    // Blank content and content over the box's limit only show a message; no
                    // request is made.
                    if (content.trim().isEmpty()) {
                        showMessage(getString(R.string.article_text_content_is_empty))
                        return
                    }
                    if (isExceed) {
                        showMessage(getString(R.string.article_text_content_is_too_many))
                        return
                    }
                    // isPrivate is read from ParticipateView at send time and goes to the
                    // presenter with the text.
                    presenter.reply(this@ArticleReplyDetailFragment, content.toString(), isPrivate)
                }
            })

            // A missing value leaves the box unchecked. Any non-Boolean value throws ClassCastException.
            setShowInXbb(sGetConfiguration("is_xbb_enable") as Boolean? ?: false)
        }
    }

    /* Report */
    private object ReportItemsProvider : FurtherReportProvider {
        /**
         * Uses the application context, so this singleton holds no reference to a fragment or
         * activity.
         */
        override fun provideItems(): Array<out String> {
            return sGetApplicationContext().resources.getStringArray(R.array.article_report_items)
        }
    }

    private fun initFurtherAction() {
        furtherActionView.apply {
            setReportProvider(ReportItemsProvider)
            setReportListener(object : FurtherReportListener {
                override fun onReportClicked(view: View?) {
                }

                override fun onReportCalled(reason: String?) {
                    // If no item is tagged, nothing is reported but the panel still closes; a null
                    // reason is sent as an empty string.
                    val item = getTag(R.id.article_report_item) as? ArticleReplyDetailItem
                    if (item != null) {
                        presenter.report(this@ArticleReplyDetailFragment, item, reason ?: "")
                    }
                    close()
                }

                // Always false, so the report action is offered every time.
                override fun isReported(view: View?): Boolean = false
            })
        }
    }
}

/**
 * 文章评论回复详情（[ArticleReplyDetailFragment]）的宿主；由路由 ARTICLE_REPLY_DETAIL 打开，
 * 参数 articleId、parentId、childId、ctype 作为 Fragment 的参数。
 */
@Route(path = ARTICLE_REPLY_DETAIL)
class ArticleReplyDetailActivity : ArticleFragmentContainerActivity() {

    /**
     * A class name from the intent takes priority; this fragment is used only when the superclass
     * returns null.
     */
    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: ArticleReplyDetailFragment::class.java.name
}

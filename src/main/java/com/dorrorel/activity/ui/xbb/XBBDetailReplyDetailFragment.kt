/*
 * Shows a paged list of reply items for one entry, identified by the xbbId, parentId and childId
 * arguments, and reacts to a presenter through the interactor callbacks it implements. onCreate
 * injects the presenter and passes it the three ids. onViewCreated wires the pull-to-refresh,
 * load-more and row-child click handlers, then posts a delayed first refresh. Results come back
 * through the onRefresh* and onLoadMore* callbacks, which replace or extend the adapter data and
 * switch between the empty and error placeholders. Replies are written in the ParticipateView
 * panel, and reports go through the FurtherActionView, which holds the reported item in a view tag
 * between the two steps.
 */
package com.dorrorel.activity.ui.xbb

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.adapter.XBBDetailReplyDetailAdapter
import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem
import com.dorrorel.activity.ui.xbb.interactor.IXBBDetailReplyDetailInteractor
import com.dorrorel.activity.ui.xbb.presenter.XBBDetailReplyDetailPresenter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.articles.PlaceHolders
import com.dorrorel.comp.articles.PlaceHoldersListener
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
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import kotlinx.android.synthetic.main.xbb_fragment_reply_detail.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(XBBDetailReplyDetailPresenter::class)
@NBSInstrumented
class XBBDetailReplyDetailFragment : AbsFragment<XBBDetailReplyDetailPresenter>(), IXBBDetailReplyDetailInteractor {
    /**
     * These views are bound by id on first access, so they can only be touched once onCreateView
     * has set the content view.
     */
    private val mRv: LoadMoreRecyclerView by bindView(R.id.xbb_reply_detail_rv)
    private val mRefreshLayout: PullRefreshLayout by bindView(R.id.xbb_reply_detail_prl)
    private val mPtv: ParticipateView by bindView(R.id.xbb_reply_detail_ptv)
    private val mFav: FurtherActionView by bindView(R.id.xbb_reply_detail_fav)

    private val adapter = XBBDetailReplyDetailAdapter()

    /**
     * The placeholders are inflated on first use and then reused for every later empty or failed
     * refresh.
     */
    private val mPlaceHolders: PlaceHolders by lazy {
        PlaceHolders(R.layout.basicui_layout_loading,
                R.layout.layout_empty,
                R.layout.basicui_layout_failure)
    }
    private val mEmptyView: View by lazy {
        mPlaceHolders.getEmptyView(context, mRv)
    }
    private val mErrorView: View by lazy {
        // Tapping the error view calls autoRefresh, which reaches presenter.refresh through the
        // listener set in onViewCreated.
        mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
            override fun onPlaceHolderClicked(view: View) {
                mRefreshLayout.autoRefresh()
            }
        })
    }
    /**
     * Built lazily from presenter.sortData, so the presenter must already be injected when this is
     * first read. The refresh listener reads it on every refresh to get the selected sort value. A
     * click writes the chosen name into the sort label of adapter row 0 and then refreshes.
     * findViewByPosition gives null when row 0 is off screen, so in that case the label keeps its
     * old text.
     */
    private val mSortMenu: FloatSortView by lazy {
        FloatSortView(context, presenter.sortData, object : FloatSortViewItemClickListener {
            override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                val manager = mRv.layoutManager as? LinearLayoutManager
                val sortText = manager?.findViewByPosition(0)
                        ?.findViewById<AppCompatTextView>(R.id.xbb_actv_reply_sort)
                sortText?.text = data.name
                mRefreshLayout.autoRefresh()
            }
        }).apply {
            // This undoes the selected state that the row click handler sets before it shows the
            // menu.
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val manager = mRv.layoutManager as? LinearLayoutManager
                    val sortText = manager?.findViewByPosition(0)
                            ?.findViewById<AppCompatTextView>(R.id.xbb_actv_reply_sort)
                    sortText?.isSelected = false
                }
            })
        }
    }
    private val mMissionCompleteWindow: MissionCompleteWindow by lazy {
        MissionCompleteWindow(context)
    }
    /**
     * The runnable is kept in a field so that onDestroyView can remove this same instance from the
     * shared handler.
     */
    private val refreshRunnable = Runnable {
        mRefreshLayout.autoRefresh()
    }
    /**
     * The dialog cannot be cancelled with back. It closes only through hideProgress or
     * onDestroyView.
     */
    private val mProgressDialog: ProgressDialog by lazy {
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The presenter must be injected before init is called. If there are no arguments, init is
        // never called.
        injectorPresenter()
        val args = arguments
        if (null != args) {
            // getLong returns 0 for a key that is not present.
            presenter.init(args.getLong("xbbId"), args.getLong("parentId"), args.getLong("childId"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.xbb_fragment_reply_detail, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allowBack(true, R.drawable.ic_back_selector)
        setTitle(R.string.article_text_reply_detail)
        mRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Each refresh sends the value of the current sort choice, so picking a new sort
                // and then refreshing reloads the list in that order.
                presenter.refresh(this@XBBDetailReplyDetailFragment, mSortMenu.getSelectedItem().value)
            }
        })
        adapter.setOnItemChildClickListener { adapter, view, i ->
            if (i != -1) {
                val item = adapter.getItem(i)
                if (item is XBBReplyDetailItem) {
                    when (view.id) {
                        R.id.xbb_aciv_comment, R.id.xbb_etv_content -> onReply(item)
                        R.id.xbb_actv_reply_sort -> {
                            view.isSelected = true
                            mSortMenu.show(view)
                        }
                        R.id.xbb_sdv_avatar, R.id.xbb_actv_user_name -> context.personalPage(item.userId.toString(), item.userName)
                        R.id.xbb_cl_praise_count -> {
                            // The current isPraised flag decides the action. Adding a praise goes
                            // through the login check in onPraise, while removing one goes
                            // straight to the presenter.
                            if (!item.isPraised) {
                                onPraise(item)
                            } else {
                                presenter.removePraise(item)
                            }
                        }
                        R.id.xbb_sdv_image -> {
                            // The viewer gets a one-item list, and that same entity is passed as
                            // the starting image.
                            val entity = NoteImageEntity(item.imageUrl, null)
                            context.navigateLocalImages(arrayListOf<NoteImageEntity>().apply {
                                add(entity)
                            }, entity)
                        }
                    }
                }
            }
        }
        mRv.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            it.setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadMore(this@XBBDetailReplyDetailFragment)
                }
            })
        }
        // The bottom "write reply" action replies to the item at adapter position 0. When that
        // item is null, nothing happens.
        xbb_reply_detail_actv_write_reply
                .setOnClickListener { adapter.getItem(0)?.let { onReply(it) } }
        initParticipateView()
        initFav()
        // The first load starts 400 ms after the view is created, as an automatic pull-to-refresh.
        sGetHandler().postDelayed(refreshRunnable, 400)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending runnable keeps a late autoRefresh from running against a destroyed
        // view. Reading the lazy dialog below creates it even if it was never shown.
        sGetHandler().removeCallbacks(refreshRunnable)
        mPtv.dispose()
        mProgressDialog.cancel()
    }

    /**
     * Back is consumed by the first open layer, checked in this order: reply panel, action panel,
     * then the mission window.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mPtv.onBackPressed()) {
            return true
        }
        if (mFav.onBackPressed()) {
            return true
        }
        if (mMissionCompleteWindow.isShowing) {
            mMissionCompleteWindow.dismiss()
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Every branch calls the instrumentation exit hook before it returns.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                NBSActionInstrumentation.onOptionsItemSelectedExit()
                true
            }
            else -> {
                val selected = super.onOptionsItemSelected(item)
                NBSActionInstrumentation.onOptionsItemSelectedExit()
                selected
            }
        }
    }

    override fun onRefreshStart() {
        // Subtracting emptyViewCount counts only real rows. With only a placeholder showing, the
        // count is 1 - 1 = 0, so the list is cleared and hidden until a success or error callback
        // shows it again.
        if (adapter.itemCount - adapter.emptyViewCount == 0) {
            adapter.setNewData(null)
            mRv.visibility = View.INVISIBLE
        }
    }

    override fun onRefreshSuccess(data: List<XBBReplyDetailItem>, hasMore: Boolean) {
        adapter.setNewData(data)
        mRv.setLoadMoreEnable(hasMore)
        if (data.isEmpty()) {
            // The placeholder is set only for an empty result. With real data, the adapter just
            // shows the rows.
            adapter.emptyView = mEmptyView
        }
        mRv.visibility = View.VISIBLE
        mRefreshLayout.stopRefresh()
        // The bottom reply bar first appears after a successful refresh and is not hidden again
        // here.
        xbb_reply_detail_rl_bottom.visibility = View.VISIBLE
    }

    override fun onRefreshError(message: String) {
        // The error view replaces the list only when no real rows are shown. Rows already loaded
        // are kept, and the failure appears only as a snackbar.
        if (adapter.itemCount - adapter.emptyViewCount == 0) {
            adapter.emptyView = mErrorView
        }
        showMessage(message, false)
        mRv.visibility = View.VISIBLE
        mRefreshLayout.stopRefresh()
    }

    override fun onLoadMoreStart() {
        // The load-more footer goes through setLoading, then setIdle on success or setFailure on
        // error.
        mRv.setLoading()
    }

    override fun onLoadMoreSuccess(data: List<XBBReplyDetailItem>, hasMore: Boolean) {
        adapter.addData(data)
        mRv.setIdle()
        // When hasMore is false, further scroll-triggered loads are turned off until a refresh
        // turns them back on.
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun onLoadMoreError(message: String) {
        mRv.setFailure()
        showMessage(message, false)
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        // isSuccess is ignored, so every message shows the same snackbar.
        showSnackBar(xbb_reply_detail_cl, message)
    }

    override fun onPraise(data: XBBReplyDetailItem) {
        // setData runs before checkLogin in both onPraise and onReply, so the presenter holds the
        // target item even when checkLogin returns false.
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.PRAISE)) {
            presenter.addPraise(data)
        }
    }

    override fun onPraiseSuccess(data: XBBReplyDetailItem) {
        adapter.onPraise(data)
    }

    override fun onReply(data: XBBReplyDetailItem) {
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.REPLY)) {
            mPtv.apply {
                // The panel hint names the user being replied to, and the XBB option is hidden for
                // replies.
                setHint(getString(R.string.article_text_reply_somebody_mask, data.userName))
                setXbbViewVisible(false)
                open()
            }
        }
    }

    override fun onReplySuccess(data: XBBReplyDetailItem) {
        adapter.onReply(data)
        mPtv.clearText()
        // After a reply the list scrolls to the top and the input is cleared.
        mRv.smoothScrollToPosition(0)
    }

    override fun onMissionComplete(score: Int, description: String) {
        mMissionCompleteWindow.show(contentView, score, description)
    }

    override fun onReport(item: XBBReplyDetailItem) {
        mFav.apply {
            // The tag holds the item until onReportCalled reads it back once a reason is chosen.
            setTag(R.id.article_report_item, item)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun showProgress(message: String?) {
        mProgressDialog.apply {
            setMessage(message)
            show()
        }
    }

    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    override fun toPosition(position: Int) {
        val manager = mRv.layoutManager as? LinearLayoutManager
        // An offset of 0 puts the row at the top edge of the list, not just somewhere on screen.
        manager?.scrollToPositionWithOffset(position, 0)
    }

    private fun initParticipateView() {
        mPtv.apply {
            // The panel starts closed.
            close(false)
            setListener(object : ParticipateView.Listener {
                override fun onSend(sequence: CharSequence) {
                    // The panel closes before the text is checked. Blank text, meaning text that
                    // is empty after trim, and text flagged by isExceed are not sent and only show
                    // a message.
                    close()
                    if (sequence.trim().isEmpty()) {
                        showMessage(getString(R.string.article_text_content_is_empty))
                    } else if (isExceed) {
                        showMessage(getString(R.string.article_text_content_is_too_many))
                    } else {
                        presenter.reply(this@XBBDetailReplyDetailFragment, sequence.toString(), isPrivate)
                    }
                }
            })
            // The configuration value is cast to Boolean?, so only an explicit true enables it.
            // Null or false leaves it off.
            setShowInXbb(sGetConfiguration<Any?>("is_xbb_enable") as Boolean? == true)
        }
    }

    private fun initFav() {
        mFav.apply {
            setReportProvider(ReportItemsProvider())
            setReportListener(object : FurtherReportListener {
                override fun onReportCalled(reason: String?) {
                    // A missing tag skips the report, and a null reason is sent as an empty
                    // string. The panel closes in every case.
                    val item = getTag(R.id.article_report_item) as? XBBReplyDetailItem
                    item?.let {
                        presenter.report(this@XBBDetailReplyDetailFragment, it, reason ?: "")
                    }
                    close()
                }

                override fun onReportClicked(view: View?) {

                }

                // This always returns false, so no item is treated as already reported.
                override fun isReported(view: View?): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * The report reasons come from a string array loaded through the application context.
     */
    private class ReportItemsProvider : FurtherReportProvider {
        override fun provideItems(): Array<String> {
            return sGetApplicationContext().resources.getStringArray(R.array.article_report_items)
        }
    }
}

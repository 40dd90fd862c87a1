/*
 * Shows one comment thread's replies in a pull-to-refresh list with paging, and lets the user
 * praise, reply to, report, sort and view images of those replies. The fragment calls presenter
 * methods and receives results through the interactor callbacks (start, success, error), which
 * update the adapter, placeholders and refresh layout. The first load starts 400 ms after the view
 * is created, and every later reload goes through the refresh layout's autoRefresh. The host
 * activity keeps a list of activity-result receivers and passes each result to all of them; the
 * fragment registers its presenter there in onCreate.
 */
package com.dorrorel.comp.self.media.detail

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.navigator.groups.SELF_MEDIA_REPLY_DETAIL
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.navigator.groups.images.navigateLocalImages
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetailItem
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
import com.dorrorel.configuration.sGetHandler
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.core.view.PlaceHolders
import com.dorrorel.core.view.PlaceHoldersListener
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout
import kotlinx.android.synthetic.main.self_media_fragment_reply_detail.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaReplyDetailPresenter::class)
class SelfMediaReplyDetailFragment: SelfMediaFragmentImpl<SelfMediaReplyDetailPresenter>(), ISelfMediaReplyDetailInteractor {
    private val mRv: LoadMoreRecyclerView by bindView(R.id.self_media_reply_detail_rv)
    private val mRefreshLayout: PullRefreshLayout by bindView(R.id.self_media_reply_detail_prl)
    private val mPtv: ParticipateView by bindView(R.id.self_media_reply_detail_ptv)
    private val mFav: FurtherActionView by bindView(R.id.self_media_reply_detail_fav)

    private val replyAdapter = SelfMediaReplyDetailAdapter()
    /**
     * Built on first use; the empty and error views below are also built lazily with mRv as their
     * parent.
     */
    private val mPlaceHolders by lazy { PlaceHolders(R.layout.basicui_layout_loading, R.layout.layout_empty, R.layout.basicui_layout_failure) }
    private val mEmptyView by lazy { mPlaceHolders.getEmptyView(context, mRv) }
    private val mErrorView by lazy { mPlaceHolders.getErrorView(context, mRv, object : PlaceHoldersListener {
        // Clicking the error placeholder retries through autoRefresh, the same path the delayed
        // first load uses.
        override fun onPlaceHolderClicked(view: View) { mRefreshLayout.autoRefresh() }
    }) }
    private val mSortMenu by lazy {
        // The first access is inside onRefresh, so presenter.getSortData() supplies the options
        // before the first request is sent.
        FloatSortView(context, presenter.getSortData(), object : FloatSortViewItemClickListener {
            override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                // the sort label lives in the first row of the list
                (mRv.layoutManager as? LinearLayoutManager)?.let {
                    it.findViewByPosition(0)?.findViewById<AppCompatTextView>(R.id.self_media_actv_reply_sort)?.text = data.name
                }
                // Changing the sort reloads the list; onRefresh reads the new value from
                // getSelectedItem().
                mRefreshLayout.autoRefresh()
            }
        }).apply {
            // Clears the selected state that the sort-label click sets just before the menu is
            // shown.
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    (mRv.layoutManager as? LinearLayoutManager)?.let {
                        it.findViewByPosition(0)?.findViewById<AppCompatTextView>(R.id.self_media_actv_reply_sort)?.isSelected = false
                    }
                }
            })
        }
    }
    private val mMissionCompleteWindow by lazy { MissionCompleteWindow(context) }
    /**
     * A single instance, so onDestroyView can remove exactly the callback that onViewCreated
     * posted.
     */
    private val refreshRunnable = Runnable { mRefreshLayout.autoRefresh() }
    private val mProgressDialog by lazy {
        ProgressDialog(context).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    override fun onBindView(savedInstanceState: Bundle?) = R.layout.self_media_fragment_reply_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        injectorPresenter()

        // Bundle.getLong returns 0 for a missing key, so an absent id reaches presenter.init as 0.
        arguments?.let {
            val arguments: Bundle = it
            val articleId = arguments.getLong("articleId")
            val parentId = arguments.getLong("parentId")
            val childId = arguments.getLong("childId")
            presenter.init(articleId, parentId, childId)
        }

        (activity as? IActivitySelfMediaResultHelper)?.apply {
            // Activity results (such as a login returning) are passed to the presenter; the host
            // ignores null and duplicate registrations.
            registerIActivityResult(presenter)
        }
    }

    override fun onResume() {
        super.onResume()
        mPtv.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPtv.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allowBack(true, R.drawable.ic_back_selector)
        setTitle(R.string.self_media_text_reply_detail)

        mRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh(this@SelfMediaReplyDetailFragment, mSortMenu.getSelectedItem().value)
            }
        })

        replyAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // -1 means the row has no adapter position, so there is no item to act on.
                if (position == -1) return
                val replyDetailItem = adapter.getItem(position) as? SelfMediaReplyDetailItem ?: return
                when (view.id) {
                    R.id.self_media_sdv_avatar, R.id.self_media_actv_user_name -> {
                        replyDetailItem.let {
                            personalPage(context, it.userId.toString(), it.userName)
                        }
                        return
                    }
                    R.id.self_media_cl_praise_count -> {
                        replyDetailItem.let {
                            // Toggles praise: an unpraised item goes through onPraise and its
                            // login check, a praised one is removed directly.
                            if (!it.isPraised) onPraise(it) else presenter.removePraise(it)
                        }
                        return
                    }
                    R.id.self_media_aciv_comment, R.id.self_media_etv_content -> {
                        replyDetailItem.let { onReply(it) }
                        return
                    }
                    R.id.self_media_sdv_image -> {
                        replyDetailItem.let { replyDetail ->
                            ArrayList<NoteImageEntity>().also { noteImages ->
                                NoteImageEntity(replyDetail.imageUrl, null).let {
                                    noteImages.add(it)
                                    context.navigateLocalImages(noteImages, it)
                                }
                            }
                        }
                        return
                    }
                    R.id.self_media_actv_reply_sort -> {
                        view.isSelected = true
                        mSortMenu.show(view)
                    }
                    else -> return
                }
            }
        })

        mRv.apply {
            layoutManager = LinearLayoutManager(this@SelfMediaReplyDetailFragment.context)
            adapter = replyAdapter
            setListener(object : ILoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadMore(this@SelfMediaReplyDetailFragment)
                }
            })
        }

        self_media_reply_detail_actv_write_reply.setOnClickListener {
            // Replies to the adapter's first item; the safe call skips the click when there is no
            // item to return.
            replyAdapter.getItem(0)?.let { onReply(it) }
        }

        initReplyView()
        initFav()
        // Delayed first load; onDestroyView removes it so it cannot run after the view is gone.
        sGetHandler().postDelayed(refreshRunnable, 400)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sGetHandler().removeCallbacks(refreshRunnable)
        mPtv.dispose()
        mProgressDialog.cancel()
    }

    /**
     * Handles back in order: open reply input, then the action view, then the mission popup; false
     * leaves the press to default handling.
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

    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onRefreshStart() {
        // Subtracting emptyViewCount makes a list that shows only a placeholder count as empty,
        // for example itemCount 1 and emptyViewCount 1 gives 0. In that case the stale placeholder
        // is cleared and the list is hidden while loading.
        if (replyAdapter.itemCount - replyAdapter.emptyViewCount == 0) {
            replyAdapter.setNewData(null)
            mRv.visibility = View.INVISIBLE
        }
    }

    override fun onRefreshSuccess(data: MutableList<SelfMediaReplyDetailItem>, hasMore: Boolean) {
        replyAdapter.setNewData(data)
        mRv.setLoadMoreEnable(hasMore)

        // The empty placeholder is set only for an empty result; a non-empty list simply replaces
        // the data.
        if (data.isEmpty()) {
            replyAdapter.emptyView = mEmptyView
        }

        mRv.visibility = View.VISIBLE
        mRefreshLayout.stopRefresh()

        // The bottom bar with the write-reply button stays hidden until a refresh succeeds.
        self_media_reply_detail_rl_bottom.apply { visibility = View.VISIBLE }
    }

    override fun onRefreshError(message: String) {
        // Like onRefreshStart, this check subtracts emptyViewCount. The error view
        // replaces the list only when the adapter holds no replies, so earlier replies stay on
        // screen after a failed refresh.
        if (replyAdapter.itemCount - replyAdapter.emptyViewCount == 0) {
            replyAdapter.emptyView = mErrorView
        }

        showMessage(message, false)
        mRv.visibility = View.VISIBLE
        mRefreshLayout.stopRefresh()
    }

    override fun onLoadMoreStart() {
        // Load-more footer states: setLoading here, then setIdle on success or setFailure on
        // error.
        mRv.setLoading()
    }

    override fun onLoadMoreSuccess(data: MutableList<SelfMediaReplyDetailItem>, hasMore: Boolean) {
        // Appends the page to the rows already shown, unlike setNewData in onRefreshSuccess, and
        // hasMore then decides whether paging continues.
        replyAdapter.addData(data)
        mRv.setIdle()
        mRv.setLoadMoreEnable(hasMore)
    }

    override fun onLoadMoreError(message: String) {
        mRv.setFailure()
        showMessage(message, false)
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        self_media_reply_detail_cl.showSnackBar(message)
    }

    override fun onPraise(data: SelfMediaReplyDetailItem) {
        // The item is stored with the presenter before the login check, so it is there even when
        // checkLogin returns false and no praise is sent from here.
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.PRAISE)) {
            presenter.addPraise(data)
        }
    }

    override fun onPraiseSuccess(data: SelfMediaReplyDetailItem) {
        replyAdapter.onPraise(data)
    }

    override fun onReply(data: SelfMediaReplyDetailItem) {
        // Same order as onPraise: store the target, then open the input only when the login check
        // passes.
        presenter.setData(data)
        if (presenter.checkLogin(context, presenter.REPLY)) {
            mPtv.apply {
                // The hint names the user being replied to.
                setHint(getString(R.string.self_media_text_reply_somebody_mask, data.userName))
                setXbbViewVisible(false)
                open()
            }
        }
    }

    override fun onReplySuccess(data: SelfMediaReplyDetailItem) {
        replyAdapter.onReply(data)
        mPtv.clearText()
        // Clears the sent text and scrolls to the top of the list.
        mRv.smoothScrollToPosition(0)
    }

    override fun onMissionComplete(score: Int, description: String) {
        mMissionCompleteWindow.show(contentView, score, description)
    }

    /**
     * The item is kept as a tag on the action view; onReportCalled in initFav reads it back to
     * learn which reply is being reported.
     */
    override fun onReport(item: SelfMediaReplyDetailItem) {
        mFav.apply {
            setTag(R.id.self_media_report_item, item)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun showProgress(message: String?) {
        mProgressDialog.setMessage(message)
        mProgressDialog.show()
    }

    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    override fun toPosition(position: Int) {
        // Offset 0 puts the target row at the top edge instead of just scrolling it into view.
        mRv.layoutManager?.let {
            (it as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun initReplyView() {
        mPtv.apply {
            close(false)
            setListener(object : ParticipateView.Listener {
                override fun onSend(content: CharSequence) {
                    // The input closes before the content is checked, so an empty or too-long
                    // message only shows a snackbar and nothing is sent.
                    close()
                    when {
                        isEmpty(trim(content)) -> showMessage(getString(R.string.self_media_text_content_is_empty))
                        // isExceed and isPrivate are read from the input view itself.
                        isExceed -> showMessage(getString(R.string.self_media_text_content_is_too_many))
                        else -> presenter.reply(this@SelfMediaReplyDetailFragment, content.toString(), isPrivate)
                    }
                }
            })
            setShowInXbb(false)
        }
    }

    private fun initFav() {
        mFav.apply {
            setReportProvider(object : FurtherReportProvider {
                // Report reasons come from a string array resource, read through the application
                // context.
                override fun provideItems() =
                        sGetApplicationContext().resources.getStringArray(R.array.self_media_report_items)
            })

            setReportListener(object : FurtherReportListener {
                override fun onReportCalled(reason: String?) {
                    (getTag(R.id.self_media_report_item) as? SelfMediaReplyDetailItem)?.let { presenter.report(this@SelfMediaReplyDetailFragment, it, reason.orEmpty()) }
                    close()
                }

                // Always false, so a reply is never shown as already reported.
                override fun isReported(view: View?) = false

                override fun onReportClicked(view: View?) {}
            })
        }
    }
}

/**
 * 自媒体评论回复详情（[SelfMediaReplyDetailFragment]）的宿主；由路由 SELF_MEDIA_REPLY_DETAIL 打开，
 * 参数 articleId、parentId、childId 作为 Fragment 的参数。登录等返回结果转给注册的回调。
 */
@Route(path = SELF_MEDIA_REPLY_DETAIL)
class SelfMediaReplyDetailActivity : SelfMediaContainerActivity(), IActivitySelfMediaResultHelper {

    /**
     * Receivers get each result in the order they registered.
     */
    private val activityResults = ArrayList<IActivitySelfMediaResult>()

    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: SelfMediaReplyDetailFragment::class.java.name

    override fun registerIActivityResult(iActivityResult: IActivitySelfMediaResult?) {
        if (iActivityResult != null && !activityResults.contains(iActivityResult)) {
            activityResults.add(iActivityResult)
        }
    }

    override fun unregisterIActivityResult(iActivityResult: IActivitySelfMediaResult?) {
        iActivityResult?.let { activityResults.remove(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first, then each registered receiver gets the same
        // code, result and data.
        activityResults.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}

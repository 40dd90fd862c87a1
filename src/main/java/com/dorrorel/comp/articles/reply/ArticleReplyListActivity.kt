/*
 * Hosts the reply list fragment inside a pull-to-refresh layout and drives its write-reply panel
 * and report panel. In onCreate, the fragment is added with the activity's extras, and a refresh
 * is started 400 ms later. Refresh views and load results arrive through the interceptor
 * callbacks. Reply outcomes come back through onReplySuccess, onChildReplySuccess, onReplyError
 * and onMissionComplete. The reply target is stored in presenter.parentItem and
 * presenter.childParentItem before login is checked, so a reply interrupted by login can resume
 * from onActivityResult.
 */
package com.dorrorel.comp.articles.reply

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.articles.ArticleActivityImpl
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.configuration.sGetHandler
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.showSnackBar
import kotlinx.android.synthetic.main.article_activity_reply_list.*
import nucleus5.factory.RequiresPresenter

/**
 * 文章回复列表：承载 [ArticleReplyListFragment]，底部写评论，回复/举报面板。
 */
@RequiresPresenter(ArticleReplyListActivityPresenter::class)
@Route(path = "/article/replyList")
class ArticleReplyListActivity : ArticleActivityImpl<ArticleReplyListActivityPresenter>(),
        IArticleReplyInterceptor,
        IArticleReplyReplyListActivityInteractor {

    /**
     * Inflated once without a parent and returned by onLoadingViewIntercepted in place of a
     * loading view.
     */
    private val blankLoadingView by lazy {
        LayoutInflater.from(this).inflate(R.layout.self_media_layout_blank, null, false)
    }

    /**
     * Kept as a field so the same instance posted in onCreate can be removed in onDestroy.
     */
    private val refreshRunnable = Runnable {
        article_reply_prl.autoRefresh()
    }

    /**
     * Not cancelable; hideProgress dismisses it and onDestroy cancels it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this@ArticleReplyListActivity).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    private val missionCompleteWindow by lazy {
        MissionCompleteWindow(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.article_activity_reply_list)
        allowBack(true, R.drawable.ic_back_selector)
        presenter.init(intent.extras)
        // A pull-to-refresh is forwarded to the fragment, and nothing happens if no matching
        // fragment is attached.
        article_reply_prl.setOnRefreshListener { findReplyInteractor()?.refresh() }
        article_reply_ptv.run {
            close(false)
            setListener(ArticleReplySendListener(this, this@ArticleReplyListActivity))
            // The xbb share option is off on this screen.
            setShowInXbb(false)
        }
        article_reply_fav.run {
            setReportListener(FavReportListener(this, this@ArticleReplyListActivity))
            setReportProvider(ReplyReportItemsProvider)
        }
        article_reply_actv_write_reply.setOnClickListener { reply() }
        ActivityUtils.addFragmentToActivity(supportFragmentManager, ArticleReplyListFragment().apply {
            // The fragment receives the same extras the presenter was initialized with.
            arguments = intent.extras
        }, R.id.article_reply_container)
        // The first refresh is delayed 400 ms on the shared handler and removed in onDestroy if
        // the screen closes first.
        sGetHandler().postDelayed(refreshRunnable, 400)
    }

    override fun onResume() {
        super.onResume()
        // The input panel follows the activity's resume and pause.
        article_reply_ptv.onResume()
    }

    override fun onPause() {
        super.onPause()
        article_reply_ptv.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        sGetHandler().removeCallbacks(refreshRunnable)
        progressDialog.cancel()
    }

    override fun isIgnored() = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A RESULT_OK for one of the three reply codes reruns that reply with the stored
            // targets, and does nothing if a needed target is null. Any other case, including a
            // non-OK result for these codes, goes to the base class.
            requestCode == presenter.REPLY && resultCode == RESULT_OK -> reply()
            requestCode == presenter.CHILD_REPLY && resultCode == RESULT_OK -> presenter.parentItem?.let { reply(it) }
            requestCode == presenter.CHILD_CHILD_REPLY && resultCode == RESULT_OK ->
                presenter.parentItem?.let { parent -> presenter.childParentItem?.let { replyChild(parent, it) } }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button finishes at once instead of going through the back-press chain.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressedSupport() {
        // Back first goes to the input panel if it takes the press, then closes the mission
        // window, and only then leaves.
        if (article_reply_ptv.onBackPressed()) {
            return
        }
        if (missionCompleteWindow.isShowing) {
            missionCompleteWindow.dismiss()
            return
        }
        super.onBackPressedSupport()
    }

    override fun onRefreshViewAttached(contentView: View, attachedViews: List<View>?) {
        article_reply_prl.run {
            setContentView(contentView)
            // Extra views from the fragment are registered with the refresh layout alongside the
            // content view; a null list registers none.
            attachedViews?.forEach { registerViewForScroll(it) }
        }
    }

    override fun onLoadingViewIntercepted(): View = blankLoadingView

    override fun onRefreshIntercepted(): Boolean {
        // Refresh requests become the layout's autoRefresh, and returning true reports them as
        // handled.
        article_reply_prl.autoRefresh()
        return true
    }

    override fun onSuccess(data: Any) {
        // The bottom write bar appears only after a successful load; errors only stop the refresh.
        article_reply_rl_bottom.visibility = View.VISIBLE
        article_reply_prl.stopRefresh()
    }

    override fun onError(data: Any) {
        article_reply_prl.stopRefresh()
    }

    override fun reply() {
        // Clearing both targets marks this as a reply to the article itself.
        presenter.parentItem = null
        presenter.childParentItem = null
        if (presenter.checkOrLogin(this, presenter.REPLY)) {
            openParticipate(getString(R.string.article_text_publish_reply))
        }
    }

    override fun reply(parent: ArticleReplyItem) {
        presenter.parentItem = parent
        // A reply to a top-level comment keeps its parent and clears any child target.
        presenter.childParentItem = null
        if (presenter.checkOrLogin(this, presenter.CHILD_REPLY)) {
            openParticipate(getString(R.string.article_text_reply_somebody_mask, parent.userName))
        }
    }

    override fun replyChild(parent: ArticleReplyItem, childParent: ArticleChildReplyItem?) {
        // Without a child comment there is no one to reply to, so no state changes.
        if (childParent == null) {
            return
        }
        presenter.parentItem = parent
        presenter.childParentItem = childParent
        if (presenter.checkOrLogin(this, presenter.CHILD_CHILD_REPLY)) {
            openParticipate(getString(R.string.article_text_reply_somebody_mask, childParent.userName))
        }
    }

    private fun openParticipate(hint: String) {
        article_reply_ptv.apply {
            setHint(hint)
            // The xbb toggle is hidden for every reply opened here.
            setXbbViewVisible(false)
            open()
        }
    }

    override fun onReplySuccess(item: ArticleReplyItem) {
        findReplyInteractor()?.onReplySuccess(item)
        // Text is cleared only after success, so a failed send keeps what was typed.
        article_reply_ptv.clearText()
    }

    override fun onChildReplySuccess(item: ArticleReplyItem) {
        findReplyInteractor()?.onChildReplySuccess(item)
        article_reply_ptv.clearText()
    }

    override fun onReplyError(message: String) {
        showMessage(message)
    }

    override fun onMissionComplete(score: Int, description: String) {
        // Shown over the activity's content view with the score and description.
        missionCompleteWindow.show(contentView, score, description)
    }

    override fun onReport(item: ArticleReplyItem) {
        article_reply_fav.apply {
            // Only one report tag is set at a time, so the report listener sees a single item.
            setTag(R.id.article_report_item, item)
            setTag(R.id.article_report_child_item, null)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun onChildReport(item: ArticleChildReplyItem) {
        article_reply_fav.apply {
            setTag(R.id.article_report_item, null)
            setTag(R.id.article_report_child_item, item)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun showProgress(message: String?) {
        progressDialog.run {
            setMessage(message)
            show()
        }
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        // isSuccess is ignored.
        article_reply_cl.showSnackBar(message)
    }

    /**
     * Returns null when the container holds no fragment, or one that does not implement the list
     * interactor.
     */
    private fun findReplyInteractor(): IArticleReplyListInteractor? =
            supportFragmentManager.findFragmentById(R.id.article_reply_container) as? IArticleReplyListInteractor
}

/*
 * Hosts a reply list: the activity passes its intent extras to the presenter and to a list
 * fragment, then starts a pull-to-refresh 400 ms after creation. The fragment reports loading,
 * refresh and reply events through the interceptor callbacks. The activity sends refresh requests
 * and reply results back to the fragment through findReplyInteractor. Each reply first stores or
 * clears a parent item in the presenter, then passes presenter.checkOrLogin before the input view
 * opens. Report actions hand the chosen item to the favorite view through view tags.
 */
package com.dorrorel.comp.self.media.detail

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.comp.articles.SelfMediaActivityImpl
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherReportListener
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.configuration.sGetHandler
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.showSnackBar

import kotlinx.android.synthetic.main.self_media_activity_reply_list.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(SelfMediaReplyListActivityPresenter::class)
@NBSInstrumented
@Route(path = "/selfMedia/replyList")
class SelfMediaReplyListActivity : SelfMediaActivityImpl<SelfMediaReplyListActivityPresenter>(),
        ISelfMediaReplyInterceptor,
        ISelfMediaReplyReplyListActivityInteractor {

    /**
     * Inflated once, on first use, with no parent, and returned every time the fragment asks for a
     * loading view.
     */
    private val blankLoadingView by lazy {
        LayoutInflater.from(this).inflate(R.layout.self_media_layout_blank, null, false)
    }

    /**
     * Kept as a field so that onDestroy can remove the same instance that onCreate posts, which
     * stops a pending refresh from running after destruction.
     */
    private val refreshRunnable = Runnable {
        self_media_reply_prl.autoRefresh()
    }

    /**
     * Not cancelable, so the user cannot dismiss it while it is shown; showProgress replaces its
     * message on each call.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this@SelfMediaReplyListActivity).apply {
            setMessage(null)
            setCancelable(false)
        }
    }

    private val missionCompleteWindow by lazy {
        MissionCompleteWindow(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.self_media_activity_reply_list)
        allowBack(true, R.drawable.ic_back_selector)
        // The presenter is initialised before any listener that calls into it is set up.
        presenter.init(intent.extras)
        setupRefresh()
        setupParticipate()
        setupFavorite()
        setupWriteReply()
        addListFragment()
        // The refresh listener from setupRefresh and the fragment added just above both exist
        // before this delayed autoRefresh runs.
        sGetHandler().postDelayed(refreshRunnable, 400)
    }

    override fun replyChild(parent: SelfMediaReplyItem, childParent: SelfMediaChildReplyItem?) {

    }

    override fun onResume() {
        super.onResume()
        // Passes the activity's resume and pause on to the input view.
        self_media_reply_ptv.onResume()
    }

    override fun onPause() {
        super.onPause()
        self_media_reply_ptv.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        sGetHandler().removeCallbacks(refreshRunnable)
        progressDialog.cancel()
    }

    override fun isIgnored() = true

    /**
     * Each request code comes from the presenter and was passed to checkOrLogin. RESULT_OK with
     * REPLY reopens a top-level reply, and CHILD_REPLY reopens the child reply for the stored
     * parent. If the parent has been cleared, no child reply opens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == presenter.getREPLY() && resultCode == RESULT_OK -> {
                reply()
            }
            requestCode == presenter.getCHILD_REPLY() && resultCode == RESULT_OK -> {
                presenter.getParentItem()?.let {
                    reply(it)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back is consumed in order: first by the input view when its onBackPressed returns true, then
     * by closing a showing mission window, and only then by the default handling.
     */
    override fun onBackPressedSupport() {
        if (self_media_reply_ptv.onBackPressed()) {
            return
        }

        if (missionCompleteWindow.isShowing) {
            missionCompleteWindow.dismiss()
            return
        }

        super.onBackPressedSupport()
    }

    /**
     * Moves the fragment's content into the refresh layout and registers each attached view for
     * scroll; a null list registers none.
     */
    override fun onRefreshViewAttached(contentView: View, attachedViews: MutableList<out View>?) {
        self_media_reply_prl.run {
            setContentView(contentView)
            attachedViews?.forEach {
                registerViewForScroll(it)
            }
        }
    }

    override fun onLoadingViewIntercepted(): View {
        return blankLoadingView
    }

    /**
     * Takes over the fragment's refresh by starting the layout's autoRefresh and returning true.
     */
    override fun onRefreshIntercepted(): Boolean {
        self_media_reply_prl.autoRefresh()
        return true
    }

    /**
     * The bottom reply bar becomes visible only after a successful load; an error just stops the
     * refresh indicator.
     */
    override fun onSuccess(data: Any) {
        self_media_reply_rl_bottom.visibility = View.VISIBLE
        self_media_reply_prl.stopRefresh()
    }

    override fun onError(data: Any) {
        self_media_reply_prl.stopRefresh()
    }

    /**
     * Clearing the parent ensures a send made after an earlier child reply is not tied to that
     * parent. The REPLY code lets onActivityResult reopen the input if a login is needed first.
     */
    override fun reply() {
        presenter.setParentItem(null)

        if (presenter.checkOrLogin(this, presenter.getREPLY())) {
            self_media_reply_ptv.apply {
                setHint(getString(R.string.self_media_text_publish_reply))
                setXbbViewVisible(true)
                open()
            }
        }
    }

    override fun reply(parent: SelfMediaReplyItem) {
        // The parent is stored before the login check so that onActivityResult can read it back
        // when CHILD_REPLY returns.
        presenter.setParentItem(parent)

        if (presenter.checkOrLogin(this, presenter.getCHILD_REPLY())) {
            self_media_reply_ptv.apply {
                setHint(getString(R.string.self_media_text_reply_somebody_mask, parent.userName))
                setXbbViewVisible(true)
                open()
            }
        }
    }

    /**
     * The input text is cleared only on success, so a failed send leaves the text in place.
     */
    override fun onReplySuccess(item: SelfMediaReplyItem) {
        findReplyInteractor()?.onReplySuccess(item)
        self_media_reply_ptv.clearText()
    }

    override fun onChildReplySuccess(item: SelfMediaReplyItem) {
        findReplyInteractor()?.onChildReplySuccess(item)
        self_media_reply_ptv.clearText()
    }

    override fun onReplyError(message: String) {
        showMessage(message)
    }

    override fun onMissionComplete(score: Int, description: String) {
        missionCompleteWindow.show(contentView, score, description)
    }

    override fun onReport(item: SelfMediaReplyItem) {
        // Both tags are written on every report, with one set to null, so the report listener
        // never sees an item left over from an earlier report.
        self_media_reply_fav.apply {
            setTag(R.id.self_media_report_item, item)
            setTag(R.id.self_media_report_child_item, null)
            setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        }
    }

    override fun onChildReport(item: SelfMediaChildReplyItem) {
        self_media_reply_fav.apply {
            setTag(R.id.self_media_report_item, null)
            setTag(R.id.self_media_report_child_item, item)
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
        self_media_reply_cl.showSnackBar(message)
    }

    private fun setupWriteReply() {
        self_media_reply_actv_write_reply.setOnClickListener {
            reply()
        }
    }

    private fun setupRefresh() {
        self_media_reply_prl.apply {
            setOnRefreshListener {
                findReplyInteractor()?.refresh()
            }
        }
    }

    /**
     * The input view starts closed.
     */
    private fun setupParticipate() {
        self_media_reply_ptv.run {
            close(false)
            setListener(object : ParticipateView.Listener {
                // The input closes before the text is checked. For example, "   " trims to empty
                // and shows the empty-content message. Text flagged by isExceed shows the too-long
                // message. Only text that passes both checks is sent, along with the view's
                // private flag.
                override fun onSend(sequence: CharSequence) {
                    close()

                    when {
                        sequence.trim().isEmpty() -> showMessage(getString(R.string.self_media_text_content_is_empty))
                        self_media_reply_ptv.isExceed -> showMessage(getString(R.string.self_media_text_content_is_too_many))
                        else -> presenter.reply(this@SelfMediaReplyListActivity, sequence.toString(), this@run.isPrivate)
                    }
                }
            })
            setShowInXbb(false)
        }
    }

    private fun setupFavorite() {
        self_media_reply_fav.run {
            setReportListener(object : FurtherReportListener {
                override fun onReportCalled(reason: String) {
                    // The parent reply tag is checked first; onReport leaves it non-null, while
                    // onChildReport nulls it.
                    val item = getTag(R.id.self_media_report_item) as? SelfMediaReplyItem
                    if (item != null) {
                        presenter.report(this@SelfMediaReplyListActivity, item, reason)
                    } else {
                        // Without a parent item the tag must hold the reported child reply
                        val child = getTag(R.id.self_media_report_child_item) as SelfMediaChildReplyItem
                        presenter.report(this@SelfMediaReplyListActivity, child, reason)
                    }

                    // The view closes after the report is sent, for both parent and child replies.
                    close()
                }

                override fun onReportClicked(view: View) {
                }

                override fun isReported(view: View?): Boolean {
                    return false
                }
            })
            // The reason choices come from SelfMediaReplyReportProvider's string array.
            setReportProvider(SelfMediaReplyReportProvider)
        }
    }

    /**
     * The fragment gets the activity's intent extras as its arguments and is placed in the
     * container that findReplyInteractor searches.
     */
    private fun addListFragment() {
        ActivityUtils.addFragmentToActivity(supportFragmentManager, SelfMediaReplyListFragment().apply {
            arguments = intent.extras
        }, R.id.self_media_reply_container)
    }

    /**
     * Returns null if the container holds no fragment or one that does not implement the
     * interface; every caller uses ?., so the call then does nothing.
     */
    private fun findReplyInteractor(): ISelfMediaReplyListInteractor? {
        return supportFragmentManager.findFragmentById(R.id.self_media_reply_container) as? ISelfMediaReplyListInteractor
    }
}

/*
 * Stacks two pages in a vertical slide layout, the article content above and the reply list below,
 * each added once with the article id. Toolbar and bottom actions go through
 * presenter.checkOrLogin; when that opens login, onActivityResult repeats the action after a
 * successful result. Results from the presenter update the native views and are also passed to the
 * content web page through callback, so the page and the native controls show the same favorite,
 * praise and follow state. Paging down refreshes the replies, and paging up scrolls the content to
 * its bottom unless a comment-location tap caused the move.
 */
package com.dorrorel.comp.self.media.detail

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.foolchen.lib.IVerticalSlideController
import com.foolchen.lib.VerticalSlideLayout
import com.foolchen.lib.view.IVerticalPageListener
import com.dorrorel.comp.articles.SelfMediaActivityImpl
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.floating.MissionCompleteWindow
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.reply.ParticipateView
import com.dorrorel.core.utils.showSnackBar
import nucleus5.factory.RequiresPresenter

/**
 * 自媒体文章详情：上页是正文（[SelfMediaDetailContentFragment]），下页是评论列表
 * （[SelfMediaReplyListFragment]）；关注作者、点赞、收藏、字体/图片模式、分享、评论和举报。
 * 由路由“/selfMedia/detail”打开，参数“id”为文章id。
 */
@Route(path = "/selfMedia/detail")
@RequiresPresenter(SelfMediaDetailPresenter::class)
class SelfMediaDetailActivity : SelfMediaActivityImpl<SelfMediaDetailPresenter>(), ISelfMediaDetailInteractor {

    /** 点了“评论”定位按钮，翻页后不再自动滚动正文。 */
    var commentLocationRequested = false
    /** 防止连续点击作者打开多个个人主页，回到本页时复位。 */
    var isPersonalPageOpening = false

    /**
     * Read from the "id" extra with 0 as the default, then given to the presenter and to both
     * fragments.
     */
    private var mediaId: Long = 0
    /** 作者的关注状态（1、3为已关注）。 */
    private var followState = 0
    private lateinit var slideLayout: VerticalSlideLayout
    private lateinit var actionView: FurtherActionView
    private lateinit var participateView: ParticipateView
    /**
     * Created on first use and not cancelable, so the user cannot dismiss it while a request is in
     * progress.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply { setCancelable(false) }
    }
    private val missionCompleteWindow by lazy { MissionCompleteWindow(this) }

    /**
     * Hands the slide layout to the base class; reading it before onCreate sets slideLayout would
     * throw.
     */
    override val iVerticalSlideController: IVerticalSlideController?
        get() = slideLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.self_media_activity_detail)
        allowBack(true)
        // The id is given to the presenter before any listener can start a request.
        mediaId = intent.getLongExtra("id", 0L)
        presenter.init(mediaId)

        slideLayout = findViewById(R.id.self_media_vsl)
        actionView = findViewById(R.id.self_media_fav)
        participateView = findViewById(R.id.self_media_detail_ptv_reply)

        // Each listener receives the action view and this activity, so it can act on both.
        actionView.setShareActionListener(ShareActionListener2(actionView, this))
        actionView.setActionListener(FontAndImageModeListener(actionView, this))
        actionView.setFavoriteListener(FavoriteToggleListener(actionView, this))
        actionView.setReportListener(ReportActionListener(actionView, this))
        actionView.setReportProvider(SelfMediaReplyReportProvider)
        participateView.setListener(ReplyListener2(participateView, this))

        // Inside apply, this is the title layout, so the listener gets the layout and the activity
        // as its two arguments.
        findViewById<LinearLayout>(R.id.self_media_rl_title).apply {
            setOnClickListener(AuthorClickListener(this, this@SelfMediaDetailActivity))
        }
        findViewById<View>(R.id.self_media_tv_follow).setOnClickListener { addOrRemoveFollow() }
        findViewById<View>(R.id.self_media_iv_more).setOnClickListener {
            actionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        }
        findViewById<View>(R.id.self_media_actv_write_reply).setOnClickListener { reply() }
        findViewById<View>(R.id.self_media_aciv_comment_location)
                .setOnClickListener(CommentLocationClickListener(slideLayout, this))
        findViewById<View>(R.id.self_media_aciv_praise_bottom).setOnClickListener { praise() }

        slideLayout.setVerticalPageListener(object : IVerticalPageListener {
            // The flag is cleared on every page change, so one comment-location tap suppresses
            // only one scroll.
            override fun onPageUp(currentPage: Int, futurePage: Int) {
                if (!commentLocationRequested) contentFragment()?.scrollToBottom()
                commentLocationRequested = false
            }

            // Each move to the replies resets the list fragment and asks the presenter for fresh
            // replies.
            override fun onPageDown(currentPage: Int, futurePage: Int) {
                commentLocationRequested = false
                replyListFragment()?.initRefresh()
                presenter.startReplyRefresh()
            }
        })

        // Fragments are added only on the first creation; after recreation the fragment manager
        // restores them, and adding them again would stack duplicates. The reply list gets its own
        // copy of the arguments bundle.
        if (savedInstanceState == null) {
            val args = Bundle().apply { putLong("id", mediaId) }
            supportFragmentManager.beginTransaction()
                    .add(R.id.self_media_page_content, SelfMediaDetailContentFragment().apply { arguments = args })
                    .add(R.id.self_media_page_replylist, SelfMediaReplyListFragment().apply { arguments = Bundle(args) })
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this page re-allows opening the author's page.
        isPersonalPageOpening = false
    }

    override fun onBackPressed() {
        // Back is consumed in order: close the reply box, let the action view handle it, return
        // from the replies page to the content, and only then leave.
        when {
            participateView.isOpened -> participateView.close()
            actionView.onBackPressed() -> Unit
            slideLayout.page == 1 -> slideLayout.pageUp()
            else -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result repeats the action that asked for login; a cancelled login
        // changes nothing.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            ISelfMediaDetailInteractor.FAVORITE_REQUEST_CODE -> presenter.addOrRemoveFavorite()
            ISelfMediaDetailInteractor.PRAISE_REQUEST_CODE -> presenter.addOrRemovePraised()
            ISelfMediaDetailInteractor.FOLLOW_REQUEST_CODE -> addOrRemoveFollow()
            ISelfMediaReplyResultInteractor.REPLY_REQUEST_CODE -> reply()
        }
    }

    /**
     * Returns null when the fragment is absent or of another type, so callers use ?. and simply
     * skip the call.
     */
    private fun replyListFragment() =
            supportFragmentManager.findFragmentById(R.id.self_media_page_replylist) as? ISelfMediaReplyListInteractor

    private fun contentFragment() =
            supportFragmentManager.findFragmentById(R.id.self_media_page_content) as? SelfMediaDetailContentFragment

    /** 把原生操作（分享方式、字号、图片模式、关注/点赞结果）交给正文网页。 */
    override fun callback(action: String, value: Any) {
        // Sent through the content fragment's presenter under the name "stableCallBack"; if that
        // fragment is missing, null is passed.
        JSUtil.callback(contentFragment()?.presenter, action, null, "stableCallBack", value)
    }

    fun openShare() {
        actionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
    }

    fun toggleFavorite() {
        // checkOrLogin returns false after opening login, and the favorite then runs again from
        // onActivityResult.
        if (presenter.checkOrLogin(this, ISelfMediaDetailInteractor.FAVORITE_REQUEST_CODE)) {
            presenter.addOrRemoveFavorite()
        }
    }

    fun praise() {
        // Same login flow as toggleFavorite, with the praise request code.
        if (presenter.checkOrLogin(this, ISelfMediaDetailInteractor.PRAISE_REQUEST_CODE)) {
            presenter.addOrRemovePraised()
        }
    }

    /** 关注或取消关注作者；取消前先确认。 */
    fun addOrRemoveFollow() {
        if (!presenter.checkOrLogin(this, ISelfMediaDetailInteractor.FOLLOW_REQUEST_CODE)) return
        // States 1 and 3 count as followed, as in updateFollowView, so state 2 follows at once
        // with no dialog.
        val followed = followState == 1 || followState == 3
        val runnable = AddOrRemoveFollowRunnable(this)
        if (followed) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.self_media_focus_cancel_question)
                    .setPositiveButton(R.string.self_media_enroll_confirm, RunnableClickListener(runnable))
                    .setNegativeButton(R.string.text_cancel_select, null)
                    .show()
        } else {
            // Not followed yet, so the follow runs straight away without confirmation.
            runnable.run()
        }
    }

    fun trackerFollow(unique: String) {
        // An empty unique is tracked as the top follow event; any other value is tracked as the
        // in-page one.
        trackAppClick(if (unique.isEmpty()) "mediaArticalDetailFollowTop" else "mediaArticalDetailFollow")
    }

    fun showFollowProgress() {
        // The button stays disabled until updateFollowView or addOrRemoveFollowFailure enables it
        // again.
        findViewById<View>(R.id.self_media_tv_follow).isEnabled = false
    }

    /** 网页作者信息滚出屏幕时，标题栏显示作者。 */
    fun showOrHideTitle(isShow: Boolean?) {
        // Only true shows the title; null or false sets INVISIBLE, which keeps the title's space
        // in the layout.
        findViewById<View>(R.id.self_media_rl_title).visibility = if (isShow == true) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(result: SelfMediaJsResult) {
        presenter.setResult(result)
        // Avatar and name are set only when the author is present; the follow view is updated
        // either way, with state 0 when the author is missing.
        result.selfMediaAuthor?.let {
            findViewById<SimpleDraweeView>(R.id.self_media_sdv_title_avatar).setImageURI(it.userIcon)
            findViewById<TextView>(R.id.self_media_tv_title_name).text = it.userName
        }
        updateFollowView(result.selfMediaAuthor?.followState ?: 0)
        findViewById<View>(R.id.self_media_aciv_praise_bottom).isSelected = result.isPraised
        // The reward popup is shown only when the result marks the task as finished.
        if (result.isTaskFinished) onMissionComplete(result.taskReward, result.taskDescription)
    }

    private fun updateFollowView(followState: Int) {
        // Stores the state that addOrRemoveFollow reads, and re-enables the button that
        // showFollowProgress disabled.
        this.followState = followState
        findViewById<TextView>(R.id.self_media_tv_follow).apply {
            isEnabled = true
            isSelected = followState == 1 || followState == 3
            setText(if (isSelected) R.string.self_media_text_followed else R.string.self_media_text_follow)
        }
    }

    override fun onFavorite(isFavorite: Boolean) {
        presenter.setFavorite(isFavorite)
        // The web page receives 1 or 0 rather than a boolean.
        callback("requestFavorite", if (isFavorite) 1 else 0)
    }

    override fun onBottomFavoriteClicked(isFavorite: Boolean?) {
        toggleFavorite()
    }

    override fun onPraised(isPraised: Boolean, count: Int) {
        presenter.setPraised(isPraised)
        findViewById<View>(R.id.self_media_aciv_praise_bottom).isSelected = isPraised
        // Praise goes to the page as a map of the new state and the count.
        callback("requestPraise", HashMap<String, Any>().apply {
            put("isPraised", isPraised)
            put("praiseCount", count)
        })
    }

    override fun addOrRemoveFollowSuccess(followStatus: Int?) {
        // A null status counts as 0, the same for the presenter, the button and the web page.
        presenter.setFollowAction(followStatus ?: 0)
        updateFollowView(followStatus ?: 0)
        callback("requestFollow", followStatus ?: 0)
    }

    override fun addOrRemoveFollowFailure() {
        findViewById<View>(R.id.self_media_tv_follow).isEnabled = true
    }

    override fun onReplyLoadSuccess(data: MutableList<String>, hasMore: Boolean) {}

    override fun onReplyFailure(message: String) {
        showMessage(message, false)
    }

    override fun reply() {
        if (presenter.checkOrLogin(this, ISelfMediaReplyResultInteractor.REPLY_REQUEST_CODE)) {
            participateView.open()
        }
    }

    override fun reply(parent: SelfMediaReplyItem) {
        replyChild(parent, null)
    }

    override fun replyChild(parent: SelfMediaReplyItem, childParent: SelfMediaChildReplyItem?) {
        if (!presenter.checkOrLogin(this, ISelfMediaReplyResultInteractor.REPLY_REQUEST_CODE)) return
        // The hint names the author of the nested reply when there is one, otherwise the author of
        // the top reply.
        val name = childParent?.userName ?: parent.userName
        participateView.setHint(getString(R.string.live_comment_text_reply_somebody_mask, name))
        participateView.open()
    }

    override fun onReplySuccess(item: SelfMediaReplyItem) {
        hideProgress()
        // Clears the input, hands the new item to the list, then asks the presenter for a fresh
        // load of the replies.
        participateView.setText("")
        replyListFragment()?.onReplySuccess(item)
        presenter.startReplyRefresh()
    }

    override fun onChildReplySuccess(item: SelfMediaReplyItem) {
        hideProgress()
        participateView.setText("")
        replyListFragment()?.onChildReplySuccess(item)
        presenter.startReplyRefresh()
    }

    override fun onReplyError(message: String) {
        hideProgress()
        showMessage(message, false)
    }

    override fun onReport(item: SelfMediaReplyItem) {
        // Exactly one of the two tags is set, so the report flow can tell a top reply from a child
        // reply; the other is cleared so an earlier choice does not linger.
        actionView.setTag(R.id.self_media_report_item, item)
        actionView.setTag(R.id.self_media_report_child_item, null)
        actionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
    }

    override fun onChildReport(item: SelfMediaChildReplyItem) {
        actionView.setTag(R.id.self_media_report_item, null)
        actionView.setTag(R.id.self_media_report_child_item, item)
        actionView.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
    }

    override fun onMissionComplete(score: Int, description: String) {
        // The popup is anchored to the slide layout.
        missionCompleteWindow.show(slideLayout, score, description)
    }

    override fun showProgress(message: String?) {
        progressDialog.setMessage(message)
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        showSnackBar(findViewById<View>(R.id.self_media_cl_root), message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so it does not outlive the activity's window.
        progressDialog.dismiss()
    }
}

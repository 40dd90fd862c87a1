/*
 * Runs the post detail screen. A WebView loads the post page, and a PostDetailImpl bridge hands
 * the page's requests to this fragment, which passes most of them on to the presenter. Results
 * come back as PostDetailInteractor calls and reach the page through callback. onLoadSuccess is
 * the hinge: it stores the moderator flag, status, title and cover that the listener objects read
 * from this fragment's public fields, sets which panel entries are enabled, and may start loading
 * replies, which loadReplySuccess keeps paging into the barrage.
 */
package com.dorrorel.activity.ui.discovery

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorrorel.activity.R
import com.dorrorel.activity.service.PublishService
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.discovery.interactor.PostDetailImpl
import com.dorrorel.activity.ui.discovery.interactor.PostDetailImplListener
import com.dorrorel.activity.ui.discovery.interactor.PostDetailInteractor
import com.dorrorel.activity.ui.discovery.presenter.PostDetailPresenterNew
import com.dorrorel.activity.util.ResourceUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.db.data.Paragraph
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.ParticipateImageView
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherDeleteListener
import com.dorrorel.data.entity.PostJsResult
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.Duration
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import nucleus5.factory.RequiresPresenter

/**
 * Starts the detail screen through PostDetailActivity with the post id under "id", the key
 * onCreateView reads back.
 */
fun open(helper: ContextHelper, id: Long) {
    val bundle = Bundle()
    bundle.putLong("id", id)

    PostDetailActivity.open(helper, bundle)
}

/**
 * A forum post read in its web page, with the page's bridge (PostDetailImpl) handing the page's
 * requests to the presenter; the "more" panel (font size, image mode, report, marks, essence, move,
 * a moderator's delete, edit, share), the bottom bar (reply, praise), the reply box with pictures and
 * the replies' barrage act on the same post. Arguments: "id" of the post.
 */
@RequiresPresenter(PostDetailPresenterNew::class)
class PostDetailFragmentNew : BaseFragment<PostDetailPresenterNew>(), PostDetailInteractor, PostDetailImplListener,
        FurtherDeleteListener {

    /**
     * Filled in by onLoadSuccess; it switches the panel's moderator and delete entries, and
     * FurtherPostActionListenerImpl.getMarks copies it onto the marks.
     */
    var moderator = false
    /**
     * Status from the last page load; ModifyActionListener will not open the editor while it is 2.
     */
    var postStatus = 0
    /**
     * Empty until onLoadSuccess; the title goes into reply drafts, into the editor and into the
     * toolbar through showOrHideTitle.
     */
    var postTitle = ""
    /**
     * Passed with the title to the editor by requestEditor and ModifyActionListener.
     */
    var postCoverUrl = ""

    /**
     * Read through getMediaList; ParticipateSendListener sends a reply with empty text whenever
     * this list holds an entry.
     */
    private val mediaList = ArrayList<String>()
    /**
     * Kept for callback, which drops page callbacks while this is still null before onCreateView.
     */
    private var contentImpl: PostDetailImpl? = null
    private var webView: WebView? = null
    private var fav: FurtherActionView? = null
    private var piv: ParticipateImageView? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Released in onDestroyView; loadReplySuccess drops replies while it is null.
     */
    private var danmaku: DanmakuView? = null
    private val danmakuContext = DanmakuContext.create()

    override val activityHelper: ContextHelper?
        get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val view = setContentView(R.layout.fragment_post_detail_new, inflater, container)
        allowBack(true)
        val postId = arguments?.getLong("id") ?: 0L
        // The presenter gets its context and post id before the page starts loading at the end of
        // this method.
        presenter.setContext(context)
        presenter.setPostId(postId)

        val web = view.findViewById<WebView>(R.id.post_web_view)
        webView = web
        web.settings.javaScriptEnabled = true
        val impl = PostDetailImpl(this, web)
        impl.id(postId)
        impl.setListener(this)
        contentImpl = impl
        // The fragment and the presenter share this one bridge, and shouldOverrideUrlLoading below
        // uses it too.
        presenter.setContentImpl(impl)
        web.webViewClient = object : WebViewClient() {
            // URLs that JSUtil accepts for the bridge are consumed; any other URL, and null,
            // returns false so the WebView loads it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url != null && JSUtil.shouldOverrideUrlLoading(impl, this@PostDetailFragmentNew, url)
            }
        }

        val actionView = view.findViewById<FurtherActionView>(R.id.post_fav)
        fav = actionView
        actionView.setActionListener(FurtherActionListenerImpl(actionView, this))
        actionView.setPostActionListener(FurtherPostActionListenerImpl(actionView, this))
        actionView.setShareActionListener(ShareActionListener2(actionView, this))
        actionView.setModifyListener(ModifyActionListener(actionView, this))
        actionView.setDeleteListener(this)
        actionView.setFontSizeEnable(true)

        val participateView = view.findViewById<ParticipateImageView>(R.id.post_piv)
        piv = participateView
        participateView.setListener(ParticipateSendListener(participateView, this))
        participateView.getEt().addTextChangedListener(ParticipateTextWatcher(participateView))
        // The reply button targets the post itself: floor 0, with the author as addressee.
        view.findViewById<View>(R.id.post_tv_reply).setOnClickListener {
            presenter.setFloorId(0L)
            requestReply(presenter.authorId, presenter.authorName)
        }
        // Praise is toggled only when checkOrLogin returns true; PRAISE_REQUEST_CODE goes with
        // that check.
        view.findViewById<View>(R.id.post_tv_praise).setOnClickListener {
            if (presenter.checkOrLogin(it.context, PostDetailInteractor.PRAISE_REQUEST_CODE)) {
                presenter.addOrRemovePraised()
            }
        }

        // The replies pass over the page as a barrage, added as they load (the parser brings none); its band goes
        // when they have passed.
        val barrage = view.findViewById<DanmakuView>(R.id.post_danmaku)
        danmaku = barrage
        // prepared starts playback once the view is ready; after drawingFinished hides the band,
        // loadReplySuccess shows it again for a new page.
        barrage.setCallback(object : DrawHandler.Callback {
            override fun prepared() = barrage.start()
            override fun updateTimer(timer: DanmakuTimer) {}
            override fun danmakuShown(danmaku: BaseDanmaku) {}
            override fun drawingFinished() {
                barrage.visibility = View.GONE
            }
        })
        // Prepared with the shared context and a parser that yields an empty list, so every item
        // comes from loadReplySuccess.
        barrage.prepare(DanmakuParser(), danmakuContext)

        // The page loads last, once the bridge, the panel listeners and the barrage are in place
        // for its first requests.
        web.loadUrl(ResourceUtil.getInstance().getPostDetailUrl())
        return view
    }

    /**
     * Dismisses the progress dialog so it does not outlive the view, then releases the barrage and
     * destroys the WebView.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        danmaku?.release()
        webView?.destroy()
        super.onDestroyView()
    }

    fun getMediaList(): List<String> = mediaList

    /**
     * The reply box's text goes out as a reply to the post's floor through PublishService.
     */
    fun sendComment() {
        // With no reply box or no text, an empty string is sent.
        val text = piv?.getText()?.toString() ?: ""
        val draft = Draft()
        draft.setType(2)
        // The floor comes from the presenter: 0 after the reply button, or the floor chosen in
        // showReplyAndReportDialog.
        draft.setId(presenter.getPostId())
        draft.setFloorId(presenter.getFloorId())
        draft.setTitle(postTitle)
        val paragraph = Paragraph.createTextParagraph()
        paragraph.setContent(text)
        draft.setParagraphs(arrayListOf(paragraph))
        // Publishing goes on in PublishService, so the box is reset and closed at once without
        // waiting for the result.
        PublishService.start(context, draft)
        piv?.setSending(false)
        piv?.close()
    }

    /**
     * One dialog is created lazily and reused; requestMarksResult, getMarksSuccess and
     * getMarksFailure hide it.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }
        progressDialog?.show()
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_further_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_further_action) {
            showSharePlat()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** A moderator's delete from the "more" panel, once confirmed. */
    override fun onDeleteClicked(view: View?) {
        fav?.close()
        // DELETE_POST starts only after confirmation; onDeleteSuccess then closes the screen, and
        // onDeleteFailure only shows the message.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.text_sure_to_delete)
                .setPositiveButton(R.string.text_affirm) { _, _ -> presenter.start(presenter.DELETE_POST) }
                .setNegativeButton(R.string.text_cancel, null)
                .show()
    }

    /**
     * An essence post loses its essence after a confirmation of the presenter's request; any other
     * post opens the screen that makes it essence.
     */
    fun toggleEssence() {
        if (presenter.isEssence()) {
            presenter.removeEssence()
        } else {
            AddOrRemoveEssenceFragment.open(this, presenter.getPostId(), true)
        }
    }

    /**
     * All panel choices reach the page here: JSUtil answers through the bridge with the action, no
     * unique id, the stableCallBack name and value as payload.
     */
    override fun callback(action: String, value: Any) {
        val impl = contentImpl ?: return
        JSUtil.callback(impl, action, null, "stableCallBack", value)
    }

    /**
     * Runs when the page reports its post; the values stored here are what the panel listeners and
     * the reply draft read later.
     */
    override fun onLoadSuccess(result: PostJsResult) {
        moderator = result.isModerator
        postStatus = result.postStatus
        postTitle = result.title
        postCoverUrl = result.coverUrl
        // The presenter keeps the essence flag and the post's floor, which isEssence,
        // toggleEssence, report and edit read.
        presenter.setEssence(result.isEssence)
        presenter.setPostFloorId(result.floorId)
        // Marks and reports are for others' posts; the forum's moderators may also moderate and delete it.
        val own = result.authorInfo?.uid == LoginUtil.getInstance().uidLong
        fav?.setModeratorEnable(moderator)
        fav?.setDeleteEnable(moderator)
        fav?.setMarkEnable(!own)
        fav?.setReportEnable(!own)
        fav?.setModifyEnable(own)
        // Replies are fetched for the barrage only when the page sets isShowBarrage to 1 and
        // reports at least one comment.
        if (result.isShowBarrage == 1 && result.commentCount > 0) {
            presenter.startReplyList()
        }
    }

    /**
     * Null or empty messages are dropped, so a failure without text shows nothing.
     */
    override fun showMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
        UIUtils.showSuccessSnackBar(view?.findViewById<CoordinatorLayout>(R.id.post_cl), msg)
    }

    override fun getReportList() {
        fav?.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
    }

    override fun onReportResult(s: String?) = showMessage(s)

    /** The marks the user may give are asked first; the panel opens with them (getMarksSuccess). */
    override fun getMarksList() {
        showProgressDialog()
        presenter.startMarksList()
    }

    override fun requestMarksResult(msg: String?) {
        hideProgressDialog()
        showMessage(msg)
    }

    override fun showSharePlat() {
        fav?.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
    }

    override fun onDeleteSuccess(msg: String?) {
        showMessage(msg)
        finish()
    }

    override fun onDeleteFailure(msg: String?) = showMessage(msg)

    /**
     * A null result is sent to the page as false.
     */
    override fun addOrRemoveFavorite(isFavorite: Boolean?) {
        callback("requestFavorite", isFavorite == true)
    }

    override fun getMarksSuccess() {
        hideProgressDialog()
        fav?.setAction(FurtherAction.ID_FURTHER_MARKS_ACTION)
    }

    override fun getMarksFailure(msg: String?) {
        hideProgressDialog()
        showMessage(msg)
    }

    /**
     * The reply chosen in the page becomes the target floor before the box opens with its author.
     */
    override fun showReplyAndReportDialog(floorId: Long?, userId: Long?, userName: String?,
                                          isReport: Boolean?, scores: Int?, isScored: Boolean?) {
        presenter.setFloorId(floorId)
        requestReply(userId, userName)
    }

    /**
     * The addressee is stored in the presenter before the box opens; sendComment later reads the
     * floor from there as well.
     */
    override fun requestReply(userId: Long?, userName: String?) {
        presenter.setUserId(userId)
        presenter.setUserName(userName)
        piv?.open()
    }

    /**
     * The page learns that essence is off through requestEssence with the value 2.
     */
    override fun onRemoveEssenceSuccess(msg: String) {
        showMessage(msg)
        callback("requestEssence", 2)
    }

    override fun onRemoveEssenceFailure(msg: String) = showMessage(msg)

    /**
     * Follows or unfollows the user id the presenter holds, which requestReply sets.
     */
    override fun addOrRemoveContentFollow() {
        presenter.addOrRemoveFollow(presenter.getUserId())
    }

    override fun addOrRemoveFollowSuccess(followStatus: Int?) {
        // A null status is sent to the page as 0.
        callback("requestFollow", followStatus ?: 0)
    }

    override fun addOrRemoveFollowFailure() {
        showMessage(getString(R.string.text_net_error))
    }

    override fun requestBestAnswer() {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.text_best_answer_title)
                .setPositiveButton(R.string.text_affirm) { _, _ -> presenter.requestBeatAnswer() }
                .setNegativeButton(R.string.text_cancel, null)
                .show()
    }

    override fun setBestAnswerResult(message: String, result: Boolean) = showMessage(message)

    /** Each reply of the page joins the barrage, two seconds apart; the next page is asked while there is one. */
    override fun loadReplySuccess(data: List<String>?, hasMore: Boolean) {
        // Without the barrage view the page is dropped, and because startReplyList below is never
        // reached, paging stops.
        val barrage = danmaku ?: return
        if (!data.isNullOrEmpty()) {
            barrage.visibility = View.VISIBLE
        }
        data?.forEachIndexed { i, text ->
            val item = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
            item.text = text
            item.textColor = Color.WHITE
            item.duration = Duration(5000)
            // With three replies and the barrage at 10000 ms, the items start at 10000, 12000 and
            // 14000 and each scrolls for 5000 ms, so the last one is gone by 19000.
            item.setTime(barrage.currentTime + i * 2000L)
            barrage.addDanmaku(item)
        }
        // Each page asks for the next one at once, so replies are fetched in a chain until hasMore
        // is false.
        if (hasMore) {
            presenter.startReplyList()
        }
    }

    override fun loadReplyFailure(message: String) = showMessage(message)

    // The page's requests, handed on to the presenter.

    override fun onLoadPostSuccess(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.onLoadSuccess(action, unique, callback, parser)

    override fun onLoadFailure() = showMessage(getString(R.string.text_net_error))

    override fun requestPostReply(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestReply(action, unique, callback, parser)

    override fun requestPostFollow(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestFollow(action, unique, callback, parser)

    override fun requestBestAnswer(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestBestAnswer(action, unique, callback, parser)

    override fun requestPostGrade(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestGrade(action, unique, callback, parser)

    override fun requestEditor(floorId: Long?) {
        // A null floor becomes 0 and is narrowed to Int; the fifth argument is true only for the
        // post's own floor, as ModifyActionListener always passes it.
        PostEditJumpOpen(this, presenter.getPostId(), (floorId ?: 0L).toInt(), 1, floorId == presenter.getPostFloorId(),
                postTitle, postCoverUrl)
    }

    override fun requestPostReport(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestReport(action, unique, callback, parser)

    override fun showPostReplyDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.showReplyDialog(action, unique, callback, parser)

    override fun showSortDialog(action: String?, unique: String?, callback: String?, parser: JsParamsParser) =
            presenter.showSortDialog(action, unique, callback, parser)

    override fun showPostMessage(message: String?) = showMessage(message)

    override fun requestPostShare(action: String?, unique: String?, callback: String?, parser: JsParamsParser?) =
            presenter.requestShare(action, unique, callback, parser)

    override fun showOrHideTitle(isShow: Boolean?) {
        // Only an explicit true shows the title; null or false clears it.
        setTitle(if (isShow == true) postTitle else "")
    }
}

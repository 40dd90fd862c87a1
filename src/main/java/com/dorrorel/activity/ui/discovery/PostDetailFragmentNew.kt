package com.dorrorel.activity.ui.discovery

import android.app.ProgressDialog
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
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
import com.dorrorel.comp.db.data.Draft
import com.dorrorel.comp.db.data.Paragraph
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.ParticipateImageView
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.data.entity.PostJsResult
import nucleus5.factory.RequiresPresenter

/**
 * Passes the post id under key "id" to PostDetailActivity.
 */
fun open(helper: ContextHelper, id: Long) {
    val bundle = Bundle()
    bundle.putLong("id", id)

    PostDetailActivity.open(helper, bundle)
}

/**
 * A forum post read in its web page, with the page's bridge (PostDetailImpl) handing the page's
 * requests to the presenter; the "more" panel (font size, image mode, report, marks, essence, move,
 * edit, share) and the reply box with pictures act on the same post. Arguments: "id" of the post.
 */
@RequiresPresenter(PostDetailPresenterNew::class)
class PostDetailFragmentNew : BaseFragment<PostDetailPresenterNew>(), PostDetailInteractor, PostDetailImplListener {

    var moderator = false
    var postStatus = 0
    var postTitle = ""
    var postCoverUrl = ""

    private val mediaList = ArrayList<String>()
    private var contentImpl: PostDetailImpl? = null
    private var webView: WebView? = null
    private var fav: FurtherActionView? = null
    private var piv: ParticipateImageView? = null
    private var progressDialog: ProgressDialog? = null

    override val activityHelper: ContextHelper?
        get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = setContentView(R.layout.fragment_post_detail_new, inflater, container)
        val postId = arguments?.getLong("id") ?: 0L
        presenter.setContext(context)
        presenter.setPostId(postId)

        val web = view.findViewById<WebView>(R.id.post_web_view)
        webView = web
        web.settings.javaScriptEnabled = true
        val impl = PostDetailImpl(this, web)
        impl.id(postId)
        impl.setListener(this)
        contentImpl = impl
        presenter.setContentImpl(impl)
        web.webViewClient = object : WebViewClient() {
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

        val participateView = view.findViewById<ParticipateImageView>(R.id.post_piv)
        piv = participateView
        participateView.setListener(ParticipateSendListener(participateView, this))
        participateView.getEt().addTextChangedListener(ParticipateTextWatcher(participateView))

        web.loadUrl(ResourceUtil.getInstance().getPostDetailUrl())
        return view
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        webView?.destroy()
        super.onDestroyView()
    }

    fun getMediaList(): List<String> = mediaList

    /**
     * The reply box's text goes out as a reply to the post's floor through PublishService.
     */
    fun sendComment() {
        val text = piv?.getText()?.toString() ?: ""
        val draft = Draft()
        draft.setType(2)
        draft.setId(presenter.getPostId())
        draft.setFloorId(presenter.getFloorId())
        draft.setTitle(postTitle)
        val paragraph = Paragraph.createTextParagraph()
        paragraph.setContent(text)
        draft.setParagraphs(arrayListOf(paragraph))
        PublishService.start(context, draft)
        piv?.setSending(false)
        piv?.close()
    }

    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }
        progressDialog?.show()
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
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

    override fun callback(action: String, value: Any) {
        val impl = contentImpl ?: return
        JSUtil.callback(impl, action, null, "stableCallBack", value)
    }

    override fun onLoadSuccess(result: PostJsResult) {
        moderator = result.isModerator
        postStatus = result.postStatus
        postTitle = result.title
        postCoverUrl = result.coverUrl
        presenter.setEssence(result.isEssence)
    }

    override fun showMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
        UIUtils.showSuccessSnackBar(view?.findViewById<CoordinatorLayout>(R.id.post_cl), msg)
    }

    override fun getReportList() {
        fav?.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION)
        fav?.open()
    }

    override fun onReportResult(s: String?) = showMessage(s)

    override fun getMarksList() {
        fav?.setAction(FurtherAction.ID_FURTHER_MARKS_ACTION)
        fav?.open()
    }

    override fun requestMarksResult(msg: String?) {
        hideProgressDialog()
        showMessage(msg)
    }

    override fun showSharePlat() {
        fav?.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
        fav?.open()
    }

    override fun onDeleteSuccess(msg: String?) {
        showMessage(msg)
        finish()
    }

    override fun onDeleteFailure(msg: String?) = showMessage(msg)

    override fun addOrRemoveFavorite(isFavorite: Boolean?) {
        callback("requestFavorite", isFavorite == true)
    }

    override fun getMarksSuccess() = hideProgressDialog()

    override fun getMarksFailure(msg: String?) {
        hideProgressDialog()
        showMessage(msg)
    }

    override fun showReplyAndReportDialog(floorId: Long?, userId: Long?, userName: String?,
                                          isReport: Boolean?, scores: Int?, isScored: Boolean?) {
        presenter.setFloorId(floorId)
        requestReply(userId, userName)
    }

    override fun requestReply(userId: Long?, userName: String?) {
        presenter.setUserId(userId)
        presenter.setUserName(userName)
        piv?.open()
    }

    override fun onRemoveEssenceSuccess(msg: String) {
        showMessage(msg)
        callback("requestEssence", 2)
    }

    override fun onRemoveEssenceFailure(msg: String) = showMessage(msg)

    override fun addOrRemoveContentFollow() {
        presenter.addOrRemoveFollow(presenter.getUserId())
    }

    override fun addOrRemoveFollowSuccess(followStatus: Int?) {
        callback("requestFollow", followStatus ?: 0)
    }

    override fun addOrRemoveFollowFailure() {
        showMessage(getString(R.string.text_net_error))
    }

    override fun requestBestAnswer() {
        presenter.requestBeatAnswer()
    }

    override fun setBestAnswerResult(message: String, result: Boolean) = showMessage(message)

    override fun loadReplySuccess(data: List<String>?, hasMore: Boolean) {
        callback("requestReplyList", data ?: emptyList<String>())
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
        setTitle(if (isShow == true) postTitle else "")
    }
}

/*
 * Drives the comment features of the article detail screen: it posts a top-level or nested reply,
 * reports a reply, and pages through a list of reply texts. Public methods store the request
 * inputs in fields (draft content, privateFlag, parent items, reportId, offset) and then call
 * start with a key. The factories registered in setupProducers read those fields when they build
 * the request, so the fields must be set before start is called. Results arrive on the main thread
 * in consumers that update the view, and reply outcomes are also sent to Tracker. A successful
 * reply ends with clear, which resets the draft and the reply target.
 */
package com.dorrorel.comp.articles.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log

import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.IArticleDataResult
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.detail.data.remote.ArticleDetailDataSource
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.articles.reply.data.ArticleReplyResult
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.data.Result
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class ArticleDetailPresenter : BasePresenter<IArticleDetailInteractor>(), IActivityResult {

    /**
     * Used in every request and tracking event; it stays 0 until init is called.
     */
    private var articleId: Long = 0

    /**
     * Id of the reply being reported; either report overload sets it, and the REPORT factory reads
     * it.
     */
    private var reportId: Long = 0

    /**
     * When non-null, a reply is posted as a child reply under this item, and the new child is
     * prepended to its childItems.
     */
    private var parentItem: ArticleReplyItem? = null

    /**
     * Read only when parentItem is also set; its user, id and content are then sent instead of the
     * parent's.
     */
    private var childParentItem: ArticleChildReplyItem? = null

    private var result: ArticleJsResult? = null

    private var view: IArticleDetailInteractor? = null

    /**
     * Paging offset for the reply list; it grows by limit after each successful load and returns
     * to 0 through initOffset.
     */
    private var offset = 0

    fun getOffset(): Int {
        return offset
    }

    /**
     * REPLY, REPORT and replyListKey (-1) are producer keys passed to start, so they must stay
     * distinct.
     */
    val REPLY = 21

    val REPORT = 25

    private val replyListKey = -1

    private var link: String = ""

    private var content: String = ""

    /**
     * Sent with every reply; it is 1 when isPrivate is true, otherwise 0, and clear resets it to
     * 1.
     */
    private var privateFlag: Int = 1 // 默认仅自己可见

    private var reportReason: String = ""

    /**
     * Built from the shared configured Retrofit instance when the presenter is constructed.
     */
    private val dataSource: ArticleDetailDataSource = sGetConfiguration<Retrofit>("retrofit")
            .create(ArticleDetailDataSource::class.java)

    /**
     * Registers all three producers before any start call can run them.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /**
     * Keeps its own reference to the view for onActivityResult. If the view is a Fragment whose
     * activity implements IActivityResultHelper, the presenter registers itself there so activity
     * results are relayed to the view.
     */
    override fun onTakeView(view: IArticleDetailInteractor?) {
        super.onTakeView(view)
        this.view = view
        (view as? Fragment)?.activity?.run {
            (this as? IActivityResultHelper)?.registerIActivityResult(this@ArticleDetailPresenter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (view as? IArticleDataResult)?.onDataResult(requestCode, resultCode, data)
    }

    /**
     * Only advances offset and is not sent with the request, so successive loads ask for offsets
     * 0, 200, 400 and so on.
     */
    private var limit  = 200

    /**
     * A null link keeps the previous link, and an omitted link sets it to empty; setResult later
     * replaces it with the result's webLink.
     */
    fun init(id: Long, link: String? = "") {
        articleId = id
        if (link != null) {
            this.link = link
        }
    }

    fun initOffset() {
        offset = 0
    }

    fun setResult(result: ArticleJsResult) {
        this.result = result
        this.link = result.webLink
    }

    fun setFavorite(isFavorite: Boolean) {
        result?.isFavorite = isFavorite
    }

    fun getParentItem(): ArticleReplyItem? {
        return parentItem
    }

    /**
     * The draft and visibility are stored before start(REPLY) because the factory reads them when
     * it builds the request. A comment event is tracked at send time, before the outcome is known.
     */
    fun reply(replyView: IArticleDetailInteractor, content: String, isPrivate: Boolean) {
        this.content = content
        this.privateFlag = if (isPrivate) 1 else 0
        replyView.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        start(REPLY)
        val params = HashMap<String, Any>()
        params.put("comment_type", "news")
        params.put("commentId", articleId.toString())
        params.put("source_url", "articaldetail")
        Tracker.trackEvent("comment", params)
    }

    /**
     * Both overloads differ only in which item type supplies the reported id.
     */
    fun report(replyView: IArticleDetailInteractor, item: ArticleReplyItem, reason: String) {
        this.reportId = item.id
        this.reportReason = reason
        replyView.showProgress(null)
        start(REPORT)
    }

    fun report(replyView: IArticleDetailInteractor, childItem: ArticleChildReplyItem, reason: String) {
        this.reportId = childItem.id
        this.reportReason = reason
        replyView.showProgress(null)
        start(REPORT)
    }

    fun startReplyList() {
        start(replyListKey)
    }

    fun setParentItem(parentItem: ArticleReplyItem?) {
        this.parentItem = parentItem
    }

    fun setChildParentItem(childParentItem: ArticleChildReplyItem?) {
        this.childParentItem = childParentItem
    }

    fun getChildParentItem(): ArticleChildReplyItem? {
        return childParentItem
    }

    /**
     * Called only after a successful reply; the error path does not call it, so a failed reply
     * keeps its draft and target.
     */
    fun clear() {
        content = ""
        privateFlag = 1
        parentItem = null
        childParentItem = null
    }

    /**
     * Returns true at once when logged in; otherwise it opens login with requestCode and returns
     * false, so the caller stops here.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) return true
        login(context, requestCode)
        return false
    }

    private fun setupProducers() {

        produce(REPLY, object : Factory<Observable<ArticleReplyResult>> {

            override fun create(): Observable<ArticleReplyResult> {
                val observable: Observable<Result<ArticleReplyResult>>
                // Parent and child both set posts a child reply addressed to the child; only the
                // parent set addresses the parent; neither set posts a top-level reply. A
                // childParentItem without a parentItem is ignored.
                if (null != parentItem) {
                    if (null != childParentItem) {
                        observable = dataSource.postChildReply(articleId, content, link, privateFlag,
                                childParentItem!!.userId, childParentItem!!.userName, childParentItem!!.id, childParentItem!!.content)
                    } else {
                        observable = dataSource.postChildReply(articleId, content, link, privateFlag,
                                parentItem!!.userId, parentItem!!.userName, parentItem!!.id, parentItem!!.content)
                    }
                } else {
                    observable = dataSource.postReply(articleId, content, link, privateFlag)
                }
                // Subscribes on IO, delivers on the main thread, and converts
                // Result<ArticleReplyResult> into its payload.
                return observable
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
            }

        }, object : BiConsumer<IArticleDetailInteractor, ArticleReplyResult> {
            override fun accept(replyView: IArticleDetailInteractor, result: ArticleReplyResult) {
                replyView.hideProgress()
                // insert new data here

                if (null != parentItem) {
                    // The new child is built locally from the server-assigned id and the logged-in
                    // user, so it can be shown without reloading.
                    val childItem = ArticleChildReplyItem(result.id, content,
                            LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname,
                            0, "")
                    childItem.apply {
                        isLocal = true
                        articleId = this@ArticleDetailPresenter.articleId
                        parentId = parentItem!!.id
                        isSupport = 0
                        praiseCount = 0
                        time = "1秒前"
                        if (null != childParentItem) {
                            parentUserId = childParentItem!!.userId
                            parentUserName = childParentItem!!.userName ?: ""
                        }
                    }

                    // Existing children are copied into a fresh list so the new one lands at index
                    // 0: children [a, b] become [new, a, b], and childCount rises by one.
                    val items = ArrayList<ArticleChildReplyItem>()
                    parentItem?.childItems?.run { items.addAll(this) }
                    items.add(0, childItem)
                    parentItem!!.childItems = items
                    parentItem!!.childCount += 1
                    replyView.onChildReplySuccess(parentItem!!)
                } else {
                    val replyItem = ArticleReplyItem(result.id, content, "",
                            LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname,
                            LoginUtil.getInstance().icon, "1秒前", false, 0,
                            LoginUtil.getInstance().isVip, 2, 0, ArrayList())
                    replyItem.mediaType = LoginUtil.getInstance().selfMediaLevel
                    replyItem.isLocal = true
                    replyView.onReplySuccess(replyItem)
                }

                replyView.showMessage(result.result)
                // 任务完成
                if (result.isMissionCompleted()) {
                    replyView.onMissionComplete(result.award, result.description)
                }
                // Tracking runs before clear so privateFlag and parentItem still describe this
                // reply. isXbb is "1" only for a public reply (privateFlag 0), comment_way is 2
                // for a child reply and 1 otherwise, and commentId2 is the parent id or the text
                // "null".
                val params = HashMap<String, Any>()
                params.put("comment_type", "news")
                params.put("commentId", articleId.toString())
                params.put("comment_state", "1")
                params.put("isXbb", if (privateFlag == 1) "0" else "1")
                params.put("commentId2", (parentItem?.id ?: null).toString())
                params.put("comment_way", if (null != parentItem) 2 else 1)
                params.put("source_url", "commentlist")
                Tracker.trackEvent("comment", params)
                // Resets the draft and reply target only after the view and tracking have used
                // them.
                clear()
            }
        }, object : BiConsumer<IArticleDetailInteractor, Throwable> {
            override fun accept(replyView: IArticleDetailInteractor, throwable: Throwable) {
                replyView.hideProgress()
                // Uses the exception's message when it is a ResultResponseException with a
                // message; otherwise it falls back to the generic network-error text.
                val message = (throwable as? ResultResponseException)?.message
                        ?: sGetApplicationContext().getString(R.string.article_text_net_error)
                replyView.onReplyError(message)
                if (sIsDevelop()) Log.w(sTag(), "发评论失败，message = $throwable")
                // Same event as on success but with comment_state "0"; the draft is left intact.
                val failParams = HashMap<String, Any>()
                failParams.put("comment_type", "news")
                failParams.put("commentId", articleId.toString())
                failParams.put("comment_state", "0")
                failParams.put("isXbb", if (privateFlag == 1) "0" else "1")
                failParams.put("commentId2", (parentItem?.id ?: null).toString())
                failParams.put("comment_way", if (null != parentItem) 2 else 1)
                failParams.put("source_url", "commentlist")
                Tracker.trackEvent("comment", failParams)
            }
        })

        produce(REPORT, object : Factory<Observable<RequestResult>> {

            override fun create(): Observable<RequestResult> {
                return dataSource.postArticleReplyReport(reportId, reportReason)
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
            }

        }, ReportSuccessConsumer, ReportErrorConsumer)

        // Unlike the other producers, this one uses Strategy.DELIVER_ONLY_ONCE and applies RxJava
        // schedulers directly, with mapping done by ReplyListMapper.
        produce(replyListKey, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ArticleReplyItemList>> {

            override fun create(): Observable<ArticleReplyItemList> {
                return dataSource.getReplyList(articleId, offset, "ups")
                        .map(ReplyListMapper())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

        }, object : BiConsumer<IArticleDetailInteractor?, ArticleReplyItemList> {
            override fun accept(replyView: IArticleDetailInteractor?, list: ArticleReplyItemList) {
                // Offset advances before the items are handled, so the next startReplyList asks
                // for the following page.
                offset += limit
                val replyItems = ArrayList<String>()
                for (item in list.items) {
                    // Content longer than 20 characters is cut to its first 20 inside the ellipsis
                    // format string, so a 25-character reply keeps characters 0 to 19. The item's
                    // own content is overwritten.
                    if (item.content.length > 20) item.content = sGetApplicationContext().getString(R.string.article_text_barrage_ellipsis, item.content.substring(0, 20))
                    replyItems.add(item.content)
                }
                // With no view attached the page is dropped, although offset has already advanced.
                replyView?.onLoadReplySuccess(replyItems, list.hasMore)
            }

        }, ReplyListErrorConsumer)
    }

    /**
     * Runs on the IO thread inside map. It stamps each item with articleId and each child with
     * articleId and its parent's id before the base ResultFunc processing.
     */
    private inner class ReplyListMapper : ResultFunc<ArticleReplyItemList>() {

        override fun process(t: ArticleReplyItemList): ArticleReplyItemList {
            t.items?.run {
                for (item in this) {
                    item.articleId = articleId
                    item.childItems?.run {
                        for (childItem in this) {
                            childItem.articleId = articleId
                            childItem.parentId = item.id
                        }
                    }
                }
            }
            return super.process(t)
        }
    }

}

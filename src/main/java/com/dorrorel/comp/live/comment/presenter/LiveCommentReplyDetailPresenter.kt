/*
 * Each user action is run as a registered producer, and the producers share the article, comment
 * and sort fields and the selectedItem target. Paging is by offset: refresh always asks for offset
 * 0 and rebuilds the list with the parent comment first, while load more asks for the next offset
 * and advances loadedCount only after success. Praise changes are optimistic: the local toggle is
 * shown before the request is sent, and revertPraise undoes it if the request fails. Actions that
 * need login resume from onActivityResult once login succeeds.
 */
package com.dorrorel.comp.live.comment.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.data.COMMENT_REPLY_DETAIL_CHILD
import com.dorrorel.comp.live.comment.data.COMMENT_REPLY_DETAIL_PARENT
import com.dorrorel.comp.live.comment.data.CommentReplyDetail
import com.dorrorel.comp.live.comment.data.LiveCommentReplyDetailItem
import com.dorrorel.comp.live.comment.data.LiveCommentReplyResult
import com.dorrorel.comp.live.comment.service.LiveBroadcastService
import com.dorrorel.comp.live.comment.view.IActivityResult
import com.dorrorel.comp.live.comment.view.IArticleReplyDetailInteractor
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

import retrofit2.Retrofit

/**
 * 直播评论的回复详情：一条评论（第0行）及其全部回复，可点赞、回复、举报、按热度或时间排序。
 * 每个操作的参数先存入字段，再以编号 start；结果只交给界面一次（回到前台时不会再次加入同一条回复）。
 */
class LiveCommentReplyDetailPresenter : BasePresenter<IArticleReplyDetailInteractor>(), IActivityResult {

    /**
     * Every ID must be distinct, because start(id) picks the producer registered under that ID in
     * setupProducers.
     */
    val REFRESH = 1
    val LOAD_MORE = 2
    /** 点赞；也是登录的请求码，登录成功后继续点赞。 */
    val PRAISE = 3
    val PRAISE_CALLBACK = 4
    val REMOVE_PRAISE = 5
    /** 回复；也是登录的请求码，登录成功后打开回复框。 */
    val REPLY = 6
    val REPLY_CALLBACK = 7
    val REPORT = 8

    /**
     * Both paging offsets are built from this value: refresh asks for offset 0, and load more asks
     * for loadedCount + 20.
     */
    private val pageSize = 20

    /**
     * The service is created from the shared Retrofit instance registered under the name
     * "retrofit".
     */
    private val broadcastService = sGetConfiguration<Retrofit>("retrofit").create(LiveBroadcastService::class.java)
    /**
     * The keys "ups" and "time" are the sort values the list request takes; "ups" is also the
     * default used by refresh.
     */
    private val sortData = listOf(FloatSortViewData(0, "按热度", "ups"), FloatSortViewData(0, "按时间", "time"))

    private var articleId: Long = 0
    private var parentId: Long = 0
    private var childId: Long = 0
    private var sort = "ups"
    /**
     * Reset to 0 by each refresh and raised by pageSize only when a load more succeeds.
     */
    private var loadedCount = 0
    /**
     * Cleared by the first refresh that delivers, so later refreshes, such as a change of sort,
     * neither highlight nor scroll.
     */
    private var pendingHighlight = true
    /**
     * Reply text is kept here for the REPLY request and used again to build the local row once the
     * reply succeeds.
     */
    private var content = ""
    private var reportReason = ""
    /**
     * Target of the praise, reply and report requests; when it is null, a reply goes to the
     * comment itself, using parentId as the target id.
     */
    private var selectedItem: LiveCommentReplyDetailItem? = null

    /**
     * Producers are registered here, before any start call, so every ID started later has a
     * producer to run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /**
     * A cancelled or failed login does nothing. After a successful login, PRAISE runs the local
     * toggle and then the praise request in the same order as addPraise, and REPLY hands the
     * selected item back to the view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                PRAISE -> {
                    start(PRAISE_CALLBACK)
                    start(PRAISE)
                }
                REPLY -> start(REPLY_CALLBACK)
            }
        }
    }

    /**
     * @param articleId 直播间id
     * @param parentId 评论id
     * @param childId 进入时要定位的回复id
     */
    fun init(articleId: Long, parentId: Long, childId: Long) {
        this.articleId = articleId
        this.parentId = parentId
        this.childId = childId
    }

    fun getSortData(): List<FloatSortViewData> = sortData

    /**
     * Calling refresh without a sort falls back to "ups", so the sort in effect is whatever the
     * latest call gave.
     */
    fun refresh(view: IArticleReplyDetailInteractor, sort: String = "ups") {
        this.sort = sort
        view.onRefreshStart()
        start(REFRESH)
    }

    fun loadMore(view: IArticleReplyDetailInteractor) {
        view.onLoadMoreStart()
        start(LOAD_MORE)
    }

    fun setData(data: LiveCommentReplyDetailItem) {
        selectedItem = data
    }

    /**
     * Order matters here: PRAISE_CALLBACK flips the item and shows it first, then PRAISE sends the
     * request, and both read the same selectedItem.
     */
    fun addPraise(data: LiveCommentReplyDetailItem) {
        selectedItem = data
        start(PRAISE_CALLBACK)
        start(PRAISE)
    }

    /**
     * Same order as addPraise, but the second step sends the cancel request.
     */
    fun removePraise(data: LiveCommentReplyDetailItem) {
        selectedItem = data
        start(PRAISE_CALLBACK)
        start(REMOVE_PRAISE)
    }

    /**
     * 直播评论没有私密回复，isPrivate 不发送。
     */
    fun reply(view: IArticleReplyDetailInteractor, content: String, isPrivate: Boolean) {
        // The text is stored before the request starts, because the REPLY factory reads the field
        // rather than a parameter.
        this.content = content
        view.showProgress(sGetApplicationContext().getString(R.string.live_comment_text_sending))
        start(REPLY)
    }

    /**
     * The item and the reason are both stored before start, because the REPORT factory reads them
     * from the fields.
     */
    fun report(view: IArticleReplyDetailInteractor, data: LiveCommentReplyDetailItem, reason: String) {
        selectedItem = data
        reportReason = reason
        view.showProgress()
        start(REPORT)
    }

    /**
     * 已登录返回 true；否则以 requestCode 打开登录页并返回 false，登录结果回到 onActivityResult。
     */
    fun checkLogin(context: Context?, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) {
            return true
        }
        login(context, requestCode)
        return false
    }

    private fun setupProducers() {
        // The first page is always requested at offset 0. The parent comment is forced to the
        // parent type with status 0 and placed at index 0, followed by the children.
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, Factory { broadcastService.getReplyDetailList(articleId, parentId, sort, 0, pageSize).async().convert() },
                BiConsumer<IArticleReplyDetailInteractor, CommentReplyDetail> { view, data ->
                    loadedCount = 0
                    data.parent.type = COMMENT_REPLY_DETAIL_PARENT
                    data.parent.status = 0
                    val items = arrayListOf(data.parent)
                    items += data.children
                    // 只在第一次刷新时高亮并定位到进入时的回复
                    var index = -1
                    if (pendingHighlight) {
                        pendingHighlight = false
                        // Only a child row whose id equals childId is matched, so the parent at
                        // index 0 is never highlighted; if nothing matches, index stays -1 and no
                        // scroll happens.
                        index = items.indexOfFirst { it.id == childId && it.type == COMMENT_REPLY_DETAIL_CHILD }
                        if (index != -1) items[index].isHighlight = true
                    }
                    view.onRefreshSuccess(items, data.hasMore)
                    // The scroll comes after onRefreshSuccess, so the row at index is already in
                    // the list.
                    if (index != -1) view.toPosition(index)
                },
                BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e -> view.onRefreshError(errorMessage(e)) })

        // After a refresh, loadedCount is 0, so the first load more asks for offset 20 and, once
        // it succeeds, the next asks for 40. Because loadedCount only grows in the success
        // handler, a failed load more retries the same offset.
        produce(LOAD_MORE, Strategy.DELIVER_ONLY_ONCE, Factory { broadcastService.getReplyDetailList(articleId, parentId, sort, loadedCount + pageSize, pageSize).async().convert() },
                BiConsumer<IArticleReplyDetailInteractor, CommentReplyDetail> { view, data ->
                    loadedCount += pageSize
                    view.onLoadMoreSuccess(data.children, data.hasMore)
                },
                BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e -> view.onLoadMoreError(errorMessage(e)) })

        // 先在本地切换点赞状态，再发请求
        produce(PRAISE_CALLBACK, Strategy.DELIVER_ONLY_ONCE, Factory {
            // Runs when subscribed: it flips isPraised and moves praiseCount one step in the new
            // direction, so false with 10 becomes true with 11. With no selected item it completes
            // without emitting, and the view receives nothing.
            Observable.create<LiveCommentReplyDetailItem> { emitter ->
                selectedItem?.let { item ->
                    item.isPraised = !item.isPraised
                    if (item.isPraised) item.praiseCount++ else item.praiseCount--
                    emitter.onNext(item)
                }
                emitter.onComplete()
            }
        }, BiConsumer<IArticleReplyDetailInteractor, LiveCommentReplyDetailItem> { view, item -> view.onPraiseSuccess(item) })

        // selectedItem is read when the request is built, which is why callers set it before
        // start; with no item, id 0 is sent. On success the handler only clears selectedItem,
        // since the view already shows the new state.
        produce(PRAISE, Strategy.DELIVER_ONLY_ONCE, Factory { broadcastService.praiseComment(articleId, selectedItem?.id ?: 0).async().convert() },
                BiConsumer<IArticleReplyDetailInteractor, Any> { _, _ -> selectedItem = null },
                BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e -> revertPraise(view, e) })

        // The argument order here is comment id, then article id, the reverse of praiseComment.
        produce(REMOVE_PRAISE, Strategy.DELIVER_ONLY_ONCE, Factory { broadcastService.cancelSupport(selectedItem?.id ?: 0, articleId).async().convert() },
                BiConsumer<IArticleReplyDetailInteractor, Any> { _, _ -> selectedItem = null },
                BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e -> revertPraise(view, e) })

        // Emits the stored target, if there is one, so the view can open its reply flow once login
        // has succeeded.
        produce(REPLY_CALLBACK, Strategy.DELIVER_ONLY_ONCE, Factory {
            Observable.create<LiveCommentReplyDetailItem> { emitter ->
                selectedItem?.let { emitter.onNext(it) }
                emitter.onComplete()
            }
        }, BiConsumer<IArticleReplyDetailInteractor, LiveCommentReplyDetailItem> { view, item -> view.onReply(item) })

        produce(REPLY, Strategy.DELIVER_ONLY_ONCE, Factory {
            // The target is read once so that every argument comes from the same item. With no
            // target, the reply goes to the comment itself: parentId as the target id, user id 0
            // and empty strings.
            val target = selectedItem
            broadcastService.addComment(articleId, content, target?.userId ?: 0, target?.userName ?: "",
                    target?.id ?: parentId, target?.content ?: "").async().convert()
        }, BiConsumer<IArticleReplyDetailInteractor, LiveCommentReplyResult> { view, data ->
            val login = LoginUtil.getInstance()
            // The new row is built locally from the server's id and the logged-in user's profile,
            // so it can be shown at once, with a fixed "just now" style time.
            val item = LiveCommentReplyDetailItem(data.id, content, "", 0, login.uidLong, login.uname,
                    login.icon, "1秒前", false, 0, login.isVip)
            // 回复的是楼中楼而不是评论本身时，记下被回复的人
            selectedItem?.let {
                if (it.id != parentId) {
                    item.parentUserId = it.userId
                    item.parentUserName = it.userName
                }
            }
            item.isLocal = true
            view.hideProgress()
            view.onReplySuccess(item)
            // The reward popup comes after the new row is added, and only when the server reports
            // the mission as completed.
            if (data.isMissionCompleted) view.onMissionComplete(data.award, data.description)
        }, BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e ->
            view.hideProgress()
            view.showMessage(errorMessage(e), false)
        })

        // A missing target sends id 0; on success the message the server returns in errorMsg is
        // shown to the user.
        produce(REPORT, Strategy.DELIVER_ONLY_ONCE, Factory { broadcastService.subReport(selectedItem?.id ?: 0, reportReason).async().convert() },
                BiConsumer<IArticleReplyDetailInteractor, Response> { view, response ->
                    view.hideProgress()
                    view.showMessage(response.errorMsg)
                },
                BiConsumer<IArticleReplyDetailInteractor, Throwable> { view, e ->
                    view.hideProgress()
                    view.showMessage(errorMessage(e), false)
                })
    }

    /**
     * 服务端给出的错误信息优先，其余失败显示网络异常。
     */
    private fun errorMessage(e: Throwable): String =
            (e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.live_comment_text_net_error)

    /**
     * 点赞或取消点赞失败时，撤销本地的切换并提示。
     */
    private fun revertPraise(view: IArticleReplyDetailInteractor, e: Throwable) {
        // Undoes the optimistic change with the same rule, so true with 11 goes back to false with
        // 10, then pushes the item to the view again through onPraiseSuccess.
        selectedItem?.let { item ->
            item.isPraised = !item.isPraised
            if (item.isPraised) item.praiseCount++ else item.praiseCount--
            view.onPraiseSuccess(item)
        }
        // Cleared even when there was no item, so the next action has to set its own target.
        selectedItem = null
        view.showMessage(errorMessage(e), false)
    }
}

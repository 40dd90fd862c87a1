/*
 * Loads a paged list of replies under one parent comment and handles liking, replying to and
 * reporting those replies. setupProducers registers one producer per integer action id, and each
 * public method stores its arguments in fields before calling start(id). The matching success or
 * error BiConsumer then updates the interactor. Liking is optimistic: PRAISE_CALLBACK flips the
 * item locally first, then PRAISE or REMOVE_PRAISE sends the request, and revertPraise flips it
 * back if the request fails. onActivityResult restarts a like or a reply when an activity started
 * with request code PRAISE or REPLY returns RESULT_OK.
 */
package com.dorrorel.comp.articles.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetailItem
import com.dorrorel.comp.articles.reply.data.remote.ArticleReplyDataSource
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

class ArticleReplyDetailPresenter : BasePresenter<IArticleReplyDetailInteractor>(), IActivityResult {

    /**
     * These ids and cType are set only by init and are read whenever a producer runs, so init must
     * be called before any start.
     */
    private var articleId: Long = 0
    private var parentId: Long = 0
    private var childId: Long = 0
    private var cType: Int = 0
    private var sort = "ups"
    /**
     * Offset of the last page fetched. REFRESH resets it to 0, and LOAD_MORE asks for loadedCount
     * + PAGE_SIZE, advancing only on success. For example, the first load-more requests offset 20
     * and the next requests 40, while a failed load-more retries the same offset.
     */
    private var loadedCount: Int = 0
    /**
     * Stays true until the first successful refresh, so later refreshes never re-highlight or
     * scroll.
     */
    private var pendingHighlight = true
    private var content = ""
    /**
     * Stored as 1 or 0 because the reply endpoints take an Int flag.
     */
    private var isPrivate = 1
    private var reportReason = ""
    /**
     * Target of the like, reply and report producers, which dereference it with !!. It must be set
     * before start, and both outcomes of PRAISE and REMOVE_PRAISE reset it to null.
     */
    private var selectedItem: ArticleReplyDetailItem? = null

    private val dataSource = sGetConfiguration<Retrofit>("retrofit").create(ArticleReplyDataSource::class.java)
    private val mSortData by lazy { SortOptionsProvider.createSortOptions() }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /**
     * Depends on selectedItem having been set before the other activity was launched; otherwise
     * the !! in the producers throws. Request code PRAISE always adds a like and never removes
     * one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                PRAISE -> {
                    // The local toggle runs before the network request so the view updates at
                    // once.
                    start(PRAISE_CALLBACK)
                    start(PRAISE)
                }
                REPLY -> start(REPLY_CALLBACK)
            }
        }
    }

    /**
     * 初始化文章、父评论、目标回复与评论类型。
     *
     * @param articleId 文章或视频 ID。
     * @param parentId 父评论 ID。
     * @param childId 目标回复 ID。
     * @param ctype 评论类型，5 表示视频。
     */
    fun init(articleId: Long, parentId: Long, childId: Long, ctype: Int) {
        this.articleId = articleId
        this.parentId = parentId
        this.childId = childId
        this.cType = ctype
    }

    fun getCType(): Int = cType

    /**
     * 使用指定排序刷新楼中楼列表。
     *
     * @param view 页面交互器。
     * @param sort 排序方式。
     */
    fun refresh(view: IArticleReplyDetailInteractor, sort: String = "ups") {
        // Kept in a field so LOAD_MORE pages use the same order as the refresh.
        this.sort = sort
        view.onRefreshStart()
        start(REFRESH)
    }

    fun loadMore(view: IArticleReplyDetailInteractor) {
        view.onLoadMoreStart()
        start(LOAD_MORE)
    }

    val sortData: List<FloatSortViewData>
        get() = mSortData

    /**
     * 暂存当前操作的楼中楼评论。
     *
     * @param data 目标评论项。
     */
    fun setData(data: ArticleReplyDetailItem) {
        selectedItem = data
    }

    /**
     * Toggles the item first and then sends the request; on failure revertPraise undoes the
     * toggle.
     */
    fun addPraise(data: ArticleReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(PRAISE)
    }

    fun removePraise(data: ArticleReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(REMOVE_PRAISE)
    }

    /**
     * The reply targets selectedItem, which the caller must have set with setData beforehand.
     */
    fun reply(view: IArticleReplyDetailInteractor, content: String, isPrivate: Boolean) {
        this.content = content
        this.isPrivate = if (isPrivate) 1 else 0
        view.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        start(REPLY)
    }

    fun report(view: IArticleReplyDetailInteractor, data: ArticleReplyDetailItem, reason: String) {
        selectedItem = data
        reportReason = reason
        view.showProgress()
        start(REPORT)
    }

    /**
     * Returns true when logged in. Otherwise it opens login with requestCode and returns false,
     * and the action resumes through onActivityResult.
     */
    fun checkLogin(context: Context?, requestCode: Int)
            = if (LoginUtil.getInstance().checkLogin()) { true } else {
        login(context, requestCode)
        false
    }

    private fun setupProducers() {
        // Always fetches from offset 0.
        produce(REFRESH, { dataSource.getReplyDetailList(articleId, parentId, sort, 0, PAGE_SIZE, cType).subscribeOnIO().observeOnMainThread().convert() },
                { view, data ->
                    loadedCount = 0

                    val items = arrayListOf<ArticleReplyDetailItem>()
                    // The parent is forced to type 1 and status 0 and put first, so the children
                    // start at index 1.
                    data.parent.type = 1
                    data.parent.status = 0
                    items += data.parent
                    items += data.children

                    // Highlight the target reply only on the first refresh
                    val index = if (pendingHighlight) {
                        pendingHighlight = false
                        items.indices.firstOrNull { items[it].id == childId }?.also {
                            items[it].isHighlight = true
                        } ?: -1
                    } else -1

                    view.onRefreshSuccess(items, data.hasMore)
                    if (index != -1) view.toPosition(index)
                },
                RefreshErrorConsumer())

        produce(LOAD_MORE, { dataSource.getReplyDetailList(articleId, parentId, sort, loadedCount + PAGE_SIZE, PAGE_SIZE, cType).subscribeOnIO().observeOnMainThread().convert() },
                { view, data ->
                    loadedCount += PAGE_SIZE
                    view.onLoadMoreSuccess(data.children, data.hasMore)
                },
                LoadMoreErrorConsumer())

        produce(PRAISE_CALLBACK,
                { Observable.create<ArticleReplyDetailItem> {
                    selectedItem!!.let { item ->
                        item.isPraised = !item.isPraised
                        if (item.isPraised) item.praiseCount++ else item.praiseCount--
                        it.onNext(item)
                        it.onComplete()
                    }
                } }, PraiseSuccessConsumer(), PraiseErrorConsumer())

        // Success only clears selectedItem, because the view was already updated by
        // PRAISE_CALLBACK.
        produce(PRAISE, { dataSource.addPraise(articleId, selectedItem!!.id, cType).async().convert() },
                {_, _ -> selectedItem = null },
                { view, e -> revertPraise(view, e) })

        produce(REMOVE_PRAISE, { dataSource.removePraise(articleId, selectedItem!!.id, cType).async().convert() },
                {_, _ -> selectedItem = null },
                { view, e -> revertPraise(view, e) })

        // Sends selectedItem unchanged to view.onReply.
        produce(REPLY_CALLBACK, { Observable.create<ArticleReplyDetailItem> {
            selectedItem!!.let { item ->
                it.onNext(item)
                it.onComplete()
            }
        } }, ReplyConsumer())

        produce(REPLY, {
            // cType 5 is the video case and uses a separate endpoint. Every other type goes to
            // childReply with cType passed through.
            if (cType == 5) {
                return@produce dataSource.videoChildReply(articleId, content, isPrivate, 2, 0,
                        "", 0, selectedItem!!.userId, selectedItem!!.userName, selectedItem!!.id, selectedItem!!.content)
                        .async().convert()
            } else {
                return@produce dataSource.childReply(articleId, content, "", isPrivate,
                        selectedItem!!.userId, selectedItem!!.userName, selectedItem!!.id, selectedItem!!.content, 0, 0, "", 0, cType)
                        .async().convert()
            }
        }, {
            view, data ->
            val item = ArticleReplyDetailItem(data.id, content, "", 0,
                    LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname,
                    LoginUtil.getInstance().icon, "1秒前",
                    false, 0, LoginUtil.getInstance().isVip)
            // Replying to the parent itself records no parent user; replying to another reply
            // records that reply's author.
            if (selectedItem!!.id != parentId) {
                item.parentUserId = selectedItem!!.userId
                item.parentUserName = selectedItem!!.userName
            }
            item.mediaType = LoginUtil.getInstance().selfMediaLevel
            item.type = 2
            item.isLocal = true
            view.hideProgress()
            view.onReplySuccess(item)
            if (data.isMissionCompleted) view.onMissionComplete(data.award, data.description)
        }, ReplyErrorConsumer())

        produce(REPORT, { dataSource.report(selectedItem!!.id, reportReason, cType).async().convert() }, ReportConsumer(), ReportErrorConsumer())
    }

    // Undoes the optimistic toggle made by PRAISE_CALLBACK and tells the user the request failed.
    private fun revertPraise(view: IArticleReplyDetailInteractor, e: Throwable) {
        // Flipping a second time cancels the optimistic toggle, so a liked item with 8 likes goes
        // back to unliked with 7. The message prefers the server's text from
        // ResultResponseException and otherwise uses the generic network error string.
        selectedItem?.let { item ->
            item.isPraised = !item.isPraised
            if (item.isPraised) item.praiseCount++ else item.praiseCount--
            view.onPraiseSuccess(item)
        }
        selectedItem = null
        view.showMessage((e as? ResultResponseException)?.message
                ?: sGetApplicationContext().getString(R.string.article_text_net_error))
    }

    /**
     * Shows the server's message from the report result.
     */
    private class ReportConsumer : BiConsumer<IArticleReplyDetailInteractor, RequestResult> {
        override fun accept(view: IArticleReplyDetailInteractor, result: RequestResult) {
            view.hideProgress()
            view.showMessage(result.message)
        }
    }

    private class ReportErrorConsumer : BiConsumer<IArticleReplyDetailInteractor, Throwable> {
        override fun accept(view: IArticleReplyDetailInteractor, e: Throwable) {
            view.hideProgress()
            view.showMessage((e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.article_text_net_error))
        }
    }

    private class ReplyConsumer : BiConsumer<IArticleReplyDetailInteractor, ArticleReplyDetailItem> {
        override fun accept(view: IArticleReplyDetailInteractor, t: ArticleReplyDetailItem) {
            view.onReply(t)
        }
    }

    private class ReplyErrorConsumer : BiConsumer<IArticleReplyDetailInteractor, Throwable> {
        override fun accept(view: IArticleReplyDetailInteractor, e: Throwable) {
            view.hideProgress()
            view.showMessage((e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.article_text_net_error))
        }
    }

    /**
     * The third value of each option is the sort key passed to refresh, matching its "ups"
     * default.
     */
    private class SortOptionsProvider private constructor(){
        companion object {
            fun createSortOptions() : List<FloatSortViewData> = listOf(
                    FloatSortViewData(0, "按热度", "ups"),
                    FloatSortViewData(0, "按时间", "time"))
        }
    }

    private class RefreshErrorConsumer : BiConsumer<IArticleReplyDetailInteractor, Throwable> {
        override fun accept(view: IArticleReplyDetailInteractor, e: Throwable) {
            view.onRefreshError((e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.article_text_net_error))
        }
    }

    private class LoadMoreErrorConsumer : BiConsumer<IArticleReplyDetailInteractor, Throwable> {
        override fun accept(view: IArticleReplyDetailInteractor, e: Throwable) {
            view.onLoadMoreError((e as? ResultResponseException)?.message
                        ?: sGetApplicationContext().getString(R.string.article_text_net_error))
        }
    }

    private class PraiseSuccessConsumer : BiConsumer<IArticleReplyDetailInteractor, ArticleReplyDetailItem> {
        override fun accept(view: IArticleReplyDetailInteractor, t: ArticleReplyDetailItem) {
            view.onPraiseSuccess(t)
        }
    }

    private class PraiseErrorConsumer : BiConsumer<IArticleReplyDetailInteractor, Throwable> {
        override fun accept(view: IArticleReplyDetailInteractor, e: Throwable) {
        }
    }

    /**
     * Action ids for produce and start. PRAISE and REPLY are also matched as request codes in
     * onActivityResult.
     */
    val REFRESH = 1
    val LOAD_MORE = 2
    val PRAISE = 3
    val PRAISE_CALLBACK = 4
    val REMOVE_PRAISE = 5
    val REPLY_CALLBACK = 6
    val REPLY = 7
    val REPORT = 8
    /**
     * Used both as the page size and as the offset step for LOAD_MORE.
     */
    private val PAGE_SIZE = 20
}

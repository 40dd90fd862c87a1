/*
 * Drives a reply list screen: it loads pages of replies for an article or for one picture in it,
 * sends praise add and remove calls, and replays a praise after the user logs in. Each action is a
 * producer registered in onCreate under a request code and fired by start(code). Producers take no
 * arguments and read the presenter's fields instead, so articleId, pictureId, sort and
 * praiseRequest must be set before start. Network results are observed on the main thread and
 * handed to the attached IArticleReplyListInteractor.
 */
package com.dorrorel.comp.articles.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IActivityResultHelper
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.articles.reply.data.ArticleReplyPraiseRequest
import com.dorrorel.comp.articles.reply.data.remote.ArticleReplyDataSource
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit

class ArticleReplyListPresenter : BasePresenter<IArticleReplyListInteractor>(), IActivityResult {

    private var articleId: Long = 0
    private var pictureId: Long = 0
    private var pictureUrl: String = ""
    var cType: Int = 0
        private set
    private var sort: String = "ups"
    /**
     * Offset of the last page loaded successfully. The next loadMore asks for loadOffset +
     * pageSize and only advances it on success, so a failed page is asked for again with the same
     * offset.
     */
    private var loadOffset: Int = 0

    /**
     * Reply id for the latest add or remove call, read by the praise producers when they fire.
     */
    private var praiseRequest: ArticleReplyPraiseRequest? = null
    /**
     * Items waiting for login to finish; set by the check methods and cleared by the login
     * producers after the local toggle.
     */
    private var pendingPraiseItem: ArticleReplyItem? = null
    private var pendingChildPraiseItem: ArticleChildReplyItem? = null

    private var interactor: IArticleReplyListInteractor? = null
    /**
     * Keys for the producers. 3005 and 3006 are also passed to login as activity request codes and
     * matched again in onActivityResult.
     */
    private val refreshRequestCode = 3001
    private val loadMoreRequestCode = 3002
    private val addPraiseRequestCode = 3003
    private val removePraiseRequestCode = 3004
    private val praiseLoginRequestCode = 3005
    private val childPraiseLoginRequestCode = 3006
    private val dataSource = sGetConfiguration<Retrofit>("retrofit").create(ArticleReplyDataSource::class.java)
    private val pageSize = 20

    /**
     * Two sort options, by popularity and by time; the first key matches the default sort. The
     * list is built once, on first use.
     */
    private val sortDataLazy: Lazy<List<FloatSortViewData>> = lazy {
        listOf(FloatSortViewData(0, "按热度", "ups"), FloatSortViewData(0, "按时间", "time"))
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    override fun onTakeView(view: IArticleReplyListInteractor?) {
        super.onTakeView(view)
        interactor = view
        (view as? Fragment)?.activity?.let { if (it is IActivityResultHelper) it.registerIActivityResult(this) }
    }

    /**
     * Acts only on RESULT_OK for one of the two login codes: it fires the producer that toggles
     * the pending item locally, then sends the add call for that item's id. Any other result
     * leaves the pending items in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == praiseLoginRequestCode) {
            if (pendingPraiseItem != null) {
                start(praiseLoginRequestCode)
                addPraise(pendingPraiseItem!!.id)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == childPraiseLoginRequestCode) {
            if (pendingChildPraiseItem != null) {
                start(childPraiseLoginRequestCode)
                addPraise(pendingChildPraiseItem!!.id)
            }
        }
    }

    /**
     * A null bundle or a missing key leaves the ids at 0 and the url empty; pictureId 0 later
     * selects the article reply list.
     */
    fun init(args: Bundle?) {
        articleId = args?.getLong("id") ?: 0
        pictureId = args?.getLong("pictureId") ?: 0
        pictureUrl = args?.getString("pictureUrl") ?: ""
        cType = args?.getInt("ctype") ?: 0
    }

    fun refresh(view: IArticleReplyListInteractor) {
        view.onRefreshStart()
        start(refreshRequestCode)
    }

    fun getSortData(): List<FloatSortViewData> = loadSortData()

    /**
     * Only stores the key; it takes effect the next time refresh or loadMore fires.
     */
    fun setSort(sort: String) {
        this.sort = sort
    }

    fun loadMore(view: IArticleReplyListInteractor) {
        view.onLoadMoreStart()
        start(loadMoreRequestCode)
    }

    /**
     * Logs a support event with the article and reply ids, then stores the request and fires the
     * add producer.
     */
    fun addPraise(replyId: Long) {
        val argsMap = HashMap<String, Any>()
        argsMap["support_type"] = "news"
        argsMap["likeId"] = articleId
        argsMap["likeId2"] = replyId
        argsMap["source_url"] = "comment"
        Tracker.trackEvent("support", argsMap)
        praiseRequest = ArticleReplyPraiseRequest(true, replyId)
        start(addPraiseRequestCode)
    }

    fun removePraise(replyId: Long) {
        praiseRequest = ArticleReplyPraiseRequest(false, replyId)
        start(removePraiseRequestCode)
    }

    /**
     * Returns true when already logged in, so the caller can praise at once. False means login was
     * started and the praise resumes in onActivityResult.
     */
    fun checkPraiseLogin(context: Context?, item: ArticleReplyItem): Boolean {
        pendingPraiseItem = item
        return checkOrLogin(context, praiseLoginRequestCode)
    }

    /**
     * Both items are kept: the child is toggled, and the parent is handed to onPraiseSuccess so
     * its row can redraw.
     */
    fun checkChildPraiseLogin(context: Context?, item: ArticleReplyItem, child: ArticleChildReplyItem): Boolean {
        pendingPraiseItem = item
        pendingChildPraiseItem = child
        return checkOrLogin(context, childPraiseLoginRequestCode)
    }

    fun checkOrLogin(context: Context?, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) {
            return true
        } else {
            login(context, requestCode)
            return false
        }
    }

    private fun registerProducers() {

        produce(refreshRequestCode, Strategy.DELIVER_ONLY_ONCE, {
            // pictureId 0 selects the article reply list; otherwise replies to that picture are
            // fetched. A refresh always asks for offset 0 and resets loadOffset on success.
            if (pictureId == 0L) {
                dataSource.getReplyList(articleId, 0, sort, ctype = cType)
            } else {
                dataSource.getImageReplyList(articleId, pictureId, pictureUrl, 0, sort, ctype = cType)
            }.map(ReplyListMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }, { it, response ->
            loadOffset = 0
            it.onRefreshSuccess(response.items, response.hasMore)
        }, { it, _ ->
            it.onRefreshError(sGetApplicationContext().getString(R.string.article_text_net_error))
        })

        produce(loadMoreRequestCode, Strategy.DELIVER_ONLY_ONCE, {
            if (pictureId == 0L) {
                // Example: after a refresh loadOffset is 0, so the first loadMore asks for 20 and
                // success sets loadOffset to 20; the next one asks for 40.
                dataSource.getReplyList(articleId, loadOffset + pageSize, sort, ctype = cType)
            } else {
                dataSource.getImageReplyList(articleId, pictureId, pictureUrl, loadOffset + pageSize, sort, ctype = cType)
            }.map(ReplyListMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }, { it, response ->
            loadOffset += pageSize
            it.onLoadMoreSuccess(response.items, response.hasMore)
        }, { it, _ ->
            it.onLoadMoreError(sGetApplicationContext().getString(R.string.article_text_net_error))
        })

        produce(addPraiseRequestCode, {
            // There is no success or error handler, so the view is not told the result. A missing
            // request sends reply id 0.
            dataSource.addPraise(articleId, praiseRequest?.replyId ?: 0, cType)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        })

        produce(removePraiseRequestCode, {
            dataSource.removePraise(articleId, praiseRequest?.replyId ?: 0, cType)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        })

        produce(praiseLoginRequestCode, {
            // Emits the pending item so the success handler can toggle it locally; the network
            // call is sent by addPraise.
            Observable.create<ArticleReplyItem> {
                it.onNext(pendingPraiseItem!!)
                it.onComplete()
            }
        }, { it, o ->
            val item = o.apply {
                // Flips the flag and raises the count on the same object, so the list item changes
                // in place.
                isPraised = !isPraised
                praiseCount++
            }
            it.onPraiseSuccess(item)
            pendingPraiseItem = null
        })

        produce(childPraiseLoginRequestCode, {
            Observable.create<ArticleChildReplyItem> {
                it.onNext(pendingChildPraiseItem!!)
                it.onComplete()
            }
        }, { it, item ->
            item.isSupport = if (item.isSupport == 0) 1 else 0
            item.praiseCount++
            if (pendingPraiseItem != null) {
                it.onPraiseSuccess(pendingPraiseItem!!)
            }
            pendingPraiseItem = null
            pendingChildPraiseItem = null
        })
    }

    /**
     * Runs on the IO thread for each list response. It stamps the article id on every reply and
     * child and sets each child's parentId to its parent's id, then passes the list to
     * ResultFunc.process.
     */
    inner class ReplyListMapper : ResultFunc<ArticleReplyItemList>() {

        override fun process(t: ArticleReplyItemList): ArticleReplyItemList {
            t.items.forEach {
                it.articleId = articleId
                // Replies with null childItems are skipped.
                if (it.childItems != null) {
                    it.childItems?.forEach { item ->
                        item.articleId = articleId
                        item.parentId = it.id
                    }
                }
            }
            return super.process(t)
        }

    }

    private fun loadSortData(): List<FloatSortViewData> {
        return sortDataLazy.value
    }
}

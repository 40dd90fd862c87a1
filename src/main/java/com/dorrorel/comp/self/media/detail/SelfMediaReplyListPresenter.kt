/*
 * Drives a comment list by request codes: onCreate registers one producer per code, and refresh,
 * loadMore, addPraise, removePraise and the login follow-ups start them by code. Fetches go to the
 * whole article or, when pictureId is set, to one picture's comments, are tagged by
 * ReplyListMapper and delivered on the main thread. Praising without login stores the tapped item
 * and starts login; a successful result marks the item praised locally, then sends the praise to
 * the server. Paging moves loadOffset by pageSize only after a page arrives.
 */
package com.dorrorel.comp.self.media.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItemList
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyPraiseRequest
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

/**
 * 自媒体文章评论列表：刷新、加载更多（按热度或时间排序，也可只看某张图片的评论）、
 * 评论和楼中楼的点赞/取消点赞；未登录时先登录，登录回来后继续点赞。
 */
class SelfMediaReplyListPresenter : BasePresenter<ISelfMediaReplyListInteractor>(), IActivitySelfMediaResult {

    private var articleId: Long = 0
    private var pictureId: Long = 0
    private var pictureUrl: String = ""
    /** 排序方式，下次刷新或加载更多时生效。 */
    var sort: String = "ups"
    private var loadOffset: Int = 0

    /**
     * Holds the reply id read by the add and remove producers; each call to addPraise or
     * removePraise replaces it.
     */
    private var praiseRequest: SelfMediaReplyPraiseRequest? = null
    /**
     * The comment tapped before login, kept so the praise can resume when the login result comes
     * back.
     */
    private var pendingPraiseItem: SelfMediaReplyItem? = null
    private var pendingChildPraiseItem: SelfMediaChildReplyItem? = null

    private val refreshRequestCode = 4001
    private val loadMoreRequestCode = 4002
    private val addPraiseRequestCode = 4003
    private val removePraiseRequestCode = 4004
    private val praiseLoginRequestCode = 4005
    private val childPraiseLoginRequestCode = 4006
    private val dataSource = sGetConfiguration<Retrofit>("retrofit").create(SelfMediaReplyDataSource::class.java)
    private val pageSize = 20

    /**
     * The strings ups and time are the values sort takes.
     */
    val sortData: List<FloatSortViewData> by lazy {
        listOf(FloatSortViewData(0, "按热度", "ups"), FloatSortViewData(0, "按时间", "time"))
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registers every producer before refresh, loadMore or a praise can start one by its code.
        registerProducers()
    }

    override fun onTakeView(view: ISelfMediaReplyListInteractor?) {
        super.onTakeView(view)
        (view as? Fragment)?.activity?.let { if (it is IActivitySelfMediaResultHelper) it.registerIActivityResult(this) }
    }

    /** 登录成功后先在本地改点赞状态，再发给服务器。 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful login continues a pending praise.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == praiseLoginRequestCode && pendingPraiseItem != null) {
            // The id is read before start because the producer for this code clears
            // pendingPraiseItem once it delivers.
            val id = pendingPraiseItem!!.id
            start(praiseLoginRequestCode)
            addPraise(id)
        } else if (requestCode == childPraiseLoginRequestCode && pendingChildPraiseItem != null) {
            val id = pendingChildPraiseItem!!.id
            start(childPraiseLoginRequestCode)
            // For a child reply the child's own id goes to the server, while the view redraws the
            // parent comment.
            addPraise(id)
        }
    }

    fun init(args: Bundle?) {
        // Missing arguments fall back to 0 and an empty URL, so pictureId 0 selects the
        // article-wide list.
        articleId = args?.getLong("id") ?: 0
        pictureId = args?.getLong("pictureId") ?: 0
        pictureUrl = args?.getString("pictureUrl") ?: ""
    }

    fun refresh(view: ISelfMediaReplyListInteractor) {
        view.onRefreshStart()
        start(refreshRequestCode)
    }

    fun loadMore(view: ISelfMediaReplyListInteractor) {
        view.onLoadMoreStart()
        start(loadMoreRequestCode)
    }

    fun addPraise(replyId: Long) {
        val argsMap = HashMap<String, Any>()
        argsMap["support_type"] = "self_media"
        argsMap["likeId"] = articleId
        argsMap["likeId2"] = replyId
        argsMap["source_url"] = "comment"
        Tracker.trackEvent("support", argsMap)
        praiseRequest = SelfMediaReplyPraiseRequest(true, replyId)
        start(addPraiseRequestCode)
    }

    fun removePraise(replyId: Long) {
        praiseRequest = SelfMediaReplyPraiseRequest(false, replyId)
        start(removePraiseRequestCode)
    }

    fun checkPraiseLogin(context: Context?, item: SelfMediaReplyItem): Boolean {
        pendingPraiseItem = item
        // Stores the item first so it is still there when the login result returns; true means the
        // caller may praise now, false means login was started instead.
        return checkOrLogin(context, praiseLoginRequestCode)
    }

    fun checkChildPraiseLogin(context: Context?, item: SelfMediaReplyItem, child: SelfMediaChildReplyItem?): Boolean {
        pendingPraiseItem = item
        pendingChildPraiseItem = child
        return checkOrLogin(context, childPraiseLoginRequestCode)
    }

    private fun checkOrLogin(context: Context?, requestCode: Int): Boolean {
        return if (LoginUtil.getInstance().checkLogin()) {
            true
        } else {
            context.login(requestCode)
            false
        }
    }

    private fun replyList(offset: Int): Observable<SelfMediaReplyItemList> =
            if (pictureId == 0L) {
                dataSource.getReplyList(articleId, offset, sort)
            } else {
                dataSource.getImageReplyList(articleId, pictureId, pictureUrl, offset, sort)
            }.map(ReplyListMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun registerProducers() {
        produce(refreshRequestCode, Strategy.DELIVER_ONLY_ONCE, { replyList(0) }, { it, response ->
            loadOffset = 0
            it.onRefreshSuccess(response.items.toMutableList(), response.hasMore)
        }, { it, _ ->
            it.onRefreshError(sGetApplicationContext().getString(R.string.self_media_text_net_error))
        })

        // Asks for the page after the last one received: after a refresh loadMore requests offset
        // 20 and sets loadOffset to 20 only on success, so a failed load retries the same offset.
        produce(loadMoreRequestCode, Strategy.DELIVER_ONLY_ONCE, { replyList(loadOffset + pageSize) }, { it, response ->
            loadOffset += pageSize
            it.onLoadMoreSuccess(response.items.toMutableList(), response.hasMore)
        }, { it, _ ->
            it.onLoadMoreError(sGetApplicationContext().getString(R.string.self_media_text_net_error))
        })

        produce(addPraiseRequestCode, {
            // A missing praiseRequest sends reply id 0; no result is passed to the view.
            dataSource.addPraise(articleId, praiseRequest?.replyId ?: 0)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        })

        produce(removePraiseRequestCode, {
            dataSource.removePraise(articleId, praiseRequest?.replyId ?: 0)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        })

        produce(praiseLoginRequestCode, {
            Observable.create<SelfMediaReplyItem> {
                // onActivityResult starts this code only when pendingPraiseItem is non-null.
                it.onNext(pendingPraiseItem!!)
                it.onComplete()
            }
        }, { it, item ->
            item.isPraised = true
            item.praiseCount++
            it.onPraiseSuccess(item)
            pendingPraiseItem = null
        })

        produce(childPraiseLoginRequestCode, {
            Observable.create<SelfMediaChildReplyItem> {
                it.onNext(pendingChildPraiseItem!!)
                it.onComplete()
            }
        }, { it, item ->
            item.isSupport = 1
            // The child gets isSupport 1 and one more praise, but the view is handed the parent
            // comment passed to checkChildPraiseLogin to redraw.
            item.praiseCount++
            pendingPraiseItem?.let { parent -> it.onPraiseSuccess(parent) }
            pendingPraiseItem = null
            pendingChildPraiseItem = null
        })
    }

    /** 给每条评论和楼中楼标上文章id，楼中楼再标上所属评论id。 */
    inner class ReplyListMapper : ResultFunc<SelfMediaReplyItemList>() {
        override fun process(t: SelfMediaReplyItemList): SelfMediaReplyItemList {
            t.items.forEach {
                it.articleId = articleId
                it.childItems?.forEach { child ->
                    child.articleId = articleId
                    // Children take the article id and their parent's id, so each child knows
                    // which comment it belongs to.
                    child.parentId = it.id
                }
            }
            return super.process(t)
        }
    }
}

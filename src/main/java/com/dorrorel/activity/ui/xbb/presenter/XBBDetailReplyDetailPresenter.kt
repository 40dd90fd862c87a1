package com.dorrorel.activity.ui.xbb.presenter

import android.content.Context
import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.data.XBBReplyDetailItem
import com.dorrorel.activity.ui.xbb.data.XBB_REPLY_DETAIL_CHILD
import com.dorrorel.activity.ui.xbb.data.XBB_REPLY_DETAIL_PARENT
import com.dorrorel.activity.ui.xbb.interactor.IXBBDetailReplyDetailInteractor
import com.dorrorel.activity.ui.xbb.service.XBBDetailService
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import retrofit2.Retrofit

/**
 * Drives the page of one comment of a feed post (xbb) and its replies: the comment and a page of
 * its replies in the chosen order, further pages, praising and unpraising a reply, replying to one
 * and reporting one. The reply or comment acted on is stored (setData) before the action starts.
 */
class XBBDetailReplyDetailPresenter : BasePresenter<IXBBDetailReplyDetailInteractor>() {

    private var xbbId: Long = 0
    private var parentId: Long = 0
    private var childId: Long = 0
    private var sort = "ups"
    private var loadedCount = 0
    private var pendingHighlight = true
    private var content = ""
    private var reportReason = ""
    private var selectedItem: XBBReplyDetailItem? = null

    private val service = sGetConfiguration<Retrofit>("retrofit").create(XBBDetailService::class.java)

    /** The orders of the replies; the value is what refresh sends. */
    val sortData: List<FloatSortViewData> by lazy {
        listOf(FloatSortViewData(0, "按热度", "ups"), FloatSortViewData(0, "按时间", "time"))
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /** The feed post, its comment shown on top, and the reply to scroll to on the first load. */
    fun init(xbbId: Long, parentId: Long, childId: Long) {
        this.xbbId = xbbId
        this.parentId = parentId
        this.childId = childId
    }

    fun refresh(view: IXBBDetailReplyDetailInteractor, sort: String = "ups") {
        this.sort = sort
        view.onRefreshStart()
        start(REFRESH)
    }

    fun loadMore(view: IXBBDetailReplyDetailInteractor) {
        view.onLoadMoreStart()
        start(LOAD_MORE)
    }

    fun setData(data: XBBReplyDetailItem) {
        selectedItem = data
    }

    fun addPraise(data: XBBReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(PRAISE)
    }

    fun removePraise(data: XBBReplyDetailItem) {
        setData(data)
        start(PRAISE_CALLBACK)
        start(REMOVE_PRAISE)
    }

    /** Replies to the stored item; private replies aren't offered for feed posts, so isPrivate goes unsent. */
    fun reply(view: IXBBDetailReplyDetailInteractor, content: String, isPrivate: Boolean) {
        this.content = content
        view.showProgress(sGetApplicationContext().getString(R.string.text_xbb_reply_sending))
        start(REPLY)
    }

    fun report(view: IXBBDetailReplyDetailInteractor, data: XBBReplyDetailItem, reason: String) {
        selectedItem = data
        reportReason = reason
        view.showProgress()
        start(REPORT)
    }

    /** True when signed in; otherwise the sign-in page opens under requestCode. */
    fun checkLogin(context: Context?, requestCode: Int) =
            if (LoginUtil.getInstance().checkLogin()) {
                true
            } else {
                context.login(requestCode)
                false
            }

    private fun errorText(e: Throwable) =
            (e as? ResultResponseException)?.message ?: sGetApplicationContext().getString(R.string.text_net_error)

    private fun undoPraise(view: IXBBDetailReplyDetailInteractor, e: Throwable) {
        selectedItem?.let { item ->
            item.isPraised = !item.isPraised
            if (item.isPraised) item.praiseCount++ else item.praiseCount--
            view.onPraiseSuccess(item)
        }
        selectedItem = null
        view.showMessage(errorText(e), false)
    }

    private fun setupProducers() {
        produce(REFRESH, { service.getReplyDetailList(xbbId, parentId, sort, 0, PAGE_SIZE).subscribeOnIO().observeOnMainThread().convert() },
                { view, data ->
                    loadedCount = 0
                    val items = arrayListOf<XBBReplyDetailItem>()
                    data.parent.type = XBB_REPLY_DETAIL_PARENT
                    items += data.parent
                    data.children.forEach { it.type = XBB_REPLY_DETAIL_CHILD }
                    items += data.children
                    // The reply opened from elsewhere is marked and scrolled to on the first load only.
                    val index = if (pendingHighlight) {
                        pendingHighlight = false
                        items.indices.firstOrNull { items[it].id == childId && it > 0 }?.also { items[it].isHighlight = true } ?: -1
                    } else -1
                    view.onRefreshSuccess(items, data.hasMore)
                    if (index != -1) view.toPosition(index)
                },
                { view, e -> view.onRefreshError(errorText(e)) })

        produce(LOAD_MORE, { service.getReplyDetailList(xbbId, parentId, sort, loadedCount + PAGE_SIZE, PAGE_SIZE).subscribeOnIO().observeOnMainThread().convert() },
                { view, data ->
                    loadedCount += PAGE_SIZE
                    data.children.forEach { it.type = XBB_REPLY_DETAIL_CHILD }
                    view.onLoadMoreSuccess(data.children, data.hasMore)
                },
                { view, e -> view.onLoadMoreError(errorText(e)) })

        // The praise shows at once; the request follows it.
        produce(PRAISE_CALLBACK, {
            Observable.create<XBBReplyDetailItem> {
                selectedItem!!.let { item ->
                    item.isPraised = !item.isPraised
                    if (item.isPraised) item.praiseCount++ else item.praiseCount--
                    it.onNext(item)
                    it.onComplete()
                }
            }
        }, { view, item -> view.onPraiseSuccess(item) }, { _, _ -> })

        produce(PRAISE, { service.commentAddPraise(xbbId, selectedItem!!.id).async().convert() },
                { _, _ -> selectedItem = null }, { view, e -> undoPraise(view, e) })

        produce(REMOVE_PRAISE, { service.commentRemovePraise(xbbId, selectedItem!!.id).async().convert() },
                { _, _ -> selectedItem = null }, { view, e -> undoPraise(view, e) })

        // A reply to the comment or to one of its replies: action 2 with the replied user and words.
        produce(REPLY, {
            val target = selectedItem!!
            val login = LoginUtil.getInstance()
            service.addComment(2, xbbId, login.uidLong, login.uname, content, "", 3,
                    target.userId, target.userName, parentId, target.content).async().convert()
        }, { view, result ->
            view.hideProgress()
            if (result.code != 0 && result.code != 1) {
                view.showMessage(result.result, false)
                return@produce
            }
            val login = LoginUtil.getInstance()
            val item = XBBReplyDetailItem(result.id, content, "", 0, login.uidLong, login.uname, login.icon, "1秒前",
                    false, 0, login.isVip)
            if (selectedItem!!.id != parentId) {
                item.parentUserId = selectedItem!!.userId
                item.parentUserName = selectedItem!!.userName
            }
            item.isLocal = true
            view.onReplySuccess(item)
            if (result.isMissionCompleted) view.onMissionComplete(result.award, result.description)
        }, { view, e ->
            view.hideProgress()
            view.showMessage(errorText(e), false)
        })

        produce(REPORT, { service.commentReport(xbbId, selectedItem!!.id, reportReason).async().convert() },
                { view, result ->
                    view.hideProgress()
                    view.showMessage(result.errorMsg)
                },
                { view, e ->
                    view.hideProgress()
                    view.showMessage(errorText(e), false)
                })
    }

    /** PRAISE and REPLY are also the sign-in request codes the page passes to checkLogin. */
    val REFRESH = 1
    val LOAD_MORE = 2
    val PRAISE = 3
    val PRAISE_CALLBACK = 4
    val REMOVE_PRAISE = 5
    val REPLY = 7
    val REPORT = 8
    private val PAGE_SIZE = 20
}

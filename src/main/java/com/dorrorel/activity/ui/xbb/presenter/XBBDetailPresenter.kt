/*
 * Drives the detail screen for one XBB item: it holds the loaded XBBDetail, exposes read-only
 * views of it with empty defaults, and sends network requests for the item, its comments, follows,
 * praises, reports, favorites, quotes and live notifications. Each request is registered once in
 * onCreate under an integer id with produce, and later triggered with start. The Factory lambdas
 * read presenter fields at the moment they run, so every public trigger method stores its
 * arguments in fields first and only then calls start. Results arrive on the main thread in
 * BiConsumer handlers, which update local state and call back the delivered XBBDetailInteractor. A
 * separate interactor set through setInteractor only receives ticks from a progress timer that
 * runs while the detail loads, and init must run before load or refresh because xbbId, mAuthorId
 * and fromType feed the detail and comment calls.
 */
package com.dorrorel.activity.ui.xbb.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.Event.FollowEvent
import com.dorrorel.activity.ui.xbb.data.XBBChildReplyItem
import com.dorrorel.activity.ui.xbb.data.XBBDetailReplyItemList
import com.dorrorel.activity.ui.xbb.data.XBBReplyItem
import com.dorrorel.activity.ui.xbb.data.XBBReplyResult
import com.dorrorel.activity.ui.xbb.inter.XBBDetailFollowInteractor
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor
import com.dorrorel.activity.ui.xbb.service.XBBDetailService
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.NoteImageEntity
import com.dorrorel.data.entity.Response
import com.dorrorel.data.entity.ShareInfo
import com.dorrorel.data.entity.XBBDetail
import com.dorrorel.data.entity.XBBUids
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import nucleus5.presenter.Factory
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

/**
 * XBBDetailInteractor is the view type passed as the first argument to every success and error
 * handler registered below.
 */
class XBBDetailPresenter : BasePresenter<XBBDetailInteractor>() {

    // region view

    private var interactor: XBBDetailInteractor? = null

    /**
     * Handle of the running progress timer; startProgressTimer disposes the previous one before
     * storing a new one here.
     */
    private var progressDisposable: Disposable? = null

    /**
     * Must be called before load, refresh or any other request: every factory reads xbbId, and the
     * detail loads also send mAuthorId and fromType.
     */
    fun init(id: Long, authorId: Long, fromType: Int) {
        this.xbbId = id
        this.mAuthorId = authorId
        this.fromType = fromType
    }

    /**
     * The interactor set here only receives progress ticks. onDestroy clears it, so ticks that
     * arrive after that reach nothing.
     */
    fun setInteractor(interactor: XBBDetailInteractor) {
        this.interactor = interactor
    }

    /**
     * Starts the timer and both detail requests, which differ only in the last flag passed to
     * loadXBBDetail. Only the refresh handler cancels the timer, reports errors and fetches the
     * first comment page, so the view may get onSuccess twice.
     */
    fun load() {
        startProgressTimer()
        start(loadDetailRequest)
        start(refreshDetailRequest)
    }

    /**
     * Reloads only the refresh request; when it succeeds, its handler also starts the first
     * comment page again.
     */
    fun refresh() {
        startProgressTimer()
        start(refreshDetailRequest)
    }

    // endregion

    // region model

    private var xbbId: Long = 0

    private var mAuthorId: Long = 0

    private var fromType: Int = 0

    /**
     * Null until a detail request succeeds; every getter below then falls back to an empty string,
     * zero or false.
     */
    private var detail: XBBDetail? = null

    // offset of the loaded comments
    private var commentOffset =0

    /**
     * A non-null parentItem makes the next successful reply a child of this item instead of a
     * top-level comment. It stays set until it is changed here.
     */
    fun setParentItem(parentItem: XBBReplyItem?) {
        this.parentItem = parentItem
    }

    /**
     * Lets the view override the paging position; loadMoreCommentRequest asks for commentOffset +
     * pageSize.
     */
    fun setCommentOffset(commentOffset: Int){
        this.commentOffset = commentOffset
    }

    /**
     * True only for the detail type codes 2, 11 and 16; false when no detail is loaded.
     */
    val isScrollWithPlayingEnable: Boolean
        get() {
            val type = detail?.info?.type
            return type == 2 || type == 11 || type == 16
        }

    fun getId(): Long {
        return xbbId
    }

    val authorAvatar: String
        get() = detail?.info?.userIcon ?: ""

    val authorId: Long
        get() = detail?.info?.userId ?: 0

    val authorName: String
        get() = detail?.info?.userName ?: ""

    val commentCount: Int
        get() = detail?.info?.commentCount ?: 0

    /**
     * Compares the logged-in uid with authorId, which reads 0 until the detail is loaded.
     */
    val isAuthor: Boolean
        get() = LoginUtil.getInstance(sGetApplicationContext()).uidLong == authorId

    val isCollected: Boolean
        get() = detail?.info?.isFavorite ?: false

    val isReported: Boolean
        get() = detail?.info?.isReported ?: false

    val title: String
        get() = detail?.info?.title ?: ""

    val sourceTitle: String
        get() = detail?.info?.sourceInfo?.sourceTitle ?: ""

    val sourceContent: String
        get() = detail?.info?.sourceInfo?.content ?: ""

    /**
     * Each text paragraph overwrites content, so the result is the text of the last text
     * paragraph, or an empty string when there is none or no detail.
     */
    val content: String?
        get() {
            var content = ""
            val paragraphs = detail?.info?.paragraphs
            paragraphs?.forEach {
                if (it.isText) {
                    content = it.text
                }
            }
            return content
        }

    /**
     * Collects every image paragraph in order as picture plus caption text; the result is an empty
     * list, never null, when nothing matches.
     */
    val noteImages: List<NoteImageEntity>?
        get() {
            val entityList = mutableListOf<NoteImageEntity>()
            val paragraphs = detail?.info?.paragraphs
            paragraphs?.forEach {
                if (it.isImage) {
                    entityList.add(NoteImageEntity(it.picture, it.text))
                }
            }
            return entityList
        }

    /**
     * Marks the loaded detail as reported and does nothing while detail is null; the item report
     * success handler calls it.
     */
    fun setReported() {
        detail?.info?.isReported = true
    }

    /**
     * Reads and writes the flag on the loaded detail. addOrRemoveFavorite uses it to pick the
     * request, and both favorite success handlers flip it.
     */
    var isFavorite: Boolean
        get() = detail?.info?.isFavorite ?: false
        set(isFavorite) {
            detail?.info?.isFavorite = isFavorite
        }

    val praiseCount: Int
        get() = detail?.info?.praiseCount ?: 0

    val isPraised: Boolean
        get() = detail?.info?.isPraised ?: false

    val webLink: String?
        get() = detail?.info?.shareInfo?.webLink ?: ""

    val shareInfo: ShareInfo?
        get() = detail?.info?.shareInfo

    val playCount: String?
        get() = detail?.info?.videoPlayCount ?: ""

    val type: Int
        get() = detail?.info?.type ?: 0

    val quote: Int
        get() = detail?.info?.quote ?: 0

    /**
     * True only when quote equals 1; a missing detail gives false.
     */
    fun getIsQuote(): Boolean {
        return detail?.info?.quote == 1
    }

    val quoteXid: Long
        get() = detail?.info?.quoteXid ?: 0

    val quoteUid: Long
        get() = detail?.info?.quoteUid ?: 0

    val quoteNum: Int
        get() = detail?.info?.quoteNum ?: 0

    val quoteDesc: String
        get() = detail?.info?.quoteDesc ?: ""

    val quoteUsername: String
        get() = detail?.info?.quoteUsername ?: ""

    val canQuote: Int
        get() = detail?.info?.canQuote ?: 0

    val xid: Long
        get() = detail?.info?.id ?: 0

    /**
     * Two fixed sort options whose keys, ups and time, are the values that reach commentSort
     * through setSort.
     */
    private val sortData: List<FloatSortViewData> by lazy {
        listOf(FloatSortViewData(0L, "按热度", "ups"), FloatSortViewData(0L, "按时间", "time"))
    }

    fun getCommentSortData(): List<FloatSortViewData> {
        return sortData
    }

    private var parentItem: XBBReplyItem? = null

    /**
     * Only stores the key; the next comment page request sends it, so call this before
     * getStepCommentList or loadMoreCommentList.
     */
    fun setSort(sort: String) {
        commentSort = sort
    }

    /**
     * Parameters for a top-level comment: action 1 plus the common fields. Pass the map to reply.
     */
    fun createDelayParams(): Map<String, Any> {
        val params= HashMap<String, Any>()
        params["action"]=1
        addCommonParams(params)
        return  params
    }
    /**
     * Parameters for a reply to an existing comment. Action 2 makes reply read the four parent
     * keys; the parent user id goes under parentId and the comment id under commentId.
     */
    fun createDelayParams(parentCommentId:Long,parentUserId: Long,parentUserName:String,parentContent:String): HashMap<String, Any> {
        val params= HashMap<String, Any>()
        params["parentId"]=parentUserId      // api指的是parentId
        params["parentName"]=parentUserName       //回复对象的username
        params["commentId"]=parentCommentId
        params["originalContent"]=parentContent
        params["action"]=2
        addCommonParams(params)
        return  params
    }

    /**
     * Fills the fields that every comment map needs from the current login and the loaded detail.
     * webLink is empty before the detail loads, and deviceType is 3, the same value as
     * commentDeviceType.
     */
    private fun addCommonParams(params:HashMap<String, Any>) {
        LoginUtil.getInstance(sGetApplicationContext()).also {
            params["xbbid"]=xbbId
            params["uid"]=it.uidLong
            params["uname"]=it.uname
            params["webLink"]=detail?.info?.shareInfo?.webLink ?: ""
            params["deviceType"]=3
        }
    }

    /**
     * Pending quote data, stored by sendQuote or getUids and read by quoteRequest and uidsRequest
     * when they run.
     */
    private var quoteItemInfo: XbbItemInfo? = null

    private var mQuoteUid = ""

    private var quoteText = ""

    private var quoteContent = ""

    private var quoteAddComment = 1

    // endregion

    // region request

    fun addOrRemoveFollow(userId: Long, follow: Boolean, listener: XBBDetailFollowInteractor.ResultListener) {
        // Stored before start because followRequest reads the user id and the flag when it runs,
        // and reads them again in its handlers.
        followUserId = userId
        followAdd = follow
        followListener = listener
        start(followRequest)
    }

    private var followUserId: Long = 0

    private var followAdd = true

    /**
     * Optional extra callback that both follow handlers call only when it is set. It keeps the
     * last listener passed in.
     */
    private var followListener: XBBDetailFollowInteractor.ResultListener? = null

    /**
     * Increments praiseCount and sets isPraised on the loaded detail before the request starts;
     * the praise success and failure handlers leave both values as they are.
     */
    fun addPraise() {
        detail?.info?.also {
            it.praiseCount += 1
            it.isPraised = true
        }

        start(praiseRequest)
    }

    /**
     * commentPraiseId is shared by the add and cancel comment praise requests, so each call
     * overwrites the id that the other request would read.
     */
    fun addPraise(commentId:Long){
        commentPraiseId=commentId
        start(commentPraiseRequest)
    }
    fun cancelPraise(commentId: Long){
        commentPraiseId=commentId
        start(commentCancelPraiseRequest)
    }
    private var commentPraiseId:Long=0

    /**
     * Reports the whole item; comments go through the report(obj, reason) overload instead.
     */
    fun report(reason: String) {
        reportReason = reason
        start(reportRequest)
    }

    private var reportReason: String = ""

    /**
     * Comment id sent by commentReportRequest; only report(obj, reason) sets it.
     */
    private var reportCommentId=0L

    // 收藏 / 取消收藏
    fun addOrRemoveFavorite() {
        // Chooses the request from the current flag: a favorited item starts unfavoriteRequest,
        // otherwise favoriteRequest. The flag changes only after the server answers.
        start(if (isFavorite) unfavoriteRequest else favoriteRequest)
    }

    fun delete() {
        start(deleteRequest)
    }
    // 发送引用/转发 带文字
    fun sendQuote(info: XbbItemInfo?, uid: String, text: String, quote: String, addComment: Int) {
        // Stores every argument for quoteRequest before starting it; the uidsRequest success
        // handler also comes through here after the uid lookup.
        this.quoteItemInfo = info
        this.mQuoteUid = uid
        this.quoteText = text
        this.quoteContent = quote
        this.quoteAddComment = addComment
        start(quoteRequest)
    }

    // 发送引用/转发 带文字 获取引用的UID
    fun getUids(info: XbbItemInfo, xid: String, text: String, addComment: Int) {
        // Empty text skips the uid lookup and sends the quote at once with an empty quote value.
        // Otherwise the fields are stored and uidsRequest runs first; its handler calls sendQuote
        // with the returned quote, using quoteItemInfo's xid or xbbId as the uid instead of the
        // xid passed here.
        if (isEmpty(text)) {
            // 不带文字的直接发送
            sendQuote(info, xid, text, "", addComment)
        } else {
            // 先获取引用文字的UID  存储发布信息
            this.quoteItemInfo = info
            this.mQuoteUid = xid
            this.quoteText = text
            this.quoteContent = ""
            this.quoteAddComment = addComment
            start(uidsRequest)
        }
    }

    /**
     * Stores the position and the live data. On success only the position goes back through
     * onNoticeSuccess; errors produce no callback.
     */
    fun onLiveNotify(position: Int,
                     liveId: String,
                     liveTitle: String,
                     liveTime: Int) {
        this.livePosition = position
        this.liveId = liveId
        this.liveTitle = liveTitle
        this.liveTime = liveTime
        start(liveNotifyRequest)
    }

    private var livePosition = 0

    private var liveId = ""

    private var liveTitle = ""

    private var liveTime = 0

    /**
     *  请求评论列表
     */
     fun getStepCommentList(interactor: XBBDetailInteractor){
        // Tells the view that loading has started, then fetches the page at offset 0. The refresh
        // handler also calls this.
        interactor.onLoadCommentStart()
        start(loadCommentRequest)
     }

    /**
     * Fetches the page after commentOffset; loadMoreCommentRequest shows how the offset advances.
     */
    fun loadMoreCommentList(interactor: XBBDetailInteractor){
        interactor.onLoadMoreStart()
        start(loadMoreCommentRequest)
    }

    /**
     * Reads a map built by createDelayParams. Missing or mistyped keys fall back to action 1, the
     * current login uid and name, and an empty webLink. The parent fields are overwritten only for
     * action 2, so for action 1 they hold whatever an earlier child reply stored, and addComment
     * still receives them.
     */
    fun reply(content: String,map:Map<String, Any>):Unit{
        this.commentContent=content
        this.commentAction = map["action"] as? Int?:1
        this.commentUid = map["uid"] as?Long?:LoginUtil.getInstance().uidLong  //未传入时默认当前登录用户
        this.commentUname =map["uname"] as? String?:LoginUtil.getInstance().uname
        this.commentWebLink= map["webLink"] as?String?:""
        if(this.commentAction== childReplyAction){
            commentParentId=map["parentId"] as?Long?:0L
            commentParentName=map["parentName"] as?String?:""
            commentId=map["commentId"] as?Long?:0L
            commentParentContent=map["originalContent"] as?String?:""
        }
        start(replyRequest)
    }

    /**
     * Sets reportCommentId only for the two reply item types; any other object leaves the previous
     * id in place.
     */
    fun report(obj:Any?,reason:String){
        reportReason=reason
        if(obj is XBBReplyItem){
            reportCommentId=obj.id
        }
        if(obj is XBBChildReplyItem){
            reportCommentId=obj.id
        }
        start(commentReportRequest)
    }

    /**以下是 replyRequest 参数**/

    private var commentAction=1

    private var commentUid=0L      // uid 回复者id

    private var commentUname=""   //uname 回复者名字

    private var commentContent=""  // content 回复内容

    private var commentWebLink="" //webLink 文章的webLink

    private  var commentDeviceType=3 // deviceType

    private var commentSort="ups"         // 排序类型       类型

    /**
     * Action value that marks a child reply, both in reply and in the map from createDelayParams.
     */
    private val childReplyAction=2

    private var commentId=0L         // parentId

    private var commentParentId=0L   // 被回复者id

    private var commentParentName="" // 被回复者的用户名

    private var commentParentContent=""  //被回复的内容

    // endregion

    // region handler

    @SuppressLint("CheckResult")
    private fun startProgressTimer() {
        // Disposes any earlier timer so that only one timer ticks at a time.
        cancelProgressTimer()
        // intervalRange(5, 90, 0, 50 ms) emits 5, 6, … 94, the first at once and then every 50 ms,
        // so it ends by itself after about 4.5 s at 94. The detail handlers then send 100.
        progressDisposable = Observable.intervalRange(5, 90, 0, 50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { value: Long -> interactor?.onProgress(value.toInt()) }
    }

    /**
     * Does nothing when no timer was started or when it has already been disposed.
     */
    private fun cancelProgressTimer() {
        if (progressDisposable?.isDisposed == false) {
            progressDisposable?.dispose()
        }
    }

    /**
     * Returns null and leaves the parent unchanged when parentItem is null or has no child list;
     * the reply handler then calls no view callback.
     */
    private fun appendLocalChildReply(replyResult: XBBReplyResult, content: String): XBBReplyItem? {
        val parent = parentItem ?: return null
        val replyChild = XBBChildReplyItem()
        replyChild.id = replyResult.id
        replyChild.content = content
        replyChild.userId = LoginUtil.getInstance().uidLong
        replyChild.userName = LoginUtil.getInstance().uname
        replyChild.parentUserId = 0
        replyChild.parentUserName = ""
        replyChild.status = 0
        replyChild.setIsLocal(true)
        if (parent.childItems == null) return null
        // 自己新发表的回复展示在首位
        val newList = ArrayList<XBBChildReplyItem>(parent.childItems ?: emptyList())
        // Copies the list and inserts at index 0 so the new reply shows first. With three
        // children, childCount goes from 3 to 4.
        newList.add(0, replyChild)
        parent.childItems = newList
        parent.childCount = parent.childCount + 1
        return parent
    }
    // 创建本地评论
    private fun createLocalReply(replyResult: XBBReplyResult, content: String): XBBReplyItem {
        // Builds a top-level comment from the server id and the current login, marked local, with
        // no praises and an empty child list, so child replies can be appended to it later.
        val replyItem = XBBReplyItem()
        replyItem.id = replyResult.id
        replyItem.content = content
        replyItem.imageUrl = ""
        replyItem.userId = LoginUtil.getInstance().uidLong
        replyItem.userName = LoginUtil.getInstance().uname
        replyItem.userAvatar = LoginUtil.getInstance().icon
        replyItem.time = "1秒前"
        replyItem.isPraised = false
        replyItem.praiseCount = 0
        replyItem.isAuthorized = LoginUtil.getInstance().isVip
        replyItem.status = 2
        replyItem.childCount = 0
        replyItem.childItems = ArrayList()
        replyItem.setIsLocal(true)
        return replyItem
    }

    /**
     * Runs once from onCreate. Each produce binds a request id to a factory and its success and
     * error handlers, so start on an id works only after this.
     */
    private fun registerRequests() {
        produce(loadDetailRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.loadXBBDetail(xbbId, mAuthorId, fromType, true)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { it, detail ->
                this.detail = detail
                // Moves progress to 100; the timer itself is cancelled in the refresh handler, not
                // here.
                it.onProgress(100)
                // Deleted or offline takes priority over the error code. Otherwise isSuccess on
                // the error code decides between onSuccess and the generic network error text.
                if (detail.isDeleted || detail.isOffline) {
                    it.onOffline(detail.errorMsg)
                } else if (detail.isSuccess(detail.errorCode)) {
                    it.onSuccess(detail)
                } else {
                    it.onFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
            }, IgnoredErrorHandler())

        produce(refreshDetailRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.loadXBBDetail(xbbId, mAuthorId, fromType, false)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { it, detail ->
                cancelProgressTimer()
                this.detail = detail
                it.onProgress(100)
                if (detail.isDeleted || detail.isOffline) {
                    it.onOffline(detail.errorMsg)
                } else if (detail.isSuccess(detail.errorCode)) {
                    // Starting the comments before onSuccess means onLoadCommentStart reaches the
                    // view ahead of the detail.
                    getStepCommentList(it) //获取第一页评论
                    it.onSuccess(detail)
                } else {
                    it.onFailure(sGetApplicationContext().getString(R.string.text_net_error))
                }
            },
            BiConsumer { interactor, _ ->
                cancelProgressTimer()
                interactor.onFailure(sGetApplicationContext().getString(R.string.text_net_error))
            })

        // followAdd true sends 1 and false sends 2. The new state is posted on EventBus before the
        // view and listener callbacks, and a failed request reports state -1 to both.
        produce(followRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.addOrRemoveFollow(followUserId, if (followAdd) 1 else 2)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { interactor, response: FollowResponse? ->
                EventBus.getDefault().post(FollowEvent.FollowChangedEvent(
                    followUserId,
                    response!!.state
                ))
                interactor.onAddOrRemoveFollowResult(followAdd, response.state, response.errorMsg)
                if (followListener != null) {
                    followListener!!.onResult(response.isSuccess(response.errorCode), response.state)
                }
            },
            BiConsumer { interactor, _ ->
                if (followListener != null) {
                    followListener!!.onResult(false, -1)
                }
                interactor.onAddOrRemoveFollowResult(followAdd, -1, sGetApplicationContext().getString(R.string.text_net_error))
            })

        // No view callback either way, since addPraise has already updated the local count.
        produce(praiseRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.xbbAddPraise(xbbId)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            PraiseSuccessHandler(), PraiseFailureHandler())

        // The two comment praise requests are registered with only a factory, so no handler here
        // sees their results. Each one reads commentPraiseId when it starts.
        produce(commentPraiseRequest,Strategy.DELIVER_ONLY_ONCE,
                Factory { service.commentAddPraise(xbbId,commentPraiseId)
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
                },
                )
        produce(commentCancelPraiseRequest,Strategy.DELIVER_ONLY_ONCE,
                Factory { service.commentRemovePraise(xbbId,commentPraiseId)
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
                },
        )
        // Marks the detail reported before telling the view.
        produce(reportRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.xbbReport(xbbId, reportReason)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { interactor, response: Response? ->
                setReported()
                interactor.onReportSuccess(response!!.errorMsg)
            },
            ReportFailureHandler())

        // Both favorite handlers flip the local flag only on success, so the next
        // addOrRemoveFavorite picks the opposite request. Adding sends the plain id; removing
        // sends AppUtil.formatId(3, xbbId).
        produce(favoriteRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.addFavorite(xbbId.toString())
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { interactor, response: Response? ->
                isFavorite = !isFavorite
                interactor.onFavoriteSuccess(response!!.errorMsg)
            },
            FavoriteFailureHandler())

        produce(unfavoriteRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.removeFavorite(AppUtil.formatId(3, xbbId))
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { interactor, response: Response? ->
                isFavorite = !isFavorite
                interactor.onFavoriteSuccess(response!!.errorMsg)
            },
            RemoveFavoriteFailureHandler())



        produce(deleteRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.delete(xbbId)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            DeleteSuccessHandler(), DeleteFailureHandler())

        // Quotes the stored item, or this detail when none is stored. The type is 21 when the item
        // is itself a quote; with no item, quoteItemInfo?.type is null and also falls back to 21;
        // otherwise it is the item's type.
        produce(quoteRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                service.quoteXBB(
                            quoteItemInfo?.xid ?: xbbId,
                            mQuoteUid,
                            if (quoteItemInfo?.isQuote == true) 21 else quoteItemInfo?.type ?: 21,
                            quoteText,
                            quoteContent,
                            quoteAddComment
                        )
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
            },
            BiConsumer { interactor, response: CommEntity? ->
                if (response!!.isOperateSuccess) {
                    // isOperateSuccess chooses the success or the failure callback; both hand
                    // quoteItemInfo back to the view.
                    interactor.onSendQuoteSuccess(quoteItemInfo, response.errorMsg)
                } else {
                    interactor.onSendQuoteFail(quoteItemInfo, response.errorMsg)
                }
            },
            BiConsumer { interactor, _ ->
                interactor.onSendQuoteFail(quoteItemInfo, sGetApplicationContext().getString(R.string.text_net_error))
            })


        // First step of a quote with text: the server returns a quote value for quoteText, and the
        // handler forwards it into sendQuote, which starts quoteRequest.
        produce(uidsRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.getUids(quoteText)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { _, response: XBBUids? ->
                sendQuote(quoteItemInfo, (quoteItemInfo?.xid ?: xbbId).toString(), quoteText, response!!.quote, quoteAddComment)
            },
            BiConsumer { interactor, _ ->
                interactor.onSendQuoteFail(quoteItemInfo, sGetApplicationContext().getString(R.string.text_net_error))
            })


        produce(liveNotifyRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.liveNotify(liveId, liveTitle, liveTime)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert() },
            BiConsumer { interactor: XBBDetailInteractor, _: Response? ->
                interactor.onNoticeSuccess(livePosition)
            }, IgnoredLiveNotifyErrorHandler())
        // First page at offset 0 with pageSize 20 and the current sort; ReplyListMapper takes the
        // place of convert here. Success resets commentOffset to 0 and reports an empty list
        // through its own callback.
        produce(loadCommentRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.getStepCommentList(xbbId, 0,pageSize,commentSort)
                .map(ReplyListMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            },
            BiConsumer { interactor,list->
                commentOffset=0
                if(list.list.isEmpty()){
                    interactor.onGetCommentEmpty()
                }else{
                    interactor.onGetCommentSuccess(list.isHasMore,list.list)
                }
            },LoadCommentFailureHandler())
        // Requests commentOffset + pageSize, then advances commentOffset by pageSize. After page
        // one at 0, this asks for 20 and stores 20, and the next call asks for 40. On failure the
        // offset stays the same, so a retry asks for the same page.
        produce(loadMoreCommentRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.getStepCommentList(xbbId, commentOffset + pageSize,pageSize,commentSort)
                    .map(ReplyListMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            BiConsumer { interactor,list->
                 commentOffset+=pageSize
                 interactor.onLoadMoreCommentSuccess(list.isHasMore,list.list)
            },LoadMoreCommentFailureHandler()
        )
        // Sends all the stored comment fields. Codes 0 and 1 count as success; any other code
        // sends result.result to onReplyFailure.
        produce(replyRequest, Strategy.DELIVER_ONLY_ONCE,
            Factory { service.addComment(commentAction,xbbId,commentUid,commentUname,commentContent,commentWebLink,commentDeviceType,commentParentId,commentParentName,commentId,commentParentContent)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
            },
            BiConsumer { interactor,result->
                if(result.code!= 0 && result.code!= 1){
                    interactor.onReplyFailure(result.result)
                }else{
                    // Updates the local total so commentCount includes the new reply without a
                    // reload.
                    detail?.info?.apply { commentCount+=1 }         //主动更新总评论数
                    // The target depends on parentItem: null adds a new top-level local reply,
                    // otherwise the reply is prepended to that parent's children.
                    if(parentItem==null){
                        val item= createLocalReply(result,commentContent)
                        interactor.onReplySuccess(item,result.result)
                    }else{
                        val item= appendLocalChildReply(result,commentContent)
                        item?.apply {
                             interactor.onChildReplySuccess(this,result.result)
                        }
                    }
                    // Mission award data goes to the view after the reply callback, and only on
                    // success.
                    if(result.isMissionCompleted){
                        val award= result.award
                        val description=result.description
                        interactor.onMissionComplete(award,description)
                    }
                }
            },ReplyFailureHandler())

        // Uses the stored comment id and reason. Unlike reportRequest, success here does not mark
        // the detail as reported.
        produce(commentReportRequest,Strategy.DELIVER_ONLY_ONCE,
            Factory { service.commentReport(xbbId,reportCommentId,reportReason)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
            },
            CommentReportSuccessHandler(),
            CommentReportFailureHandler()
        )
    }

    /**
     * Used instead of convert for comment pages. It stamps the item id onto every reply and child
     * and links each child to its reply before ResultFunc's own processing runs.
     */
    private inner class ReplyListMapper : ResultFunc<XBBDetailReplyItemList>() {
        override fun process(t: XBBDetailReplyItemList): XBBDetailReplyItemList {
            return bindXbbIds(t)
        }

        private fun bindXbbIds(list: XBBDetailReplyItemList) : XBBDetailReplyItemList{
            val replyList = list.list
            replyList.forEach {
                item ->
                item.xbbId = xbbId
                item.childItems?.forEach {
                    it.setXBBId(xbbId)
                    // Each child points back at the reply it is nested under, whatever parent id
                    // the server sent.
                    it.parentId = item.id
                }
            }
            return super.process(list)
        }
    }

    /**
     * Errors of the first detail load are dropped, since the refresh request runs alongside it and
     * reports failures.
     */
    private class IgnoredErrorHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            //no toast
        }
    }
    private class ReplyFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onReplyFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class IgnoredLiveNotifyErrorHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            //no toast
        }
    }

    private class LoadCommentFailureHandler:BiConsumer<XBBDetailInteractor,Throwable>{
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onLoadCommentFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }

    }
    private class LoadMoreCommentFailureHandler:BiConsumer<XBBDetailInteractor,Throwable>{
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onLoadMoreCommentFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class CommentReportSuccessHandler:BiConsumer<XBBDetailInteractor,Response>{
        override fun accept(interactor: XBBDetailInteractor, res: Response) {
            interactor.onReportSuccess(res.errorMsg)
        }

    }

    private class CommentReportFailureHandler :BiConsumer<XBBDetailInteractor,Throwable>{
        override fun accept(interactor: XBBDetailInteractor, error: Throwable) {
            interactor.onReportFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    /**
     * Praise results produce no view callback on success or on failure.
     */
    private class PraiseSuccessHandler : BiConsumer<XBBDetailInteractor, Response> {
        override fun accept(interactor: XBBDetailInteractor, response: Response) = Unit //no toast
    }

    private class PraiseFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            //no toast
        }
    }

    private class ReportFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onReportFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class FavoriteFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onFavoriteFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class RemoveFavoriteFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onFavoriteFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private class DeleteSuccessHandler : BiConsumer<XBBDetailInteractor, Response> {
        override fun accept(interactor: XBBDetailInteractor, response: Response) {
            interactor.onDeleteSuccess(response.errorMsg)
        }
    }

    private class DeleteFailureHandler : BiConsumer<XBBDetailInteractor, Throwable> {
        override fun accept(interactor: XBBDetailInteractor, throwable: Throwable) {
            interactor.onDeleteFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    /**
     * Registration must happen here, before the view calls any start.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerRequests()
    }

    /**
     * This stops the progress timer, and after this the interactor is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelProgressTimer()
        interactor = null
    }

    /**
     * Built from the Retrofit instance stored in the configuration under retrofit, when the
     * presenter is constructed.
     */
    private val service: XBBDetailService = (sGetConfiguration("retrofit") as Retrofit).create(XBBDetailService::class.java)

    /**
     * Request ids for produce and start; each request needs its own distinct value.
     */
    private val loadDetailRequest = 1
    private val refreshDetailRequest = 2
    private val followRequest = 3
    private val praiseRequest = 4
    private val commentPraiseRequest =5
    private val commentCancelPraiseRequest=6
    private val reportRequest = 7
    private val favoriteRequest = 8
    private val unfavoriteRequest = 9
    private val deleteRequest = 10
    private val quoteRequest = 11
    private val uidsRequest = 12
    private val liveNotifyRequest = 13
    private val loadCommentRequest = 14
    private val loadMoreCommentRequest = 15
    private val replyRequest = 16
    private val commentReportRequest = 17
    /**
     * Page size for both comment requests, and the step by which commentOffset advances.
     */
    private val pageSize = 20       // 列表页每页评论 默认20条

    // endregion
}

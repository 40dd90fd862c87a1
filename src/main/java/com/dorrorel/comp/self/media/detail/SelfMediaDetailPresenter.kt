/*
 * Drives a detail screen for one self-media article: posting replies, favoriting, praising,
 * following the author, reporting replies and paging the reply list used as barrage text. Each
 * action id passed to start is one that registerProducers binds with produce to a request builder,
 * a success consumer and an error consumer. The public methods store their inputs in private
 * fields first, and the request builders and consumers read those fields. This means the state
 * must be set before start is called, and it persists until clear, setResult or another call
 * replaces it. Article state such as favorite, praise and follow comes from the SelfMediaJsResult
 * passed to setResult, and the success consumers update it.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.detail.data.SelfMediaFollowResult
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaJsResult
import com.dorrorel.comp.self.media.detail.data.SelfMediaPraiseResult
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItemList
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyResult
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
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

/**
 * Presenter whose interactor is ISelfMediaDetailInteractor; every request result is delivered to
 * that interactor through the consumers registered in onCreate.
 */
class SelfMediaDetailPresenter : BasePresenter<ISelfMediaDetailInteractor>() {

    /**
     * Read-only views of the private action ids (210, 220, 230, 250); the getters read the backing
     * fields at call time, so declaring them above those fields is harmless.
     */
    val REPLY: Int
        get() = replyAction
    val ADD_FAVORITE: Int
        get() = addFavoriteAction
    val REMOVE_FAVORITE: Int
        get() = removeFavoriteAction
    val REPORT: Int
        get() = reportAction

    /**
     * Retrofit service built from the configured "retrofit" instance; every request in this class
     * goes through it.
     */
    private val dataSource: SelfMediaDetailDataSource =
            (sGetConfiguration("retrofit") as Retrofit).create(SelfMediaDetailDataSource::class.java)

    /**
     * Action ids and their request inputs are kept side by side; each input field is read lazily
     * by the producer of its action.
     */
    private val replyAction = 210
    private var selfMediaId = 0L
    private var link = ""
    private var content = ""
    /**
     * Privacy flag sent with a reply: 1 for a private reply, 0 otherwise, set by reply and reset
     * to 1 by clear.
     */
    private var privacy = 1

    /**
     * Reply target: when non-null, the next reply is posted as a child reply under this item
     * instead of as a top-level reply.
     */
    var parentItem: SelfMediaReplyItem? = null
    /**
     * Narrower reply target inside parentItem; it is only consulted when parentItem is also
     * non-null.
     */
    var childParentItem: SelfMediaChildReplyItem? = null

    private var jsResult: SelfMediaJsResult? = null
    private val addFavoriteAction = 220
    private val removeFavoriteAction = 230
    private val reportAction = 250
    private var reportId = 0L
    private var reportReason = ""

    private val praiseAction = 20003
    private val cancelPraiseAction = 20004

    private var followUserId = 0L
    private val toggleFollowAction = 20007
    /**
     * Follow type sent with the next follow request: 1 requests a follow, 2 cancels it, as derived
     * from followState in setResult and setFollowAction.
     */
    private var followType = 1

    /**
     * Page size added to offset after each successful reply-list load, so loads request 0, 200,
     * 400 and so on until initOffset resets it.
     */
    private val replyRefreshAction = -1
    var offset: Int = 0
        private set
    private var pageLimit = 200


    /**
     * Producers are registered here, so start must not be called before onCreate has run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    /**
     * A null link keeps the previous value; a later setResult replaces link with the result's
     * webLink anyway.
     */
    fun init(id: Long, link: String? = "") {
        selfMediaId = id
        link?.let {
            this.link = it
        }
    }

    fun initOffset() {
        offset = 0
    }

    /**
     * Also replaces link, so a link passed to init is lost here. With no result or no author,
     * followUserId and followType keep their old values.
     */
    fun setResult(result: SelfMediaJsResult?) {
        this.jsResult = result
        this.link = result?.webLink ?: ""
        jsResult?.let {
            it.selfMediaAuthor?.let {
                followUserId = it.userId

                // not followed yet (states 0 and 2): the next action requests a follow, otherwise it cancels
                followType = if (it.followState == 0 || it.followState == 2) {
                    1
                } else {
                    2
                }
            }
        }
    }

    /**
     * Returns 0L when no result or no author is set.
     */
    val authorId: Long
        get() {
            jsResult?.let {
                it.selfMediaAuthor?.let {
                    return it.userId
                }
            }

            return 0L
        }

    val followAction: Int
        get() = followType

    /**
     * Returns an empty string when no result or no author is set.
     */
    val authorName: String
        get() {
            jsResult?.let {
                it.selfMediaAuthor?.let {
                    return it.userName
                }
            }
            return ""

        }

    /**
     * Applies the server's new follow state and recomputes followType so the next toggle goes the
     * other way; for example, state 1 gives type 2, meaning cancel. It has no effect before
     * setResult.
     */
    fun setFollowAction(followStatus: Int) {
        jsResult?.let {
            it.selfMediaAuthor?.let {
                it.followState = followStatus
                followType = if (it.followState == 0 || it.followState == 2) {
                    1
                } else {
                    2
                }
            }
        }
    }

    val selfMediaJsResult: SelfMediaJsResult?
        get() = jsResult

    /**
     * No-op while jsResult is null, so isFavorite then stays false.
     */
    fun setFavorite(isFavorite: Boolean) {
        jsResult?.let {
            it.isFavorite = isFavorite
        }
    }

    fun setPraised(isPraise: Boolean) {
        jsResult?.let {
            it.isPraised = isPraise
        }
    }


    /**
     * False until a result is set, so addOrRemoveFavorite starts with an add request.
     */
    val isFavorite: Boolean
        get() = if (jsResult != null) jsResult!!.isFavorite else false

    val isPraised: Boolean
        get() = if (jsResult != null) jsResult!!.isPraised else false

    /**
     * Resets reply input and targets. The reply success consumer calls this last, after it has
     * read parentItem and privacy for tracking.
     */
    fun clear() {
        content = ""
        privacy = 1
        parentItem = null
        childParentItem = null
    }

    /**
     * Returns true only if a user is logged in; otherwise it launches login with requestCode and
     * returns false so the caller can stop.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        if (!LoginUtil.getInstance().checkLogin()) {
            login(context, requestCode)
        } else {
            return true
        }
        return false
    }

    fun addOrRemoveFavorite() {
        if (isFavorite) {
            start(removeFavoriteAction)
        } else {
            start(addFavoriteAction)
        }
    }

    fun addOrRemovePraised() {
        if (isPraised) {
            start(cancelPraiseAction)
        } else {
            start(praiseAction)
        }
    }

    /**
     * Stores the target user before starting, because the follow producer reads followUserId when
     * it builds the request.
     */
    fun addOrRemoveFollow(userId: Long) {
        followUserId = userId
        start(toggleFollowAction)
    }

    /**
     * Loads the page at the current offset; call initOffset first to restart from the beginning.
     */
    fun startReplyRefresh() {
        start(replyRefreshAction)
    }

    /**
     * A private reply stores privacy 1. The content must be set before start(replyAction), because
     * the producer reads it when it builds the request.
     */
    fun reply(view: ISelfMediaDetailInteractor, content: String, isPrivate: Boolean) {
        this.content = content
        this.privacy = if (isPrivate) 1 else 0
        view.showProgress(sGetApplicationContext().getString(R.string.self_media_text_sending))
        start(replyAction)

        val tracking = HashMap<String, Any?>()
        tracking["comment_type"] = "news"
        tracking["commentId"] = selfMediaId.toString()
        tracking["source_url"] = "articaldetail"
        Tracker.trackEvent("comment", tracking)
    }

    /**
     * Both report overloads only differ in the item type; each stores the id and reason read by
     * the reportAction producer.
     */
    fun report(view: ISelfMediaDetailInteractor, item: SelfMediaReplyItem, reason: String) {
        reportId = item.id
        reportReason = reason
        view.showProgress(null)
        start(reportAction)
    }

    fun report(view: ISelfMediaDetailInteractor, childItem: SelfMediaChildReplyItem, reason: String) {
        reportId = childItem.id
        reportReason = reason
        view.showProgress(null)
        start(reportAction)
    }

    private fun registerProducers() {

        // Chooses the endpoint from the targets. No parentItem gives a top-level postReply.
        // parentItem with childParentItem gives a child reply addressed to childParentItem's user,
        // id and content. parentItem alone gives a child reply addressed to parentItem itself.
        produce(replyAction, {
            val observable = when {
                parentItem != null -> when {
                    childParentItem != null -> dataSource.postChildReply(
                            selfMediaId,
                            content,
                            link,
                            privacy,
                            childParentItem!!.userId,
                            childParentItem!!.userName,
                            childParentItem!!.id,
                            childParentItem!!.content)
                    else -> dataSource.postChildReply(
                            selfMediaId,
                            content,
                            link,
                            privacy,
                            parentItem!!.userId,
                            parentItem!!.userName,
                            parentItem!!.id,
                            parentItem!!.content)
                }
                else -> dataSource.postReply(selfMediaId, content, link, privacy)
            }


            observable.compose { subscribeOnIO(it) }
                    .compose { observeOnMainThread(it) }
                    .compose<SelfMediaReplyResult> { convert<SelfMediaReplyResult>(it) }
        }, BiConsumer { interactor, result ->

            interactor.hideProgress()
            // On success with a parent, a local child item is built from the returned id and the
            // logged-in user's data, stamped with a fixed time label, and marked local.
            if (parentItem != null) {
                val item = SelfMediaChildReplyItem(result.id, content, LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname, 0L, "")
                item.isLocal = true
                item.articleId = selfMediaId
                item.parentId = parentItem!!.id
                item.isSupport = 0
                item.praiseCount = 0
                item.time = "1秒前"
                // The reply-to user is only filled when the reply targeted a nested child.
                if (childParentItem != null) {
                    item.parentUserId = childParentItem!!.userId
                    item.parentUserName = childParentItem!!.userName
                }
                // A copy of the existing children is made, with the new item at index 0, so it
                // shows first, and childCount is raised by one before the parent is handed back to
                // the interactor.
                val childItems = ArrayList<SelfMediaChildReplyItem>()
                if (parentItem != null && parentItem!!.childItems != null) {
                    childItems.addAll(parentItem!!.childItems!!)
                }
                childItems.add(0, item)
                parentItem!!.childItems = childItems
                parentItem!!.childCount += 1

                interactor.onChildReplySuccess(parentItem!!)

            } else {
                // For a top-level reply, a new local item is built from the returned id and the
                // logged-in user's profile, with an empty child list.
                interactor.onReplySuccess(SelfMediaReplyItem(result.id, content, "", LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname, LoginUtil.getInstance().icon, "1秒前", false, 0, LoginUtil.getInstance().isVip, 2, 0, ArrayList<SelfMediaChildReplyItem>()).apply {

                    mediaType = LoginUtil.getInstance().selfMediaLevel

                    isLocal = true
                })
            }
            interactor.showMessage(result.result)

            // Mission rewards are reported alongside the reply result when the server flags
            // completion.
            if (result.isMissionCompleted) {
                interactor.onMissionComplete(result.award, result.description)
            }

            val tracking = HashMap<String, Any?>()
            tracking["comment_type"] = "news"
            tracking["commentId"] = selfMediaId.toString()
            tracking["comment_state"] = "1"
            tracking["isXbb"] = if (privacy == 1) "0" else "1"
            // With no parent, the nullable id formats as the text "null". comment_way is 1 for a
            // top-level reply and 2 for a child reply.
            tracking["commentId2"] = (parentItem?.id).toString()
            tracking["comment_way"] = if (parentItem == null) 1 else 2
            tracking["source_url"] = "commentlist"
            Tracker.trackEvent("comment", tracking)
            clear()
        }, BiConsumer { interactor: ISelfMediaDetailInteractor, e: Throwable ->
            interactor.hideProgress()
            // The server message is used when the error is a ResultResponseException with a
            // message; otherwise the generic network-error text is used. The error path does not
            // call clear, so content and targets stay set.
            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException
            if (ex != null) {
                msg = ex.message
            }

            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            interactor.onReplyError(msg!!)

            if (sIsDevelop()) {
                Log.w(sTag(), "发评论失败，message = " + e)
            }

            // Failure tracking mirrors the success event but with comment_state "0".
            val tracking = HashMap<String, Any?>()
            tracking["comment_type"] = "news"
            tracking["commentId"] = selfMediaId.toString()
            tracking["comment_state"] = "0"
            tracking["isXbb"] = if (privacy == 1) "0" else "1"
            tracking["commentId2"] = (parentItem?.id).toString()
            tracking["comment_way"] = if (parentItem == null) 1 else 2
            tracking["source_url"] = "commentlist"
            Tracker.trackEvent("comment", tracking)

        })


        // The local favorite flag and the bottom bar change only when the server reports success;
        // its message is shown in both cases.
        produce(addFavoriteAction,
                { dataSource.postAddFavorite(selfMediaId.toString()).compose { subscribeOnIO(it) }.compose { observeOnMainThread(it) }.compose<RequestResult> { convert<RequestResult>(it) } },
                BiConsumer { view, result ->
                    if (result.isSuccess) {
                        setFavorite(true)
                        view.onBottomFavoriteClicked(true)
                    }
                    view.showMessage(result.message)
                },
                AddFavoriteErrorConsumer)

        produce(removeFavoriteAction,
                { dataSource.postRemoveFavorite(selfMediaId.toString()).compose { subscribeOnIO(it) }.compose { observeOnMainThread(it) }.compose<RequestResult> { convert<RequestResult>(it) } },
                BiConsumer { view, result ->
                    if (result.isSuccess) {
                        setFavorite(false)
                        view.onBottomFavoriteClicked(false)
                    }
                    view.showMessage(result.message)
                },
                RemoveFavoriteErrorConsumer)

        produce(reportAction,
                { dataSource.postSelfMediaReplyReport(reportId, reportReason).compose { subscribeOnIO(it) }.compose { observeOnMainThread(it) }.compose<RequestResult> { convert<RequestResult>(it) } },
                ReportSuccessConsumer,
                ReportErrorConsumer)


        // Praise and cancel-praise share one endpoint and differ only in the "add" or "del"
        // argument.
        produce(praiseAction,
                Strategy.DELIVER_ONLY_ONCE,
                {
                    val observable = dataSource.postSelfMediaPraise(selfMediaId, "add").subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread())
                    convert(observable)
                },
                BiConsumer { interactor: ISelfMediaDetailInteractor, praiseResult: SelfMediaPraiseResult ->
                    if (praiseResult.isSuccess()) {
                        setPraised(true)
                        interactor.onPraised(true, praiseResult.praiseCount)
                    }
                    interactor.showMessage(praiseResult.message)
                },
                PraiseErrorConsumer)

        produce(cancelPraiseAction,
                Strategy.DELIVER_ONLY_ONCE,
                {
                    val observable = dataSource.postSelfMediaPraise(selfMediaId, "del").subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread())
                    convert(observable)
                },
                BiConsumer { interactor: ISelfMediaDetailInteractor, praiseResult: SelfMediaPraiseResult ->
                    if (praiseResult.isSuccess()) {
                        setPraised(false)
                        interactor.onPraised(false, praiseResult.praiseCount)
                        interactor.showMessage(sGetApplicationContext().getString(R.string.self_media_cancel_praise_success))
                    }
                },
                CancelPraiseErrorConsumer)

        produce(toggleFollowAction,
                {
                    dataSource.postSelfMediaFollow(followUserId, followType).compose { subscribeOnIO(it) }.compose { observeOnMainThread(it) }
                            .compose<SelfMediaFollowResult> { convert<SelfMediaFollowResult>(it) }
                },
                BiConsumer { interactor: ISelfMediaDetailInteractor, data: SelfMediaFollowResult ->
                    if (data.isSuccess()) {
                        setFollowAction(data.followStatus)
                        interactor.addOrRemoveFollowSuccess(data.followStatus)
                    } else {
                        interactor.addOrRemoveFollowFailure()
                    }

                    interactor.showMessage(data.message)
                },
                FollowErrorConsumer)


        // The list is loaded from the current offset sorted by "ups", and ReplyListFunc
        // post-processes it on the way.
        produce(replyRefreshAction,
                Strategy.DELIVER_ONLY_ONCE,
                { dataSource.getReplyList(selfMediaId, offset, "ups").map(ReplyListFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) },
                BiConsumer { interactor: ISelfMediaDetailInteractor?, body: SelfMediaReplyItemList ->
                    offset += pageLimit
                    // barrage texts: non-empty reply contents, shortened to 20 characters
                    val contents = ArrayList<String>()
                    // Null items and items with empty content are skipped. Content longer than 20
                    // characters is replaced in the item itself by the ellipsis format of its
                    // first 20 characters; a 25-character reply, for example, yields a string
                    // built from characters 0 to 19.
                    for (item in body.items) {
                        if (item != null && !TextUtils.isEmpty(item.content)) {
                            if (item.content.length > 20) {
                                item.content = sGetApplicationContext().getString(R.string.self_media_text_barrage_ellipsis, item.content.substring(0, 20))
                            }
                            contents.add(item.content)
                        }
                    }
                    interactor?.onReplyLoadSuccess(contents, body.hasMore)
                },
                ReplyLoadErrorConsumer)
    }

    /**
     * Stamps each top-level reply with this article's id, and each child reply with the article id
     * and its parent's id, before the base ResultFunc processing. A null item list throws because
     * of the non-null assertion.
     */
    private inner class ReplyListFunc : ResultFunc<SelfMediaReplyItemList>() {
        override fun process(original: SelfMediaReplyItemList): SelfMediaReplyItemList {
            val groupItems = original.items
            for (item in groupItems!!) {
                item.articleId = selfMediaId
                if (item!!.childItems != null) {
                    for (childItem in item!!.childItems!!) {
                        childItem!!.articleId = selfMediaId
                        childItem!!.parentId = item!!.id
                    }
                }
            }
            return super.process(original) as SelfMediaReplyItemList
        }
    }

    /**
     * Report success only closes the progress shown by report and shows the server message.
     */
    private object ReportSuccessConsumer : BiConsumer<ISelfMediaDetailInteractor, RequestResult> {
        override fun accept(view: ISelfMediaDetailInteractor, result: RequestResult) {
            view.hideProgress()
            view.showMessage(result.message)
        }
    }

    /**
     * Report errors close the progress and show the server message from a ResultResponseException,
     * falling back to the generic network-error text.
     */
    private object ReportErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {
            view.hideProgress()
            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException
            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
        }
    }

    /**
     * Praise, cancel-praise and favorite errors follow the same rule: the exception's message if
     * it is a ResultResponseException with one, otherwise the generic network-error text.
     */
    private object PraiseErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {

            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException

            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
        }
    }

    private object CancelPraiseErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {
            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException

            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
        }
    }

    /**
     * Like the other error consumers, but it also reports follow failure so the interactor can
     * restore its follow control.
     */
    private object FollowErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {
            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException

            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
            view.addOrRemoveFollowFailure()
        }
    }

    /**
     * Ignores the throwable and always reports the generic network-error text; it returns early
     * when no interactor is attached.
     */
    private object ReplyLoadErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor?, e: Throwable?) {
            view ?: return
            val message = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            view.onReplyFailure(message)
        }
    }

    private object AddFavoriteErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {
            var msg: String? = null

            val ex: ResultResponseException? = e as? ResultResponseException

            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
        }
    }

    private object RemoveFavoriteErrorConsumer : BiConsumer<ISelfMediaDetailInteractor, Throwable> {
        override fun accept(view: ISelfMediaDetailInteractor, e: Throwable) {
            var msg: String? = null
            val ex: ResultResponseException? = e as? ResultResponseException

            if (ex != null) {
                msg = ex.message
            }
            if (msg == null) {
                msg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
            }
            view.showMessage(msg!!)
        }
    }
}

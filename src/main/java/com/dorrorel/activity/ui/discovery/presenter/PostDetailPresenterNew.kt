/*
 * Drives a post detail screen whose content is shown in a WebView: it parses the post JSON handed
 * over by the page, keeps it as postResult, and runs network actions such as favorite, praise,
 * follow, best answer, report, essence removal, deletion, marks and reply list against
 * PostDetailService. Each action is registered in onCreate with produce under an integer id and is
 * launched by start with that id. Its success and error handlers receive the PostDetailInteractor
 * view, and some of them also update postResult. Requests from page script arrive through the
 * public methods taking action, unique, callback and a JsParamsParser; one of them is held in
 * pendingJsCall until a result goes back through JSUtil.callback. Sharing answers the page with
 * the same triple, and picture shares finish later through the PicShareInteractor methods.
 */
package com.dorrorel.activity.ui.discovery.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.ApiService.PostDetailService
import com.dorrorel.activity.ui.discovery.interactor.PostDetailImpl
import com.dorrorel.activity.ui.discovery.interactor.PostDetailInteractor
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil
import com.dorrorel.basic.ext.clip
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.js.utils.JSUtil
import com.dorrorel.comp.js.utils.JsParamsParser
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.views.data.MarksEntity
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.PicShareInfo
import com.dorrorel.data.entity.PostJsResult
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

/**
 * Each request lambda reads fields such as postId, floorId and postFloorId when it runs, not when
 * it was registered, so the matching setters have to be called before start.
 */
class PostDetailPresenterNew : BasePresenter<PostDetailInteractor>(), PicShareInteractor {

    // 加载评论列表
    private val REPLY_LIST = -1
    // 点赞
    private val ADD_PRAISE = 1001
    /**
     * Like the other ids below, these values only key produce and start, so they just need to be
     * distinct from each other.
     */
    private val REMOVE_PRAISE = 1002
    // 收藏
    val ADD_FAVORITE = 1003
    val REMOVE_FAVORITE = 1004
    // follow
    private val FOLLOW = 1005
    val REMOVE_ESSENCE = 1006
    val DELETE_POST = 1007
    val REPORT = 1008
    // 加载帖子
    private val LOAD_POST = 1009
    // js UI
    private val JS_FOLLOW = 10000
    /**
     * The JS_ ids tag which kind of page request sits in pendingJsCall; JS_FOLLOW is also passed
     * as the login action in requireLogin. GRADE_LIST and GRADE_REQUEST in this block are action
     * ids for produce, not pending-call tags.
     */
    private val JS_BEST_ANSWER = 10001
    private val BEST_ANSWER = 10002
    private val JS_REPLY = 10003
    private val JS_GRADE = 10004
    private val JS_REPORT = 10008
    val GRADE_LIST = 10005
    val GRADE_REQUEST = 10006
    private val JS_CHILD_REPLY = 10007
    private val JS_SORT = 10009

    /**
     * Created on first use, which is the LOAD_POST parse on the IO thread.
     */
    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Single slot for the page request awaiting an answer. A new request overwrites any earlier
     * one, and every finish or result method clears it, even when the stored id does not match.
     */
    private var pendingJsCall: PendingJsCall? = null
    /**
     * Value sent as the action argument of the follow request. It starts at 1 and is recomputed by
     * setFollowAction from each successful follow response.
     */
    private var followAction = 1
    private var followUserId = 0L
    private val loginUtil: LoginUtil
    /**
     * floorId, userId and userName name the floor and user currently targeted for reply, report or
     * grade; page requests overwrite floorId before the related action starts.
     */
    private var floorId: Long? = 0L
    private var userId: Long? = 0L
    private var userName: String? = ""
    private var reportReason: String? = ""
    var marksEntity: MarksEntity? = null
        private set
    /**
     * marks and marksReason are filled by startMarks and read by the GRADE_REQUEST action.
     */
    private var marks: Int? = 0
    private var marksReason: String = ""
    private var postFloorId: Long? = 0L
    private var anchor = "start"
    private var contentImpl: PostDetailImpl? = null
    /**
     * Page number for the reply list. It starts at 1, goes up by one after each successful load
     * and is reset by initOffset.
     */
    private var offset: Int = 1

    private val postService: PostDetailService
    private var context: Context? = null
    private var drawSharePicUtil: DrawSharePicUtil? = null
    /**
     * Copies of a picture share's action, unique and callback, kept because the result arrives
     * later through onPicCreateSuccess or onPicCreateFailure.
     */
    private var shareAction: String = ""
    private var shareUnique: String = ""
    private var shareCallback: String = ""

    private var postId: Long?
        = 0L
    private var interactor: PostDetailInteractor? = null
    /**
     * Parsed post, null until LOAD_POST has run. Every getter that reads it returns 0, an empty
     * string or false while it is null.
     */
    private var postResult: PostJsResult? = null
    /**
     * Raw post JSON from the page, stored by onLoadSuccess and parsed by LOAD_POST.
     */
    private var resultJson: String? = ""
    init {
        loginUtil = LoginUtil.getInstance()
        // The service is built from the configuration entry under the key "retrofit"; the cast
        // throws if that entry is missing or is not a Retrofit.
        postService = (sGetConfiguration("retrofit") as Retrofit).create(
            PostDetailService::class.java)

    }


    fun setContext(context: Context?){
        this.context = context
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registers every action id that start is called with in this class.
        registerActions()
        registerLoadAction()
    }

    override fun onTakeView(view: PostDetailInteractor?) {
        super.onTakeView(view)
        // Kept so page-request handlers can reach the view directly; action handlers get their
        // view as a parameter instead.
        interactor = view
    }

    fun initOffset() {
        offset = 1
    }

    fun getOffset(): Int {
        return offset
    }

    /**
     * 设置帖子的id.
     *
     * @param postId
     */
    fun setPostId(postId: Long) {
        this.postId = postId
    }

    /**
     * @param contentImpl
     * 设置WebView的内容
     */
    fun setContentImpl(contentImpl: PostDetailImpl?) {
        this.contentImpl = contentImpl
    }

    fun getFollowAction(): Int {
        return followAction
    }

    /**
     * Only takes effect once the post and its author are loaded. A follow status of 0 or 2 makes
     * the next action 1, and any other status makes it 2; for example status 1 gives 2.
     */
    fun setFollowAction(followStatus: Int) {
        postResult?.let {
            it.authorInfo?.let {
                it.setFollowState(followStatus)
                followAction =
                    if (followStatus == 0 || followStatus == 2) 1 else 2
            }
        }
    }

    val authorId: Long
        get() {
            postResult?.let {
                it.authorInfo?.let {
                    return it.uid
                }
            }
            return 0
        }

    val authorName: String
        get() {
            postResult?.let {
                it.authorInfo?.let {
                    return it.userName
                }
            }
            return ""
        }

    fun isEssence(): Boolean {
        postResult?.let {
            return it.isEssence
        }
        return false
    }

    /**
     * Does nothing before the post is loaded.
     */
    fun setEssence(essence: Boolean){
        postResult?.isEssence = essence
    }

    fun setAnchor(anchor: String) {
        this.anchor = anchor
    }

    fun getPostId(): Long {
        return postId ?: 0L
    }

    /**
     * @return 获取帖子的标题
     */
    fun getTitle(): String {
        postResult?.let {
            it.title?.let { title ->
                return title
            }
        }
        return ""
    }

    /**
     * @return 获取帖子的forumid
     */
    fun getForumId(): Long {
        postResult?.let {
            return it.forumId
        }
        return 0
    }

    /**
     * @return 获取楼层id，回复用
     */
    fun getFloorId(): Long {
        floorId?.let {
            return it
        }
        return 0L
    }

    /**
     * @param floorId
     * 设置floorID
     */
    fun setFloorId(floorId: Long?) {
        // Null is stored as 0, so getFloorId and the requests that read floorId see 0 rather than
        // null.
        this.floorId = floorId ?: 0L
    }

    fun setPostFloorId(floorId: Long) {
        this.postFloorId = floorId
    }

    fun getPostFloorId(): Long {
        return postFloorId ?: 0L
    }

    fun getUserId(): Long {
        return userId ?: 0L
    }

    fun setUserId(userId: Long?) {
        this.userId = userId ?: 0L
    }

    fun getUserName(): String {
        return userName ?: ""
    }

    fun setUserName(userName: String?){
        this.userName = userName ?: ""
    }

    val isContentReported: Boolean
        get() {
            postResult?.let {
                return it.isReported
            }
            return false
        }

    /**
     * Called from the REPORT handler; a null argument counts as true, and nothing changes before
     * the post is loaded.
     */
    private fun setContentReported(isReported: Boolean?) {
        postResult?.isReported = (isReported ?: true)
    }

    val isCommentGrade: Boolean
        get() {
            postResult?.let {
                return it.isGrade
            }
            return false
        }

    /**
     * Called from the GRADE_REQUEST handler; a null argument counts as true, and nothing changes
     * before the post is loaded.
     */
    private fun setCommentGrade(grade: Boolean?) {
        postResult?.isGrade = (grade ?: true)
    }


    /**
     * @return 是否已经收藏
     */
    val isFavorite: Boolean
        get() {
            postResult?.let {
                return it.isFavorite
            }
            return false
        }

    /**
     * @return 是否赞
     */
    val isPraised: Boolean
        get() {
            postResult?.let {
                return it.isPraised
            }
            return false
        }


    /**
     * Picks which follow endpoint FOLLOW calls: any mediaType other than 0 uses the self-media
     * one, and an unloaded post or author counts as not self-media.
     */
    private val isSelfMediaAuthor: Boolean
        get() {
            postResult?.let {
                it.authorInfo?.let {
                    return it.mediaType != 0
                }
            }
            return false
        }

    /**
     * Returns true if logged in; otherwise starts login with [action] as the request code and returns false.
     *
     * @param context
     * @param action
     * @return
     */
    fun checkOrLogin(context: Context, action: Int): Boolean {
        var result = false
        if (LoginUtil.getInstance().checkLogin()) {
            //已登陆
            result = true
        } else {
            context.login(action)
        }
        return result
    }

    /**
     * 添加或删除收藏
     */
    fun addOrRemoveFavorite() {
        // The choice follows the cached flag, which the favorite handlers flip on success. Before
        // the post loads this always adds.
        if (isFavorite) {
            //删除收藏
            start(REMOVE_FAVORITE)
        } else {
            //添加收藏
            start(ADD_FAVORITE)
        }
    }

    /**
     * 添加或删除点赞
     */
    fun addOrRemovePraised() {
        // The praise flag only changes when the response reports success, so after a failure the
        // next call repeats the same request.
        if (isPraised) {
            //取消点赞
            start(REMOVE_PRAISE)
        } else {
            //添加点赞
            start(ADD_PRAISE)
        }
    }

    /**
     * 添加或删除关注
     *
     * @param userId 用户id
     */
    fun addOrRemoveFollow(userId: Long) {
        // The target user is stored first because the FOLLOW action reads followUserId and
        // followAction when it runs.
        this.followUserId = userId
        start(FOLLOW)
    }

    /**
     * 请求最佳答案
     */
    fun requestBeatAnswer() {
        // Sends the post id with the current floorId, which requestBestAnswer sets from the page.
        start(BEST_ANSWER)
    }

    fun report(reason: String) {
        // REPORT sends this reason together with postId and floorId, so floorId must already name
        // the target floor.
        this.reportReason= reason
        start(REPORT)
    }

    fun removeEssence() {
        start(REMOVE_ESSENCE)
    }

    /**
     * js 添加或删除关注
     *
     * @param state 0未关注/1已关注/2相互关注
     */
    fun addOrRemoveJsFollow(state: Int) {
        // Only a pending JS_FOLLOW call is answered, and result is true for any state except -1.
        // For example state 2 sends result true with state 2, while -1 sends result false with
        // state -1. The slot is cleared in every case.
        pendingJsCall?.let { call ->
            if (JS_FOLLOW == call.id) {
                val result = HashMap<String, Any>()
                result["result"] = (state != -1)
                result["state"] = state
                contentImpl?.let {
                    JSUtil.callback(it, call.action, call.unique, call.callback, result)
                }
            }
        }
        pendingJsCall = null
    }

    /**
     * 评论列表
     */
    fun startReplyList() {
        start(REPLY_LIST)
    }

    fun startMarksList() {
        start(GRADE_LIST)
    }

    /**
     * 加减分
     */
    fun startMarks(marks: Int) {
        this.marks = marks
        // Positive marks use the award reason text; zero and negative marks use the drop reason
        // text.
        marksReason = if (marks > 0) {
            sGetApplicationContext().getString(R.string.text_award_marks_reason)
        } else {
            sGetApplicationContext().getString(R.string.text_drop_marks_reason)
        }
        start(GRADE_REQUEST)
    }

    /**
     * 最佳答案、回复、举报 回调完成
     *
     * @param isSuccess 是否成功
     */
    private fun finishJsCall(isSuccess: Boolean) {
        // Sends the outcome to a pending best answer, reply or report call. JS_BEST_ANSWER gets
        // the bare boolean, and the other two get a map with result and the current floorId, or 0
        // when it is null. Other pending ids get no answer but are still cleared.
        pendingJsCall?.let { call ->
            contentImpl?.let { impl ->
                if (JS_BEST_ANSWER == call.id) {
                    JSUtil.callback(
                        impl,
                        call.action,
                        call.unique,
                        call.callback,
                        isSuccess
                    )
                } else if (JS_REPLY == call.id) {
                    val result = HashMap<String, Any>()
                    result["result"] = isSuccess
                    result["floorId"] = floorId ?: 0
                    JSUtil.callback(
                        impl,
                        "requestReport",
                        call.unique,
                        call.callback,
                        result
                    )
                } else if (JS_REPORT == call.id) {
                    val result = HashMap<String, Any>()
                    result["result"] = isSuccess
                    result["floorId"] = floorId ?: 0
                    JSUtil.callback(
                        impl,
                        call.action,
                        call.unique,
                        call.callback,
                        result
                    )
                }
            }
        }
        pendingJsCall = null
    }

    /**
     * 打分 回调完成
     *
     * @param isSuccess 是否成功
     * @param grade 评论分数
     */
    private fun finishJsGrade(isSuccess: Boolean, grade: Int) {
        // Only a pending JS_GRADE or JS_REPLY call is answered. The grade key is added only on
        // success, so a failure sends just result false.
        pendingJsCall?.let { call ->
            if (JS_GRADE == call.id || JS_REPLY == call.id) {
                val result = HashMap<String, Any>()
                result["result"] = isSuccess
                if (isSuccess) {
                    result["grade"] = grade
                }
                contentImpl?.let { impl ->
                    JSUtil.callback(
                        impl,
                        "requestGrade",
                        call.unique,
                        call.callback,
                        result
                    )
                }
            }
        }
        pendingJsCall = null
    }

    fun callJsChildReplyResult(result: HashMap<String, Any>) {
        // A JS_REPLY call is answered under the action name requestReply with an empty unique. A
        // JS_CHILD_REPLY call gets its own stored action and unique. Any other pending call is
        // dropped without an answer.
        pendingJsCall?.let { call ->
            contentImpl?.let { impl ->
                if (JS_REPLY == call.id) {
                    // js发起的回复评论调用请求回复接口
                    JSUtil.callback(
                        impl,
                        "requestReply",
                        "",
                        call.callback,
                        result
                    )
                } else if (JS_CHILD_REPLY == call.id) {
                    // 子评判发起的回复评论调用请求回复接口
                    JSUtil.callback(
                        impl,
                        call.action,
                        call.unique,
                        call.callback,
                        result
                    )
                }
            }
        }
        pendingJsCall = null
    }

    fun callJsSortResult(result: HashMap<String, Any>) {
        // Answers whatever call is pending, not only a JS_SORT one, then clears the slot.
        pendingJsCall?.let { call ->
            contentImpl?.let { impl ->
                JSUtil.callback(
                    impl,
                    call.action,
                    call.unique,
                    call.callback,
                    result
                )
            }
        }
        pendingJsCall = null
    }

    /**
     * Only records the pending call; nothing is shown here, and the answer goes out when
     * callJsSortResult runs.
     */
    fun showSortDialog(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        // 存储jsParse的data数据
        pendingJsCall = PendingJsCall(JS_SORT, action, unique, callback, jsParse)
    }

    /**
     * Each action pairs a request that subscribes on IO and observes on the main thread with a
     * success and an error handler. Error handlers show the ResultResponseException message when
     * the throwable is one and carries a message; otherwise they show a generic network error
     * text.
     */
    private fun registerActions() {
        // 添加收藏
        produce(ADD_FAVORITE, {
            postService.addFavoritePost(postId.toString())
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, response ->
            if (response != null) {
                //成功的处理
                postResult?.isFavorite = true
                // Setting the cached flag first makes the next addOrRemoveFavorite pick the
                // removal request.
                view.addOrRemoveFavorite(true)
                view.showMessage(response.errorMsg)
            } else {
                // A null body is shown as a network error rather than treated as success.
                view.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.showMessage(errorMsg)
        })

        // 取消收藏
        produce(REMOVE_FAVORITE, {
            // The removal endpoint takes the post id with a "2:" prefix, unlike the add request.
            postService.removeFavoritePost("2:" + postId.toString())
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, response ->
            if (response != null) {
                postResult?.isFavorite = false
                // Clearing the cached flag makes the next addOrRemoveFavorite pick the add
                // request.
                view.addOrRemoveFavorite(false)
                view.showMessage(response.errorMsg)
            } else {
                view.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.showMessage(errorMsg)
        })

        // 点赞
        produce(ADD_PRAISE, {
            // Both praise requests send postFloorId as set by setPostFloorId, along with the post
            // id.
            postService.praisedPost(
                postId, postFloorId
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, praiseResult ->
            if (praiseResult.isSuccess) {
                postResult?.isPraised = true
            }
            // The server message is shown whether or not the praise succeeded.
            view.showMessage(praiseResult.message)
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.showMessage(errorMsg)
        })

        // 取消点赞
        produce(REMOVE_PRAISE, {
            postService.removePraisedPost(
                postId, postFloorId
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, praiseResult ->
            if (praiseResult.isSuccess) {
                postResult?.isPraised = false
            }
            view.showMessage(praiseResult.message)
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.showMessage(errorMsg)
        })

        // follow
        produce(FOLLOW, {
            (if (isSelfMediaAuthor)
                postService.followSelfMediaPost(followUserId, followAction)
            else
                postService.followNormalPost(followUserId, followAction))
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, result ->
            if (result.isSuccess()) {
                // The author's follow state and the next follow action are updated from the
                // returned status before the view is told.
                setFollowAction(result.followStatus)
                view.addOrRemoveFollowSuccess(result.followStatus)
            } else {
                view.addOrRemoveFollowFailure()
            }
            view.showMessage(result.message)
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)
            view.showMessage(errorMsg)
            // Any thrown error also tells the view that the follow failed, after the message is
            // shown.
            view.addOrRemoveFollowFailure()
        })

        // 最佳答案
        produce(BEST_ANSWER, {
            postService.requestBestAnswer(
                postId,
                floorId ?: 0L
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, result ->
            if (result == null) {
                // Each branch updates the view and also answers a pending JS_BEST_ANSWER call
                // through finishJsCall. A null result uses the self-media network error text, and
                // only errorCode 1 counts as success.
                val errorMsg = sGetApplicationContext().getString(R.string.self_media_text_net_error)
                view.setBestAnswerResult(errorMsg, false)
                finishJsCall(false)
            } else if (result.errorCode == 1) {
                val errorMsg = result.errorMsg
                view.setBestAnswerResult(errorMsg, true)
                finishJsCall(true)
            } else {
                val errorMsg = result.errorMsg
                view.setBestAnswerResult(errorMsg, false)
                finishJsCall(false)
            }
        }, { view, throwable ->
            val e = throwable as? ResultResponseException
            val errorMsg = e?.message ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)
            view.setBestAnswerResult(errorMsg, false)
            finishJsCall(false)
        })

        // 取消精华
        produce(REMOVE_ESSENCE, {
            // Results go to RemoveEssenceSuccessConsumer and RemoveEssenceErrorConsumer, which
            // only call the view and leave postResult's essence flag unchanged.
            postService.removeEssence(postId)
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, RemoveEssenceSuccessConsumer,
           RemoveEssenceErrorConsumer)


        // 删除帖子
        produce(DELETE_POST, {
            // Results go to DeleteSuccessConsumer and DeleteErrorConsumer.
            postService.deletePost(postId)
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, DeleteSuccessConsumer,
           DeleteErrorConsumer)


        // 举报
        produce(REPORT, {
            // floorId picks the reported floor, and reportReason comes from report().
            postService.report(postId, floorId, reportReason)
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, result ->
            if (null == result) {
                view.onReportResult(sGetApplicationContext().getString(R.string.text_net_error))
                // The cached reported flag changes only when the reported floor equals
                // postFloorId. A null result sets it false, any non-null result sets it true, and
                // either way the pending page call is answered.
                if (floorId == postFloorId) {
                    setContentReported(false)
                }
                // 评论的回调
                finishJsCall(false)
            } else {
                view.onReportResult(result.errorMsg)
                if (floorId == postFloorId) {
                    setContentReported(true)
                }
                // 评论的回调
                finishJsCall(true)
            }
        }, { view, throwable ->
            val exception: ResultResponseException? = throwable as? ResultResponseException
            val errorMsg: String =
                exception?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.onReportResult(errorMsg)
            // 评论的回调
            finishJsCall(false)
        })

        // 获取加减分列表
        produce(GRADE_LIST, {
            // Uses floorId as set by requestGrade, which falls back to postFloorId when the page
            // sends 0.
            postService.getMarksList(
                postId ?: 0L,
                floorId ?: 0L
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, result ->
            if (null == result) {
                view.getMarksFailure(sGetApplicationContext().getString(R.string.text_net_error))
            } else if (result.errorCode == 1) {
                // Stored for reading through the public marksEntity property before the view is
                // told.
                marksEntity = result
                view.getMarksSuccess()
            } else {
                view.getMarksFailure(result.errorMsg)
            }
        }, MarksListErrorConsumer)

        // 加减分
        produce(GRADE_REQUEST, {
            // Sends the values stored by startMarks; floorId and marks become 0 when null.
            postService.awardOrDropMarks(
                postId ?: 0L,
                floorId ?: 0L,
                marks ?: 0,
                marksReason
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, result ->
            if (null == result) {
                // A null result reports failure with grade 0 and sets the grade flag false. Any
                // non-null result reports success with result.mark and sets the flag true.
                view.requestMarksResult(sGetApplicationContext().getString(R.string.text_net_error))
                // 评论的回调
                finishJsGrade(false, 0)
                setCommentGrade(false)
            } else {
                view.requestMarksResult(result.errorMsg)
                // 评论的回调
                finishJsGrade(true, result.mark)
                setCommentGrade(true)
            }
        }, AwardMarksErrorConsumer)

        // 获取评论列表
        produce(REPLY_LIST, {
            // Requests the page given by offset, which advances only after a successful load.
            postService.getReplyList(
                postId ?: 0L,
                offset
            )
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
        }, { view, postListReply ->
            if (null == postListReply) {
                view.loadReplyFailure(sGetApplicationContext().getString(R.string.text_net_error))
            } else {
                offset++
                val replyList = ArrayList<String>()
                // Each entry longer than 20 characters is cut to its first 20 and wrapped in the
                // ellipsis text; a 25-character reply keeps characters 0 to 19. A null list gives
                // an empty list.
                postListReply.list?.forEach {
                    replyList.add(
                        if (it.length > 20) sGetApplicationContext().getString(R.string.text_barrage_ellipsis, it.substring(0, 20)) else it
                    )
                }
                // Only hasMore equal to 1 tells the view that more pages exist.
                view?.loadReplySuccess(
                    replyList,
                    postListReply.hasMore == 1
                )
            }
        }, ReplyListErrorConsumer)
    }

    /**
     * Reports success with the server message for any non-null response, whatever its errorCode.
     */
    private object RemoveEssenceSuccessConsumer : BiConsumer<PostDetailInteractor, Response?> {
        override fun accept(view: PostDetailInteractor, t: Response?) {
            if (null != t) {
                val errorMsg = t.errorMsg
                view.onRemoveEssenceSuccess(errorMsg)
            } else {
                val errorMsg = sGetApplicationContext().getString(R.string.text_net_error)
                view.onRemoveEssenceFailure(errorMsg)
            }
        }
        
    }
    
    private object RemoveEssenceErrorConsumer : BiConsumer<PostDetailInteractor, Throwable> {
        override fun accept(view: PostDetailInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.onRemoveEssenceFailure(errorMsg)
        }

    }


    /**
     * Only errorCode 1 counts as a deletion. Other codes show the generic network text, not the
     * server message.
     */
    private object DeleteSuccessConsumer : BiConsumer<PostDetailInteractor, Response?> {
        override fun accept(view: PostDetailInteractor, result: Response?) {
            if (null == result) {
                view.onDeleteFailure(sGetApplicationContext().getString(R.string.text_net_error))
            } else if (result.errorCode == 1) {
                view.onDeleteSuccess(result.errorMsg)
            } else {
                view.onDeleteFailure(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }
    }

    private object DeleteErrorConsumer : BiConsumer<PostDetailInteractor, Throwable> {
        override fun accept(view: PostDetailInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.onDeleteFailure(errorMsg)
        }
    }

    private object MarksListErrorConsumer : BiConsumer<PostDetailInteractor, Throwable> {
        override fun accept(view: PostDetailInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.getMarksFailure(errorMsg)
        }

    }

    /**
     * Grade request errors are reported through getMarksFailure, the same view method that
     * marks-list errors use.
     */
    private object AwardMarksErrorConsumer : BiConsumer<PostDetailInteractor, Throwable> {
        override fun accept(view: PostDetailInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val errorMsg =
                e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
            view.getMarksFailure(errorMsg)
        }
    }

    /**
     * Unlike the other error consumers, view is declared nullable here and a null view is skipped.
     */
    private object ReplyListErrorConsumer : BiConsumer<PostDetailInteractor, Throwable> {
        override fun accept(view: PostDetailInteractor?, throwable: Throwable?) {
            if (view != null) {
                val e = throwable as? ResultResponseException
                val errorMsg =
                    e?.message ?: sGetApplicationContext().getString(R.string.text_net_error)
                view.loadReplyFailure(errorMsg)
            }
        }
    }

    /**
     * This action is registered with Strategy.DELIVER_ONLY_ONCE, unlike the others, and is stopped
     * in onDestroy.
     */
    private fun registerLoadAction() {
        // 获取帖子详情内容
        produce(LOAD_POST, Strategy.DELIVER_ONLY_ONCE, {
            Observable.create(ObservableOnSubscribe<PostJsResult> { e ->
                postResult = gson.fromJson<PostJsResult>(resultJson, PostJsResult::class.java)
                // Parsing runs on the IO thread and assigns postResult before delivery. If the
                // JSON parses to null, nothing is emitted and the stream just completes, so the
                // view gets no onLoadSuccess.
                postResult?.let {
                    e.onNext(it)
                }
                e.onComplete()
            })
                .subscribeOnIO()
                .observeOnMainThread()
        }, PostLoadSuccessConsumer)
    }

    private object PostLoadSuccessConsumer : BiConsumer<PostDetailInteractor, PostJsResult> {
        override fun accept(view: PostDetailInteractor, postResult: PostJsResult) {
            // Passes the parsed post straight to the view.
            view.onLoadSuccess(postResult)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only LOAD_POST is stopped explicitly here.
        stop(LOAD_POST)
    }

    /**
     * With a null parser nothing happens. Otherwise the call is held as JS_REPLY, and the dialog
     * gets floor, user, name, reported flag (isReported 1), scores and scored flag (isScored 1).
     * Each read passes 0 or an empty string as its fallback.
     */
    fun showReplyDialog(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        jsParse?.let {
            pendingJsCall = PendingJsCall(JS_REPLY, action, unique, callback, jsParse)
            interactor?.showReplyAndReportDialog(
                jsParse.getLong("floorId", 0L),
                jsParse.getLong("userId", 0L),
                jsParse.getString("userName", ""),
                jsParse.getInt("isReported", 0) == 1,
                jsParse.getInt("scores", 0),
                jsParse.getInt("isScored", 0) == 1
            )
        }
    }

    fun requestReply(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        if (null != jsParse) {
            // floorId is stored before the view's requestReply runs, so it is already in place.
            // The pending JS_CHILD_REPLY call is answered through callJsChildReplyResult.
            floorId = jsParse.getLong("floorId", 0L)
            pendingJsCall = PendingJsCall(JS_CHILD_REPLY, action, unique, callback, jsParse)
            setFloorId(floorId)
            interactor?.requestReply(jsParse.getLong("userId"), jsParse.getString("userName", ""))
        }
    }

    fun requestFollow(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        // The pending call is stored before the login check, so it is still in the slot when a
        // follow result later reaches addOrRemoveJsFollow.
        pendingJsCall = PendingJsCall(JS_FOLLOW, action, unique, callback, jsParse)
        if (loginUtil.checkLogin()) {
            interactor?.addOrRemoveContentFollow()
        } else {
            requireLogin(JS_FOLLOW)
        }
    }

    private fun requireLogin(action: Int) {
        // Login only starts when the view's activityHelper is an Activity; otherwise the request
        // stays pending with no login started.
        if (interactor?.activityHelper is Activity) {
            val activity = interactor?.activityHelper?.context
            activity.login(action)
        }
    }

    fun requestGrade(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        if (null != jsParse) {
            floorId = jsParse.getLong("floorId", 0L)
            // A page floorId of 0 falls back to postFloorId; for example 0 with postFloorId 55
            // targets floor 55. The author is set as target user before the marks list is fetched.
            if (floorId != 0L) {
                setFloorId(floorId)
            } else {
                setFloorId(getPostFloorId())
            }
            setUserId(authorId)
            pendingJsCall = PendingJsCall(JS_GRADE, action, unique, callback, jsParse)
            interactor?.getMarksList()
        }
    }

    fun requestReport(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        if (null != jsParse) {
            // Stores the target floor and a pending JS_REPORT call; the report itself is sent
            // later by report(), whose handler answers the call.
            floorId = jsParse.getLong("floorId", 0L)
            setFloorId(floorId)
            pendingJsCall = PendingJsCall(JS_REPORT, action, unique, callback, jsParse)
            interactor?.getReportList()
        }
    }

    fun requestShare(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        if (null != jsParse) {
            // shareType picks the target: 0 shows the platform chooser, 1 WeChat, 2 a generated
            // picture, 3 QQ, 4 QZone, 5 Weibo and 6 copy link. Other values do nothing.
            val shareType = jsParse.getInt("shareType")
            val title = jsParse.getString("title")
            val content = jsParse.getString("content")
            val linkUrl = jsParse.getString("linkUrl")
            val imageUrl = jsParse.getString("imageUrl")

            val shareListener: ShareActionListener = object : ShareActionListener
            {
                // On a result the page is called back twice with the same triple: first with the
                // bare success flag, then with a map carrying shareType and result.
                override fun onResult(isSuccess: Boolean, msg: String){
                    getView()?.showMessage(msg)
                    contentImpl?.let {
                        JSUtil.callback(it, action, unique, callback, isSuccess)
                    }
                    val result = HashMap<String, Any>()
                    result["shareType"] = shareType
                    result["result"] = true
                    contentImpl?.let {
                        JSUtil.callback(it, action, unique, callback, result)
                    }
                }

                // A cancel sends only false.
                override fun onCancel() {
                    contentImpl?.let {
                        JSUtil.callback(it, action, unique, callback, false)
                    }
                }
            }

            when (shareType) {
                0 -> {
                    interactor?.showSharePlat()
                }

                1 -> {
                    // Types 1, 2, 4 and 5 record a share track with the post id, or 0 when unset;
                    // types 0, 3 and 6 record none.
                    PostSensorUtil.postShareTrack("wechat", (postId ?: 0L).toString())
                    ShareUtil.shareWeChat(
                        1,
                        title,
                        sGetApplicationContext().getString(R.string.text_share_post_qq),
                        linkUrl,
                        imageUrl,
                        shareListener
                    )
                }

                2 -> {
                    PostSensorUtil.postShareTrack("moments", (postId ?: 0L).toString())
                    // A picture share needs the context from setContext; without it nothing
                    // happens and the page gets no answer. The triple is saved in fields because
                    // the result comes back through onPicCreateSuccess or onPicCreateFailure.
                    context?.let {
                        shareAction = action ?: ""
                        shareUnique = unique ?: ""
                        shareCallback = callback ?: ""
                        val picShareInfo = PicShareInfo()
                        picShareInfo.coverPic = postResult?.coverUrl
                        picShareInfo.title= title
                        picShareInfo.describe = content
                        picShareInfo.shareLink = linkUrl
                        picShareInfo.postTime = postResult?.publishTime
                        picShareInfo.postForum = postResult?.forumName
                        picShareInfo.userName = postResult?.authorInfo?.userName
                        picShareInfo.portraitPath = postResult?.authorInfo?.userIcon
                        picShareInfo.authLevel = postResult?.authorInfo?.mediaType?:0
                        picShareInfo.setVip(postResult?.authorInfo?.isVip()?:0)
                        picShareInfo.imageList = postResult?.shareImages
                        // 9 为视频帖
                        if (postResult?.subPostType == 9){
                            picShareInfo.setVideo(true)
                        }
                        // The drawer is created once, with the first context and this presenter as
                        // listener, and is then reused.
                        drawSharePicUtil ?: run {
                            drawSharePicUtil = DrawSharePicUtil(it, this)
                        }
                        drawSharePicUtil?.createSharePic(picShareInfo, 2006)
                    }
                }

                3 -> {
                    ShareUtil.shareQQ(
                        1,
                        title,
                        sGetApplicationContext().getString(R.string.text_share_post_qq),
                        linkUrl,
                        imageUrl,
                        shareListener
                    )
                }

                4 -> {
                    PostSensorUtil.postShareTrack("qqzone", (postId ?: 0L).toString())
                    ShareUtil.shareQZone(
                        1,
                        title,
                        sGetApplicationContext().getString(R.string.text_share_post_qq),
                        linkUrl,
                        imageUrl,
                        shareListener
                    )
                }

                5 -> {
                    PostSensorUtil.postShareTrack("webo", (postId ?: 0L).toString())
                    // Weibo gets one text built from the title, the link and a fixed suffix
                    // string.
                    ShareUtil.shareWeibo(
                        1,
                        title + linkUrl + sGetApplicationContext().getString(R.string.text_https_share_post_weibo),
                        imageUrl,
                        shareListener
                    )
                }

                6 -> {
                    // Copies the link and shows a message without calling back to the page.
                    linkUrl.clip(sGetApplicationContext(), linkUrl)
                    interactor?.showMessage(sGetApplicationContext().getString(R.string.self_media_text_clip_success))
                }
            }
        }
    }

    override fun onPicCreateStart() {
    }

    override fun onPicCreateSuccess(imgPath: String) {
        // An empty path does nothing, so the page gets no answer then. Otherwise the image is
        // shared and answered with the saved triple in the same two steps as requestShare, with
        // shareType 2.
        if (!TextUtils.isEmpty(imgPath)) {
            ShareUtil.sharePicture(
                2,
                imgPath,
                object : ShareActionListener{
                    override fun onResult(isSuccess: Boolean, msg: String) {
                        getView()?.showMessage(msg)
                        contentImpl?.let {
                            JSUtil.callback(it, shareAction, shareUnique, shareCallback, isSuccess)
                        }
                        val result = HashMap<String, Any>()
                        result["shareType"] = 2
                        result["result"] = true
                        contentImpl?.let {
                            JSUtil.callback(it, shareAction, shareUnique, shareCallback, result)
                        }
                    }

                    override fun onCancel() {
                        contentImpl?.let {
                            JSUtil.callback(it, shareAction, shareUnique, shareCallback, false)
                        }
                    }
                }
            )
        }
    }

    override fun onPicCreateFailure(msg: String) {
        // A failure answers false with the saved triple and shows the message.
        contentImpl?.let {
            JSUtil.callback(it, shareAction, shareUnique, shareCallback, false)
        }
        interactor?.showMessage(msg)
    }


    fun onLoadSuccess(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        // Stores the page's JSON and starts LOAD_POST, which parses it; a null parser loads
        // nothing. In develop builds the raw JSON is logged either way.
        if (null != jsParse) {
            resultJson = jsParse.json
            start(LOAD_POST)
        }
        if (sIsDevelop()) {
            Log.v(
                sTag(),
                "Presenter#onLoadSuccess, data = " + jsParse?.json
            )
        }
    }

    /**
     * 处理js发起的toast信息
     */
    fun showMessage(action: String?, unique: String?, callback: String?, jsParse: JsParamsParser?) {
        if (jsParse != null) {
            // Shows the page's message text, or an empty string when it is absent.
            interactor?.showMessage(jsParse.getString("message", ""))
        }
    }

    /**
     * 请求最佳答案
     */
    fun requestBestAnswer(action: String?, unique: String?, callback: String?, jsParams: JsParamsParser?) {
        pendingJsCall = PendingJsCall(JS_BEST_ANSWER, action, unique, callback, jsParams)
        // Stores the pending call and floorId, 0 with a null parser, before asking the view, so
        // the BEST_ANSWER request reads that floor.
        this.floorId = if (null != jsParams) jsParams.getLong("floorId") else 0L
        interactor?.requestBestAnswer()
    }


    /**
     * Holds the page request's kind together with the action, unique and callback that
     * JSUtil.callback needs to answer it.
     */
    private class PendingJsCall(
        val id: Int,
        val action: String?,
        val unique: String?,
        val callback: String?,
        private val parser: JsParamsParser?
    )

}

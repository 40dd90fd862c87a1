/*
 * Drives a video detail screen: it loads the video's info, pages its replies, sends comments and
 * child replies, and handles praise, favorites, follow, report and share. In onCreate, each
 * request is registered through produce under an integer id. A request pairs a factory that builds
 * a VideoDetailService call with consumers that pass the result or error to a
 * VideoDetailInteractor. Public methods store their arguments in fields and then call start with
 * the id, and the factories read those shared fields rather than parameters. mType is set only by
 * loadVideoInfo and picks the native or self-media endpoints, so loadVideoInfo must run before
 * comment, praise or favorite calls do anything.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.content.Context
import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.articles.reply.data.ArticleReplyPraiseRequest
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.views.floating.FloatSortViewData
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.core.utils.supportTracker
import com.dorrorel.data.entity.CommentReply
import com.dorrorel.data.entity.VideoDetailInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.regex.Pattern

class VideoDetailPresenter : BasePresenter<VideoDetailInteractor>() {
    /**
     * Request ids: each one is the key under which a setup method registers a request with
     * produce, and the key that start and stop later use.
     */
    private val requestVideoInfo = 1
    private val requestReplyList = 2
    private val requestMoreReplyList = 3
    private val requestAddPraise = 4
    private val requestRemovePraise = 5
    private val requestSelfMediaReplyList = 6
    private val requestMoreSelfMediaReplyList = 7
    private val requestSendSelfMediaComment = 8
    private val requestSelfMediaAddFavorite = 9
    private val requestSelfMediaRemoveFavorite = 10
    private val requestSendComment = 11
    private val requestVideoPraise = 12
    private val requestAddFavorite = 13
    private val requestRemoveFavorite = 14
    private val requestShareToXBB = 15
    private val requestReport = 16
    private val requestFollow = 17
    private val requestSelfMediaPraise = 18
    /**
     * Offset sent as the page argument, not a page number: it is reset to 0 for a first load and
     * grows by mPageSize after each non-null list, giving 0, 20, 40. Native and self-media lists
     * share it.
     */
    private var mPage = 0
    private val mPageSize = 20
    /**
     * Sort key sent with every reply-list request; loadVideoComment and loadMoreComment overwrite
     * it before starting.
     */
    private var mSortType = "ups"

    // 回复内容
    private var mContent = ""
    /**
     * Privacy flag sent with a comment: 1 when isShowPrivacy is true, else 0. clear() puts it back
     * to 1.
     */
    private var mPrivate = 1
    /**
     * Reply target: when set, the next send is a reply to this item and the new reply is attached
     * under it on success.
     */
    private var mParentItem: ArticleReplyItem? = null
    /**
     * Only used together with mParentItem; when both are set, the reply is addressed to this
     * child's author and its id and content are sent.
     */
    private var mChildParentItem: ArticleChildReplyItem? = null

    /**
     * Action string for the video praise requests, set by videoPraise just before it starts one.
     */
    private var mVideoPraiseAction = ""
    private var mVid: Long = 0
    /**
     * Selects the endpoint family; it stays 0 until loadVideoInfo runs, and 0 matches neither
     * TYPE_NATIVE nor TYPE_SELF_MEDIA, so the when blocks that switch on it start nothing.
     */
    private var mType = 0
    private var mCityId = 0
    /**
     * Passed to report and reply praise requests; callers set it with setCType beforehand.
     */
    private var mCType = 0
    private var mFollowUserId: Long = 0
    /**
     * Action sent with the follow request, derived in follow() from the user's current state.
     */
    private var mFollowAction = 1
    var xbbSelection = 0
    private var mReportId: Long = 0
    private var mReportReason = ""
    private var mPraiseRequest: ArticleReplyPraiseRequest? = null

    /**
     * Retrofit proxy created once per presenter; every request factory below calls it.
     */
    private var mService: VideoDetailService = RetrofitManager.getRetrofit().create(VideoDetailService::class.java)

    private val mSortData: List<FloatSortViewData> by lazy { SortOptionsProvider.createSortOptions() }

    /**
     * The setup calls only register requests; nothing is sent until a public method calls start
     * with an id.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupVideoInfo()
        setupReplyList()
        setupMoreReplyList()
        setupSendComment()
        setupPraise()
        setupFavorites()
        setupShareToXBB()
        setupReport()
        setupFollow()
    }

    /**
     * Stores the video id, type and city before start, because the video info factory reads these
     * fields; this is also the only place mType is set.
     */
    fun loadVideoInfo(view: VideoDetailInteractor?, vid: Long, type: Int, cityId: Int) {
        view?.onLoadVideoInfoStart()
        mVid = vid
        mType = type
        mCityId = cityId
        start(requestVideoInfo)
    }

    /**
     * First page: the offset goes back to 0 so that the first success leaves mPage at 20, ready
     * for loadMoreComment.
     */
    fun loadVideoComment(view: VideoDetailInteractor?, vid: Long, sortType: String) {
        view?.onLoadVideoCommentStart()
        mVid = vid
        mSortType = sortType
        mPage = 0
        when (mType) {
            TYPE_NATIVE -> start(requestReplyList)
            TYPE_SELF_MEDIA -> start(requestSelfMediaReplyList)
        }
    }

    /**
     * Unlike loadVideoComment, mPage is left as the previous success left it, so the next offset
     * is requested.
     */
    fun loadMoreComment(view: VideoDetailInteractor?, vid: Long, sortType: String) {
        view?.onLoadMoreCommentStart()
        mVid = vid
        mSortType = sortType
        when (mType) {
            TYPE_NATIVE -> start(requestMoreReplyList)
            TYPE_SELF_MEDIA -> start(requestMoreSelfMediaReplyList)
        }
    }

    /**
     * Maps the current state to an action: state 0 or 2 gives 1, any other value gives 2; for
     * example follow(42, 1) sends action 2 for user 42.
     */
    fun follow(userId: Long, state: Int) {
        mFollowUserId = userId
        mFollowAction = if (state == 0 || state == 2) 1 else 2
        start(requestFollow)
    }

    /**
     * Content and privacy go into fields for the send factories; the reply target must already be
     * set with setParentItem/setChildParentItem, or the comment is sent as a top-level one.
     */
    fun videoComment(view: VideoDetailInteractor, content: String, isShowPrivacy: Boolean) {
        mContent = content
        mPrivate = if (isShowPrivacy) 1 else 0
        view.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        when (mType) {
            TYPE_NATIVE -> start(requestSendComment)
            TYPE_SELF_MEDIA -> start(requestSendSelfMediaComment)
        }
    }

    fun setParentItem(item: ArticleReplyItem?) {
        mParentItem = item
    }

    fun setChildParentItem(item: ArticleChildReplyItem?) {
        mChildParentItem = item
    }

    fun setCType(cType: Int) {
        mCType = cType
    }

    fun setXBBSelection(selection: Int) {
        xbbSelection = selection
    }

    fun getXBBSelection(): Int {
        return xbbSelection
    }

    /**
     * Both report overloads share one request id and differ only in where the reply id comes from;
     * mCType is sent as well, so setCType should be called first.
     */
    fun report(view: VideoDetailInteractor, item: ArticleReplyItem, reason: String) {
        mReportId = item.id
        mReportReason = reason
        view.showProgress(null)
        start(requestReport)
    }

    fun report(view: VideoDetailInteractor, childItem: ArticleChildReplyItem, reason: String) {
        mReportId = childItem.id
        mReportReason = reason
        view.showProgress(null)
        start(requestReport)
    }

    /**
     * The success consumer passes the server message and state plus mFollowUserId, read when the
     * response arrives, not when the request started.
     */
    private fun setupFollow() {
        produce(requestFollow, {
            mService.selfMediaFollow(mFollowAction, mFollowUserId).async().convert()
        }, BiConsumer { vdi, resp ->
            vdi.onFollowSuccess(resp.errorMsg, resp.state, mFollowUserId)
        }, FollowFailureConsumer)
    }

    /**
     * Lazy match between two '#' characters, so each match is the shortest #...# segment,
     * including both '#'s.
     */
    private val suffix = "#.*?#"
    private val sParentTopicPattern = Pattern.compile(suffix, Pattern.UNICODE_CASE)


    /**
     * Stores the id and text for the share factory before starting it; this overwrites mContent,
     * which the comment send also uses.
     */
    fun shareToXBB(view: VideoDetailInteractor, vid: Long, content: String) {
        view.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        mVid = vid
        mContent = content
        start(requestShareToXBB)
    }

    private fun setupReport() {
        produce(requestReport, {
            val observable = mService.postReplyReport(mReportId, mReportReason, mCType)
            observable.subscribeOnIO().observeOnMainThread().convert()
        }, ReportSuccessConsumer, ReportFailureConsumer)
    }

    /**
     * Sends the stored id and text; the result and any error go to ShareToXBBSuccessConsumer and
     * ShareToXBBFailureConsumer.
     */
    private fun setupShareToXBB() {
        produce(requestShareToXBB, {
            val observable = mService.shareToXBB(mVid, mContent)
            observable.subscribeOnIO().observeOnMainThread().convert()
        }, ShareToXBBSuccessConsumer, ShareToXBBFailureConsumer)
    }

    /**
     * Returns true as soon as one #...# segment is longer than 22 characters, with both '#'s
     * counted; "#abc#" has length 5 and gives false. Matches do not overlap, so in "#a#b#" only
     * "#a#" is checked.
     */
    fun isTopicTooLong(content: String?): Boolean {
        if (content.isNullOrEmpty()) {
            return false
        }
        val matcher = sParentTopicPattern.matcher(content)
        while (matcher.find()) {
            if (matcher.group() != null && matcher.group().length > 22) {
                return true
            }
        }
        return false
    }

    /**
     * Looks only inside #...# segments: a bracketed token that appears outside any pair of '#'
     * does not make this return true.
     */
    fun hasExpressions(content: String?): Boolean {
        if (content.isNullOrEmpty()) {
            return false
        }
        val matcher = sParentTopicPattern.matcher(content)
        while (matcher.find()) {
            // The inner pattern is a fixed alternation of bracket-delimited tokens, compiled again
            // for each segment found; a partial find inside the segment is enough to return true.
            if (matcher.group() != null && Pattern.compile("\\[\u5fae\u7b11\\]|\\[\u6487\u5634\\]|\\[\u8272\\]|\\[\u5f97\u610f\\]|\\[\u5927\u54ed\\]|\\[\u5bb3\u7f9e\\]|\\[\u4e0d\u8bed\\]|\\[\u54c8\u6b20\\]|\\[\u5c34\u5c2c\\]|\\[\u6124\u6012\\]|\\[\u8c03\u76ae\\]|\\[\u9f87\u7259\\]|\\[\u60ca\u6050\\]|\\[\u5077\u7b11\\]|\\[\u574f\u7b11\\]|\\[\u53ef\u601c\\]|\\[\u59d4\u5c48\\]|\\[\u6655\\]|\\[\u5de6\u54fc\u54fc\\]|\\[\u53f3\u54fc\u54fc\\]|\\[\u5618\\]|\\[\u5410\\]|\\[\u7591\u95ee\\]|\\[\u998b\\]|\\[\u594b\u6597\\]|\\[\u9f13\u638c\\]|\\[\u61a8\u7b11\\]|\\[\u6c57\\]|\\[\u6572\\]|\\[\u4eb2\u4eb2\\]|\\[\u7761\\]|\\[\u518d\u89c1\\]|\\[\u6293\u72c2\\]|\\[\u5492\u9a82\\]|\\[\u8870\\]|\\[\u793a\u7231\\]|\\[\u7231\u5fc3\\]|\\[\u5fc3\u788e\\]|\\[\u73ab\u7470\\]|\\[\u51cb\u8c22\\]|\\[\u5f3a\\]|\\[\u5f31\\]|\\[\u62e5\u62b1\\]|\\[\u63e1\u624b\\]|\\[\u62b1\u62f3\\]|\\[\u80dc\u5229\\]|\\[\u4fbf\u4fbf\\]|\\[\u83dc\u5200\\]|\\[\u86cb\u7cd5\\]|\\[\u5496\u5561\\]|\\[\u897f\u74dc\\]|\\[\u5564\u9152\\]|\\[\u7bee\u7403\\]|\\[\u8db3\u7403\\]|\\[\u4e52\u4e53\\]|\\[\u95ea\u7535\\]|\\[\u592a\u9633\\]|\\[\u6708\u4eae\\]|\\[\u70b8\u5f39\\]|\\[\u732a\u5934\\]|\\[\u7b11\u5bb9\\]|\\[\u5927\u7b11\\]|\\[\u5077\u4e50\\]|\\[\u9b3c\u8138\\]|\\[\u8272\u772f\u772f\\]|\\[\u62cd\u624b\\]|\\[\u5f2f\u5f2f\u7b11\\]|\\[\u4eb2\u5634\\]|\\[\u5410\u820c\u5934\\]|\\[\u9ed1\u7ebf\\]|\\[\u5fae\u5fae\u7b11\\]|\\[\u7f8e\u6ecb\u6ecb\\]|\\[\u50b2\u6162\\]|\\[\u6d41\u6cea\\]|\\[\u53d8\u8138\\]|\\[\u6012\u706b\\]|\\[\u65e0\u8bed\\]|\\[\u6ef4\u6c57\\]|\\[\u60ca\u5413\\]|\\[\u618b\u5c48\\]|\\[\u96be\u53d7\\]|\\[\u5de6\u770b\\]|\\[\u53f3\u770b\\]|\\[\u4e0d\u8212\u670d\\]|\\[\u72af\u56f0\\]|\\[\u7761\u89c9\\]|\\[\u5b89\u9759\\]|\\[\u601d\u8003\\]|\\[\u95ed\u5634\\]|\\[\u554a\\]|\\[\u8036\\]|\\[\u9524\u5b50\\]|\\[\u7591\u60d1\\]|\\[\u5f3a\u58ee\\]|\\[\u556a\\]|\\[\u5403\\]|\\[\u6c34\u679c\u5200\\]|\\[\u5c0f\u732a\\]|\\[\u7c91\u7c91\u541b\\]|\\[\u8d5e\\]|\\[\u8e29\\]|\\[\u7275\u624b\\]|\\[\u8036\u8036\\]|\\[\u5408\u5341\\]|\\[\u96f7\u7535\\]|\\[\u7830\\]|\\[\u56fd\u7403\\]|\\[\u6253\u7bee\u7403\\]|\\[\u8e22\u8db3\u7403\\]|\\[\u751f\u65e5\\]|\\[\u9633\u5149\\]|\\[\u98de\u543b\\]|\\[\u9c9c\u82b1\\]|\\[\u67af\u840e\\]|\\[\u6843\u5fc3\\]|\\[\u788e\u88c2\\]|\\[\u4e0b\u5348\u8336\\]|\\[\u590f\u65e5\\]|\\[\u665a\u5b89\\]|\\[\u5e72\u676f\\]|\\[:\u4f60\u597d\\]|\\[:\u518d\u89c1\\]|\\[:\u52a0\u6cb9\\]|\\[:\u5475\u5475\\]|\\[:\u5927\u54ed\\]|\\[:\u54fc\u54fc\\]|\\[:\u56f0\\]|\\[:\u64a9\\]|\\[:\u65e0\u6240\u8c13\\]|\\[:\u6211\u6655\\]|\\[:\u6bdb\u7ebf\u7403\\]|\\[:\u751f\u6c14\\]|\\[:\u76b1\u7709\\]|\\[:\u76ef\\]|\\[:\u7761\\]|\\[:\u7279\u522b\u8d5e\\]").matcher(matcher.group()).find()) {
                return true
            }
        }
        return false
    }


    /**
     * The tracker gets the inverse of support, i.e. the state after this toggle. stop before start
     * drops any pending praise request of the same kind, so rapid taps leave only the latest
     * action. For example, support=true sends "del" on both paths; support=false sends "" on the
     * native path and "add" on the self-media path.
     */
    fun videoPraise(vid: Long, support: Boolean) {
        supportTracker(vid, !support, null)
        mVid = vid
        when (mType) {
            TYPE_NATIVE -> {
                stop(requestVideoPraise)
                mVideoPraiseAction = if (support) SUPPORT_DEL else ""
                start(requestVideoPraise)
            }
            TYPE_SELF_MEDIA -> {
                stop(requestSelfMediaPraise)
                mVideoPraiseAction = if (support) SUPPORT_DEL else SUPPORT_ADD
                start(requestSelfMediaPraise)
            }
        }
    }

    /**
     * The reply id is kept in mPraiseRequest and read by the factory; the request is sent with
     * mVid and mCType, and no consumer handles its result.
     */
    fun addPraise(replyId: Long) {
        mPraiseRequest = ArticleReplyPraiseRequest(true, replyId)
        start(requestAddPraise)
    }

    fun removePraise(replyId: Long) {
        mPraiseRequest = ArticleReplyPraiseRequest(false, replyId)
        start(requestRemovePraise)
    }

    /**
     * favorite is the current state, so true removes and false adds; the add endpoints take the id
     * as plain text, while the remove endpoints take AppUtil.formatId(3, mVid).
     */
    fun addOrRemoveFavorite(vid: Long, favorite: Boolean) {
        mVid = vid
        when (mType) {
            TYPE_NATIVE ->
                if (favorite) {
                    start(requestRemoveFavorite)
                } else {
                    start(requestAddFavorite)
                }
            TYPE_SELF_MEDIA ->
                if (favorite) {
                    start(requestSelfMediaRemoveFavorite)
                } else {
                    start(requestSelfMediaAddFavorite)
                }
        }
    }

    /**
     * Returns true if a user is logged in; otherwise it opens login with requestCode and returns
     * false, so the caller should stop and wait for the login result.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        return if (LoginUtil.getInstance().checkLogin()) {
            true
        } else {
            login(context, requestCode)
            false
        }
    }

    /**
     * Resets the reply context so the next send is a top-level comment; the send consumers call
     * this after both success and failure, so a failed reply loses its text and target.
     */
    fun clear() {
        mContent = ""
        mPrivate = 1
        mParentItem = null
        mChildParentItem = null
    }

    fun getSortData(): List<FloatSortViewData> {
        return mSortData
    }

    /**
     * Stops only the video info request and the two native reply list requests; other started
     * requests carry on.
     */
    fun cancelAllRequest() {
        stop(requestVideoInfo)
        stop(requestReplyList)
        stop(requestMoreReplyList)
    }

    /**
     * ResultFunc maps the server Result to the VideoDetailInfo that VideoInfoLoadSuccessConsumer
     * receives.
     */
    private fun setupVideoInfo() {
        produce<VideoDetailInfo>(requestVideoInfo, Strategy.DELIVER_ONLY_ONCE, {
            mService.loadVideoInfo(mVid, mType, mCityId)
                    .map(ResultFunc<VideoDetailInfo>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, VideoInfoLoadSuccessConsumer, VideoInfoLoadFailureConsumer)
    }

    /**
     * Native and self-media first pages differ only in endpoint; both advance mPage by mPageSize,
     * but only for a non-null list, and pass hasMore so the view can decide whether to page
     * further.
     */
    private fun setupReplyList() {
        produce<ArticleReplyItemList>(requestReplyList, Strategy.DELIVER_ONLY_ONCE, {
            mService.getReplyList(mVid, mPage, mSortType)
                    .map(ReplyListMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<VideoDetailInteractor, ArticleReplyItemList> { vdi, list ->
            if (list != null) {
                mPage += mPageSize
                vdi.onLoadVideoCommentSuccess(list, list.hasMore)
            }
        }, VideoCommentLoadFailureConsumer)
        produce<ArticleReplyItemList>(requestSelfMediaReplyList, Strategy.DELIVER_ONLY_ONCE, {
            mService.getSelfMediaReplyList(mVid, mPage, mSortType)
                    .map(ReplyListMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<VideoDetailInteractor, ArticleReplyItemList> { vdi, list ->
            if (list != null) {
                mPage += mPageSize
                vdi.onLoadVideoCommentSuccess(list, list.hasMore)
            }
        }, VideoCommentLoadFailureConsumer)
    }

    /**
     * Same paging as setupReplyList, but success goes to onLoadMoreCommentSuccess so the view
     * appends instead of replacing.
     */
    private fun setupMoreReplyList() {
        produce(requestMoreReplyList, Strategy.DELIVER_ONLY_ONCE, {
            mService.getReplyList(mVid, mPage, mSortType)
                    .map(ReplyListMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<VideoDetailInteractor, ArticleReplyItemList> { vdi, list ->
            if (list != null) {
                mPage += mPageSize
                vdi.onLoadMoreCommentSuccess(list, list.hasMore)
            }
        }, LoadMoreCommentFailureConsumer)
        produce(requestMoreSelfMediaReplyList, Strategy.DELIVER_ONLY_ONCE, {
            mService.getSelfMediaReplyList(mVid, mPage, mSortType).map(ReplyListMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<VideoDetailInteractor, ArticleReplyItemList> { vdi, list ->
            if (list != null) {
                mPage += mPageSize
                vdi.onLoadMoreCommentSuccess(list, list.hasMore)
            }
        }, LoadMoreCommentFailureConsumer)
    }

    /**
     * The target is chosen from the reply context: parent and child both set sends the child's
     * author, id and content; parent only sends the parent's; neither sends a plain comment with 1
     * instead of 2. A child set without a parent is treated as a top-level comment.
     */
    private fun setupSendComment() {
        produce<CommentReply>(requestSendComment, Strategy.DELIVER_ONLY_ONCE, {
            val observable: Observable<Result<CommentReply>>
            if (mParentItem != null && mChildParentItem != null) {
                observable = mService.videoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        2,
                        parentId = mChildParentItem!!.userId,
                        parentName = mChildParentItem!!.userName,
                        commentId = mChildParentItem!!.id,
                        originalContent = mChildParentItem!!.content
                )
            } else if (mParentItem != null) {
                observable = mService.videoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        2,
                        parentId = mParentItem!!.userId,
                        parentName = mParentItem!!.userName,
                        commentId = mParentItem!!.id,
                        originalContent = mParentItem!!.content
                )
            } else {
                observable = mService.videoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        1
                )
            }
            observable.subscribeOnIO().observeOnMainThread().convert()
        }, BiConsumer<VideoDetailInteractor, CommentReply> { vdi, commentReply ->
            vdi.hideProgress()
            // On success, nothing is reloaded; a local item is built from mContent and the
            // logged-in user's data, so mContent and the reply context must not be cleared before
            // this runs.
            if (mParentItem != null) {
                val reply = ArticleChildReplyItem(
                        commentReply.id,
                        mContent, LoginUtil.getInstance().uidLong,
                        LoginUtil.getInstance().uname,
                        0L,
                        ""
                )
                reply.isLocal = true
                reply.articleId = mVid
                reply.parentId = mParentItem!!.id
                reply.isSupport = 0
                reply!!.praiseCount = 0
                // A fixed time label is used because the server response carries no time for the
                // new item.
                reply.time = "1秒前"
                // When replying to a child reply, the new item also records whose reply it
                // answers.
                if (mChildParentItem != null) {
                    reply.parentUserId = mChildParentItem!!.userId
                    reply.parentUserName = mChildParentItem!!.userName
                }

                // Builds a new list with the new reply at index 0, ahead of the existing children,
                // then assigns it back and adds one to childCount; e.g. 3 children and a count of
                // 3 become 4 and 4.
                val childItems = ArrayList<ArticleChildReplyItem>()
                mParentItem?.childItems?.let { childItems.addAll(it) }
                childItems.add(0, reply)
                mParentItem!!.childItems = childItems
                mParentItem!!.childCount += 1
                vdi.onChildCommentSuccess(mParentItem!!, commentReply.errorMsg)
            } else {
                // Top-level reply built with an empty list of children; the constructor's 2 and 0
                // are fixed arguments for a new item.
                val reply = ArticleReplyItem(
                        commentReply.id,
                        mContent,
                        "",
                        LoginUtil.getInstance().uidLong,
                        LoginUtil.getInstance().uname,
                        LoginUtil.getInstance().icon,
                        "1秒前",
                        false,
                        0,
                        LoginUtil.getInstance().isVip,
                        2,
                        0,
                        ArrayList<ArticleChildReplyItem>()
                )

                // isLocal marks the item as built on the device rather than loaded from the
                // server.
                reply.mediaType = LoginUtil.getInstance().selfMediaLevel
                reply.isLocal = true
                vdi.onCommentSuccess(reply, commentReply.errorMsg)
            }

            // Mission data is reported after the comment callback, and only when the server flags
            // it.
            if (commentReply.isMissionCompleted) {
                vdi.onMissionComplete(commentReply.award, commentReply.description)
            }
            // Runs last because the branches above read mContent and mParentItem.
            clear()
        }, BiConsumer<VideoDetailInteractor, Throwable> { vdi, throwable ->
            clear()
            vdi.hideProgress()
            vdi.onCommentFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
        // Self-media counterpart of the send above: same target rules, same local item building
        // and same clearing, only the endpoint differs.
        produce<CommentReply>(requestSendSelfMediaComment, Strategy.DELIVER_ONLY_ONCE, {
            val observable: Observable<Result<CommentReply>>
            if (mParentItem != null && mChildParentItem != null) {
                observable = mService.selfMediaVideoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        2,
                        parentId = mChildParentItem!!.userId,
                        parentName = mChildParentItem!!.userName,
                        commentId = mChildParentItem!!.id,
                        originalContent = mChildParentItem!!.content
                )
            } else if (mParentItem != null) {
                observable = mService.selfMediaVideoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        2,
                        parentId = mParentItem!!.userId,
                        parentName = mParentItem!!.userName,
                        commentId = mParentItem!!.id,
                        originalContent = mParentItem!!.content
                )
            } else {
                observable = mService.selfMediaVideoComment(
                        mVid,
                        mContent,
                        mPrivate,
                        1
                )
            }
            observable.subscribeOnIO().observeOnMainThread().convert()
        }, BiConsumer<VideoDetailInteractor, CommentReply> { vdi, commentReply ->
            vdi.hideProgress()
            // Success and failure handling here repeats the native send, so changes to one usually
            // need the same change in the other.
            if (mParentItem != null) {
                val reply = ArticleChildReplyItem(
                        commentReply.id,
                        mContent, LoginUtil.getInstance().uidLong,
                        LoginUtil.getInstance().uname,
                        0L,
                        ""
                )
                reply.isLocal = true
                reply.articleId = mVid
                reply.parentId = mParentItem!!.id
                reply.isSupport = 0
                reply!!.praiseCount = 0
                reply.time = "1秒前"
                if (mChildParentItem != null) {
                    reply.parentUserId = mChildParentItem!!.userId
                    reply.parentUserName = mChildParentItem!!.userName
                }

                val childItems = ArrayList<ArticleChildReplyItem>()
                mParentItem?.childItems?.let { childItems.addAll(it) }
                childItems.add(0, reply)
                mParentItem!!.childItems = childItems
                mParentItem!!.childCount += 1
                vdi.onChildCommentSuccess(mParentItem!!, commentReply.errorMsg)
            } else {
                val reply = ArticleReplyItem(
                        commentReply.id,
                        mContent,
                        "",
                        LoginUtil.getInstance().uidLong,
                        LoginUtil.getInstance().uname,
                        LoginUtil.getInstance().icon,
                        "1秒前",
                        false,
                        0,
                        LoginUtil.getInstance().isVip,
                        2,
                        0,
                        ArrayList<ArticleChildReplyItem>()
                )

                reply.mediaType = LoginUtil.getInstance().selfMediaLevel
                reply.isLocal = true
                vdi.onCommentSuccess(reply, commentReply.errorMsg)
            }

            if (commentReply.isMissionCompleted) {
                vdi.onMissionComplete(commentReply.award, commentReply.description)
            }
            clear()
        }, BiConsumer<VideoDetailInteractor, Throwable> { vdi, throwable ->
            clear()
            vdi.hideProgress()
            vdi.onCommentFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    /**
     * Video praise on each path uses its own consumers; reply praise is sent with no consumers, so
     * its result is not shown.
     */
    private fun setupPraise() {
        produce(requestVideoPraise, Strategy.DELIVER_ONLY_ONCE, {
            mService.videoPraise(mVid, mVideoPraiseAction).subscribeOnIO().observeOnMainThread().convert()
        }, PraiseSuccessConsumer, CommentFailureConsumer)
        produce(requestSelfMediaPraise, Strategy.DELIVER_ONLY_ONCE, {
            mService.selfMediaPraise(mVid, mVideoPraiseAction).subscribeOnIO().observeOnMainThread().convert()
        }, PraiseSuccessObjectConsumer, CommentFailureFallbackConsumer)
        produce<Result<Any>>(requestAddPraise, {
            // A missing mPraiseRequest sends reply id 0.
            mService.addPraise(mVid, mPraiseRequest?.replyId ?: 0L, mCType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        })
        produce<Result<Any>>(requestRemovePraise, {
            mService.removePraise(mVid, mPraiseRequest?.replyId ?: 0L, mCType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        })
    }

    /**
     * Each of the four favorite requests has its own success and failure consumer pair; they
     * differ in endpoint and in how the id is formatted.
     */
    private fun setupFavorites() {
        produce(requestAddFavorite, Strategy.DELIVER_ONLY_ONCE, {
            mService.addFavorite(mVid.toString()).subscribeOnIO().observeOnMainThread().convert()
        }, FavoriteResponseConsumer, FavoriteFailureConsumer)
        produce(requestRemoveFavorite, Strategy.DELIVER_ONLY_ONCE, {
            mService.removeFavorite(AppUtil.formatId(3, mVid)).subscribeOnIO().observeOnMainThread().convert()
        }, FavoriteResponseSecondConsumer, FavoriteFailureSecondConsumer)
        produce(requestSelfMediaAddFavorite, Strategy.DELIVER_ONLY_ONCE, {
            mService.selfMediaAddFavorite(mVid.toString()).subscribeOnIO().observeOnMainThread().convert()
        }, FavoriteResponseThirdConsumer, FavoriteFailureThirdConsumer)
        produce(requestSelfMediaRemoveFavorite, Strategy.DELIVER_ONLY_ONCE, {
            mService.selfMediaRemoveFavorite(AppUtil.formatId(3, mVid)).subscribeOnIO().observeOnMainThread().convert()
        }, FavoriteResponseAltConsumer, FavoriteFailureAltConsumer)
    }

    // Stamps the video id and parent reply id onto every loaded reply and child reply
    private inner class ReplyListMapper : ResultFunc<ArticleReplyItemList>() {
        /**
         * Mutates the loaded items in place before the base mapping runs; a null childItems list
         * is skipped, and each child's parentId becomes its top-level item's id.
         */
        override fun process(t: ArticleReplyItemList): ArticleReplyItemList {
            t.items.forEach { item ->
                item.articleId = mVid
                item.childItems?.forEach { child ->
                    child.articleId = mVid
                    child.parentId = item.id
                }
            }
            return super.process(t)
        }
    }

    /**
     * Values compared against mType and written to mVideoPraiseAction.
     */
    companion object {
        private val TYPE_NATIVE = 4
        private val TYPE_SELF_MEDIA = 19

        private val SUPPORT_ADD = "add"
        private val SUPPORT_DEL = "del"
    }
}

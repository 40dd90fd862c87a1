/*
 * Drives the comment panel of a live broadcast. Each public method stores its inputs in fields and
 * starts a numbered request, and setupProducers, run from onCreate, binds each number to a
 * LiveBroadcastService call with success and error callbacks that report to an
 * ILiveCommentInteractor. Refresh and load-more fetch pages of 20 comments sorted by time, stamp
 * ids onto them with CommentIdFiller, and keep pageOffset in step. Praise, report and reply
 * requests read the shared fields when the request is built and again when the result arrives, so
 * the fields must be set before start runs.
 */
package com.dorrorel.comp.live.comment.presenter

import android.os.Bundle

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.ILiveCommentInteractor
import com.dorrorel.comp.live.comment.data.CommentReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentChildReplyEntity
import com.dorrorel.comp.live.comment.data.LiveCommentEntity
import com.dorrorel.comp.live.comment.data.LiveCommentReplyResult
import com.dorrorel.comp.live.comment.service.LiveBroadcastService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class LiveCommentPresenter : BasePresenter<ILiveCommentInteractor>() {

    /**
     * Request ids; each one keys a producer in setupProducers and the matching start call, so they
     * must stay distinct.
     */
    private val refreshAction = 1
    private val cancelPraiseAction = 2
    private val addPraiseAction = 3
    private val loadMoreAction = 4
    private val praisesAction = 5
    private val reportAction = 6
    private val sendReplyAction = 7

    /**
     * Built once per presenter from the Retrofit instance stored in configuration under
     * "retrofit"; every request below goes through it.
     */
    private val broadcastService: LiveBroadcastService = sGetConfiguration<Retrofit>("retrofit").create(LiveBroadcastService::class.java)
    private val pageSize = 20
    private val sortType = "time"

    /**
     * Sent by every request except report; call setLiveId before starting one, otherwise this
     * default is sent.
     */
    private var liveId: Long = 2L
    /**
     * Offset of the last page loaded: refresh resets it to 0 and each successful load-more adds
     * pageSize.
     */
    private var pageOffset = 0

    /**
     * Comment targeted by the latest addPraise or removePraise call, read by both the request
     * factory and the success callback.
     */
    private var currentComment: CommentReplyEntity? = null

    /**
     * Arguments for report and publish, kept in fields because the request factories take no
     * parameters.
     */
    private var reportId: Long = 0
    private var reportContent = ""
    private var replyContent = ""
    /**
     * Comment being replied to: null makes publish post a top-level comment, otherwise a child
     * reply under it.
     */
    private var parentComment: CommentReplyEntity? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Producers are registered here, so start calls only work after onCreate.
        setupProducers()
    }

    fun refresh(interactor: ILiveCommentInteractor) {
        // The interactor is used only for this start signal; results arrive through the callbacks
        // registered in setupProducers.
        interactor.onRefreshStart()
        start(refreshAction)
    }

    fun loadMore(interactor: ILiveCommentInteractor) {
        interactor.onMoreStart()
        start(loadMoreAction)
    }

    fun addPraise(data: CommentReplyEntity) {
        currentComment = data
        start(addPraiseAction)
    }

    fun removePraise(data: CommentReplyEntity) {
        currentComment = data
        start(cancelPraiseAction)
    }

    fun praises() {
        start(praisesAction)
    }

    fun report(interactor: ILiveCommentInteractor, id: Long, content: String) {
        // The progress shown here is hidden again by ReportSuccessHandler or ReportErrorHandler.
        interactor.onShowProgress("")
        reportId = id
        reportContent = content
        start(reportAction)
    }

    fun publish(interactor: ILiveCommentInteractor, content: String) {
        interactor.onShowProgress(sGetApplicationContext().getString(R.string.live_comment_text_sending))
        replyContent = content
        start(sendReplyAction)
    }

    fun setLiveId(liveId: Long) {
        this.liveId = liveId
    }

    fun setParentData(data: CommentReplyEntity?) {
        this.parentComment = data
    }

    private fun setupProducers() {
        produce(refreshAction, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Refresh always asks for offset 0, whatever pageOffset holds.
                    broadcastService.getStepCommentList(liveId, 0, pageSize, sortType)
                            .map(CommentIdFiller())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                BiConsumer<ILiveCommentInteractor, LiveCommentEntity> { interactor, liveCommentEntity ->
                    pageOffset = 0
                    // pageOffset is reset only on success, so a failed refresh leaves paging where
                    // it was.
                    interactor.onRefreshSuccess(liveCommentEntity, liveCommentEntity.hasMore)
                }, RefreshErrorHandler)

        produce(loadMoreAction, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Asks for the page after the current one: after a refresh pageOffset is 0, so
                    // this requests offset 20, success moves pageOffset to 20, and the next call
                    // requests 40. A failure leaves pageOffset unchanged, so a retry requests the
                    // same offset.
                    broadcastService.getStepCommentList(liveId, pageOffset + pageSize, pageSize, sortType)
                            .map(CommentIdFiller())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                BiConsumer<ILiveCommentInteractor, LiveCommentEntity> { interactor, liveCommentEntity ->
                    pageOffset += pageSize
                    interactor.onMoreSuccess(liveCommentEntity, liveCommentEntity.hasMore)
                }, MoreErrorHandler)

        produce(addPraiseAction,
                Factory { broadcastService.praiseComment(liveId, currentComment?.commentId ?: 0).subscribeOnIO().observeOnMainThread().convert() },
                BiConsumer<ILiveCommentInteractor, Response> { interactor, response ->
                    if (response.isSuccess(response.errorCode)) {
                        // Only a response passing its isSuccess check notifies the interactor;
                        // currentComment is read at delivery, so it is whichever comment was set
                        // last.
                        interactor.onAddOrRemovePraiseSuccess(currentComment)
                    }
                }, AddPraiseErrorHandler)

        // Same flow as adding a praise, but cancelSupport takes the comment id before the live id;
        // with no current comment the id sent is 0.
        produce(cancelPraiseAction,
                Factory { broadcastService.cancelSupport(currentComment?.commentId ?: 0, liveId).subscribeOnIO().observeOnMainThread().convert() },
                BiConsumer<ILiveCommentInteractor, Response> { interactor, response ->
                    if (response.isSuccess(response.errorCode)) {
                        interactor.onAddOrRemovePraiseSuccess(currentComment)
                    }
                }, CancelPraiseErrorHandler)

        // Praises the broadcast itself rather than a comment.
        produce(praisesAction,
                Factory { broadcastService.addPraises(liveId).subscribeOnIO().observeOnMainThread().convert() },
                PraisesSuccessHandler, PraisesErrorHandler)

        // Sends the id and text stored by report; liveId is not part of this request.
        produce(reportAction,
                Factory { broadcastService.subReport(reportId, reportContent).subscribeOnIO().observeOnMainThread().convert() },
                ReportSuccessHandler, ReportErrorHandler)

        produce(sendReplyAction,
                Factory {
                    // With no parent, the user, name, id and content arguments go out as 0 or
                    // empty and the type is 1; with a parent they carry its data and the type is
                    // 2.
                    broadcastService.addComment(
                            liveId,
                            replyContent,
                            parentComment?.userId ?: 0,
                            parentComment?.userName ?: "",
                            parentComment?.commentId ?: 0,
                            parentComment?.content ?: "",
                            if (parentComment == null) 1 else 2
                    ).subscribeOnIO().observeOnMainThread().convert()
                },
                BiConsumer<ILiveCommentInteractor, LiveCommentReplyResult> { interactor, reply ->
                    interactor.onHideProgress()
                    // Codes 0 and 1 both count as success; any other code skips the local insert
                    // but still reaches onReportSuccess below.
                    if (reply.code == 1 || reply.code == 0) {
                        if (parentComment != null) {
                            val childReply = LiveCommentChildReplyEntity(reply.id, replyContent, LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname, 0, "", 0)
                            childReply.isLocal = true

                            // The existing children are copied into a new list with the new reply
                            // first: a parent with 3 children and childNum 3 ends with 4 children,
                            // the new one at index 0, and childNum 4.
                            val replies = arrayListOf<LiveCommentChildReplyEntity>()
                            parentComment?.childItems?.let {
                                replies.addAll(it)
                            }
                            replies.add(0, childReply)

                            parentComment?.childItems = replies
                            parentComment!!.childNum++

                            interactor.onChildReplySuccess(parentComment!!)
                        } else {
                            // A top-level reply becomes a new entity for the logged-in user with
                            // an empty children list, marked local before it is shown.
                            val newComment = CommentReplyEntity(reply.id, replyContent, "", 0,
                                    LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname,
                                    LoginUtil.getInstance().icon, "1秒前", false, 0,
                                    LoginUtil.getInstance().isVip, 2, 0, arrayListOf())

                            newComment.isLocal = true

                            interactor.onReplySuccess(newComment)
                        }
                    }
                    // Runs for every delivered reply, including codes other than 0 and 1, passing
                    // the server's result text.
                    interactor.onReportSuccess(reply.result)
                }, ReplyErrorHandler)
    }

    // Stamps the live id and the parent comment id onto every loaded comment and child reply
    private inner class CommentIdFiller : ResultFunc<LiveCommentEntity>() {

        /**
         * liveId is read when each page is mapped, so it is the presenter's value at that moment;
         * comments without child items get only articleId set.
         */
        override fun process(liveCommentEntity: LiveCommentEntity): LiveCommentEntity {
            for (comment in liveCommentEntity.items) {
                comment.articleId = liveId
                comment.childItems?.forEach {
                    it.articleId = liveId
                    it.parentId = comment.commentId
                }
            }
            return super.process(liveCommentEntity)
        }
    }

    private object RefreshErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
            // The throwable is not inspected; every failure shows the same network error text.
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }

    private object MoreErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }

    private object AddPraiseErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
        }
    }

    private object CancelPraiseErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
        }
    }

    private object PraisesSuccessHandler : BiConsumer<ILiveCommentInteractor, Response> {
        override fun accept(interactor: ILiveCommentInteractor, response: Response) {
            interactor.onVideoAddPraisesSuccess()
        }
    }

    private object PraisesErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
        }
    }

    private object ReportSuccessHandler : BiConsumer<ILiveCommentInteractor, Response> {
        override fun accept(interactor: ILiveCommentInteractor, response: Response) {
            interactor.onHideProgress()
            // Hides the progress shown by report and passes the server's message through, whatever
            // its error code.
            interactor.onReportSuccess(response.errorMsg)
        }
    }

    private object ReportErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
            interactor.onHideProgress()
            interactor.onReportFailure()
        }
    }

    private object ReplyErrorHandler : BiConsumer<ILiveCommentInteractor, Throwable> {
        override fun accept(interactor: ILiveCommentInteractor, throwable: Throwable) {
            interactor.onHideProgress()
            // A failed reply reuses the report failure callback after hiding the sending progress.
            interactor.onReportFailure()
        }
    }
}

/*
 * Presenter for a reply list screen that sends top-level, picture and child replies and files
 * reports through Retrofit. onCreate registers two producers, one for replies and one for reports.
 * reply() and report() store their inputs in fields and then call start() with the matching id.
 * The registered lambdas read those same fields, both to build the request and, in the success
 * handler, to build the locally shown item. clear() resets the reply state only after a successful
 * reply, so the fields must not change between start() and its callback.
 */
package com.dorrorel.comp.self.media.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem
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
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.functions.BiConsumer
import retrofit2.Retrofit

class SelfMediaReplyListActivityPresenter :
        BasePresenter<ISelfMediaReplyReplyListActivityInteractor>(), IActivitySelfMediaResult {
    /**
     * Built once per presenter from the Retrofit instance registered in configuration under the
     * key "retrofit".
     */
    private val dataSource: SelfMediaReplyDataSource =
            sGetConfiguration<Retrofit>("retrofit").create(SelfMediaReplyDataSource::class.java)
    private var articleId: Long = 0
    private var pictureId: Long = 0
    private var reportId: Long = 0
    private var parentItem: SelfMediaReplyItem? = null
    private val REPLY = 1
    private val CHILD_REPLY = 2
    private val REPORT = 3
    private var articleLink: String = ""
    private var pictureUrl: String = ""
    private var content: String = ""
    /**
     * 1 means private, 0 public; the default and the value after clear() is 1.
     */
    private var privateFlag = 1
    private var reportReason: String = ""

    /**
     * setupProducers must run here, before any call to reply() or report() calls start().
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducers()
    }

    /**
     * Missing keys fall back to Bundle defaults: 0 for the ids and an empty string for the link
     * and URL. A missing "pictureId" therefore reads as 0, not -1, so it still selects the image
     * endpoint.
     */
    fun init(args: Bundle?) {
        if (args != null) {
            articleId = args.getLong("id")
            articleLink = args.getString("link", "")
            pictureId = args.getLong("pictureId")
            pictureUrl = args.getString("pictureUrl", "")
        }
    }

    fun getREPLY() = REPLY

    fun getCHILD_REPLY() = CHILD_REPLY

    fun getREPORT() = REPORT

    fun setParentItem(parent: SelfMediaReplyItem?) {
        parentItem = parent
    }

    fun getParentItem() = parentItem

    /**
     * Resets only the reply fields. The report fields are overwritten by the next report() call
     * instead.
     */
    fun clear() {
        content = ""
        privateFlag = 1
        parentItem = null
    }

    /**
     * The tracking event is sent right after start(REPLY), so it does not depend on the request's
     * outcome. It carries the article id as commentId.
     */
    fun reply(view: IProgress, content: String, isPrivate: Boolean) {
        this.content = content
        privateFlag = if (isPrivate) 1 else 0
        view.showProgress(sGetApplicationContext().getString(R.string.self_media_text_sending))
        start(REPLY)
        val map = HashMap<String, String>()
        map["comment_type"] = "comment"
        map["commentId"] = articleId.toString()
        map["source_url"] = "articaldetail"
        Tracker.trackEvent("comment", map)
    }

    /**
     * Both overloads write the same reportId and reportReason fields. If a second report starts
     * before the first has read them, both requests use the second item's values.
     */
    fun report(view: ISelfMediaReplyReplyListActivityInteractor, item: SelfMediaReplyItem, reason: String) {
        reportId = item.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    fun report(view: ISelfMediaReplyReplyListActivityInteractor, childItem: SelfMediaChildReplyItem, reason: String) {
        reportId = childItem.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    /**
     * Returns false after starting the login flow with requestCode. This presenter's
     * onActivityResult does nothing with that result.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        return if (LoginUtil.getInstance().checkLogin()) {
            true
        } else {
            context.login(requestCode)
            false
        }
    }

    /**
     * Each produce() pairs an id with a request factory, a success consumer and an error consumer.
     */
    private fun setupProducers() {
        produce(REPLY,
                {
                    if (parentItem != null) {
                        dataSource.childReply(
                                articleId,
                                content,
                                articleLink,
                                privateFlag,
                                parentItem!!.userId,
                                parentItem!!.userName,
                                parentItem!!.id,
                                parentItem!!.content
                        )
                    } else {
                        dataSource.imageReply(
                                articleId,
                                content,
                                privateFlag,
                                pictureId,
                                pictureUrl,
                                articleLink
                        )
                    }
                    // The endpoint is chosen in this order: a set parentItem means a child reply,
                    // then pictureId decides between the image reply and the plain reply. For
                    // example, parentItem null and pictureId 5 calls imageReply with pictureUrl.
                    var observable = if (parentItem != null) {
                        dataSource.childReply(
                                articleId,
                                content,
                                articleLink,
                                privateFlag,
                                parentItem!!.userId,
                                parentItem!!.userName,
                                parentItem!!.id,
                                parentItem!!.content
                        )
                    } else {
                        // -1 means the reply is not attached to a picture
                        if (pictureId != -1L) {
                            dataSource.imageReply(
                                    articleId,
                                    content,
                                    privateFlag,
                                    pictureId,
                                    pictureUrl,
                                    articleLink
                            )
                        } else {
                            dataSource.reply(articleId, content, articleLink, privateFlag)
                        }
                    }.subscribeOnIO().observeOnMainThread().convert<SelfMediaReplyResult>()
                    observable
                },
                BiConsumer<ISelfMediaReplyReplyListActivityInteractor, SelfMediaReplyResult> { view, result ->
                    view.hideProgress()
                    // The new item is built from the server-assigned id and the current login,
                    // because the server result does not return the full reply.
                    if (parentItem != null) {
                        val item = SelfMediaChildReplyItem(
                                result.id,
                                content,
                                LoginUtil.getInstance().uidLong,
                                LoginUtil.getInstance().uname,
                                parentItem!!.userId,
                                parentItem!!.userName)
                        item.isLocal = true
                        // A new list is built rather than mutating the existing childItems. The
                        // new reply goes at index 0, so it shows first: with two existing
                        // children, it ends up as element 0 of three.
                        val newChild = ArrayList<SelfMediaChildReplyItem>()
                        parentItem?.childItems?.let { newChild.addAll(it) }
                        newChild.add(0, item)
                        parentItem!!.childItems = newChild
                        // The count is raised by one to match the inserted item. For example,
                        // childCount 4 becomes 5.
                        parentItem!!.childCount = parentItem!!.childCount + 1
                        view.onChildReplySuccess(parentItem!!)
                    } else {
                        val item = SelfMediaReplyItem(
                                result.id,
                                content,
                                pictureUrl,
                                LoginUtil.getInstance().uidLong,
                                LoginUtil.getInstance().uname,
                                LoginUtil.getInstance().icon,
                                "1秒前",
                                false,
                                0,
                                LoginUtil.getInstance().getIsVip(),
                                2,
                                0,
                                ArrayList<SelfMediaChildReplyItem>()
                        )
                        item.isLocal = true
                        view.onReplySuccess(item)
                    }
                    // Runs after either branch, so the server's result text is shown for child and
                    // top-level replies alike.
                    view.showMessage(result.result)
                    if (result.isMissionCompleted) {
                        view.onMissionComplete(result.award, result.description)
                    }
                    // This must come last, because both branches above read content and
                    // parentItem.
                    clear()
                },
                ReplyErrorHandler
        )

        // Reports use the generic RequestResult, whose message is shown on success.
        produce(REPORT,
                {
                    dataSource.report(reportId, reportReason)
                            .subscribeOnIO()
                            .observeOnMainThread()
                        .convert<RequestResult>()
                },
                ReportSuccessHandler,
                ReportErrorHandler
        )
    }

    /**
     * Left empty, so a login started by checkOrLogin is not followed up here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Stateless object. It touches only the view passed in, never the presenter's fields. Because
     * it does not call clear(), parentItem survives a failed reply, and a retry goes to the same
     * parent.
     */
    private object ReplyErrorHandler : BiConsumer<ISelfMediaReplyReplyListActivityInteractor, Throwable> {
        override fun accept(view: ISelfMediaReplyReplyListActivityInteractor, e: Throwable) {
            handleReplyError(view, e)
        }

        private fun handleReplyError(view: ISelfMediaReplyReplyListActivityInteractor, e: Throwable) {
            view.hideProgress()
            // The exception's own message is shown only for ResultResponseException with a
            // non-null message. Any other error, or a null message, gets the generic network-error
            // string.
            val message = (e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)
            view.onReplyError(message)
            // The warning is logged only in develop builds.
            if (sIsDevelop()) {
                Log.w(sTag(), "发评论失败，message = $e")
            }
        }
    }

    private object ReportSuccessHandler :
            BiConsumer<ISelfMediaReplyReplyListActivityInteractor, RequestResult> {
        override fun accept(view: ISelfMediaReplyReplyListActivityInteractor, result: RequestResult) {
            handleReportSuccess(view, result)
        }

        /**
         * Hides the progress shown by report(), then shows the server's message.
         */
        private fun handleReportSuccess(view: ISelfMediaReplyReplyListActivityInteractor, result: RequestResult) {
            view.hideProgress()
            view.showMessage(result.message)
        }
    }

    private object ReportErrorHandler : BiConsumer<ISelfMediaReplyReplyListActivityInteractor, Throwable> {
        override fun accept(view: ISelfMediaReplyReplyListActivityInteractor, e: Throwable) {
            handleReportError(view, e)
        }

        /**
         * Uses the same message fallback as replies, but shows it through showMessage instead of a
         * reply-specific callback.
         */
        private fun handleReportError(view: ISelfMediaReplyReplyListActivityInteractor, e: Throwable) {
            view.hideProgress()
            val message = (e as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.self_media_text_net_error)
            view.showMessage(message)
        }
    }
}

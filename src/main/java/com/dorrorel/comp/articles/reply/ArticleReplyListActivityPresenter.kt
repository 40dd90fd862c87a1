/*
 * Posts replies and reports for one article and hands the outcome back to the view. `init` loads
 * the article id, link, picture id/url and `cType` from the arguments. `reply` and `report` store
 * their input in fields, show progress and call `start` with a request id. The producers
 * registered in `onCreate` read those fields to pick an endpoint. On success they pass a locally
 * built item to the view. Callers set `parentItem` (and optionally `childParentItem`) before
 * `reply` to post a nested reply. The success path then resets them with `clear`.
 */
package com.dorrorel.comp.articles.reply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.IActivityResult
import com.dorrorel.comp.articles.IProgress
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.articles.reply.data.remote.ArticleReplyDataSource
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sIsDevelop
import com.dorrorel.configuration.sTag
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class ArticleReplyListActivityPresenter : BasePresenter<IArticleReplyReplyListActivityInteractor>(), IActivityResult {

    private var articleId = 0L

    var cType: Int = 0
        private set

    private var reportId = 0L

    private var articleLink = ""
    /**
     * `-1` means the reply has no picture. Any other value routes a top-level reply to
     * `imageReply` together with `pictureUrl`.
     */
    private var pictureId = -1L
    private var pictureUrl = ""

    private var content: String = ""
    /**
     * `1` when the user chose a private reply, `0` otherwise. It resets to `1` in `clear`.
     */
    private var privateFlag: Int = 1

    private var reportReason = ""

    private val dataSource = sGetConfiguration<Retrofit>("retrofit").create(ArticleReplyDataSource::class.java)

    /**
     * When non-null, the next reply is sent as a child reply under this item. On success it gets
     * the new child prepended and its count raised.
     */
    var parentItem: ArticleReplyItem? = null

    /**
     * Only used when `parentItem` is also set. It makes the child reply address this item's user
     * and content instead of the parent's.
     */
    var childParentItem: ArticleChildReplyItem? = null

    /**
     * Request ids shared by `produce` and `start`. `REPLY` and `REPORT` are the ones registered in
     * `initProducers`.
     */
    val REPLY = 1
    val CHILD_REPLY = 2
    val CHILD_CHILD_REPLY = 4
    val REPORT = 3

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The producers must exist before any `start(REPLY)` or `start(REPORT)` call, so they are
        // registered here.
        initProducers()
    }

    /**
     * With null args all fields keep their defaults. Missing keys give id `0`, picture id `-1` and
     * ctype `0`.
     */
    fun init(args: Bundle?) {
        if(args != null){
            articleId = args.getLong("id")
            articleLink = args.getString("link", "")
            pictureId = args.getLong("pictureId", -1)
            pictureUrl = args.getString("pictureUrl", "")
            cType = args.getInt("ctype")
        }
    }

    /**
     * Runs after a successful reply so the next reply starts top-level and public-flagged again.
     * Failed replies keep these values.
     */
    fun clear(){
        content = ""
        privateFlag = 1
        parentItem = null
        childParentItem = null
    }

    fun reply(view: IProgress, content: String, isPrivate: Boolean) {
        // The producer reads `content` and `privateFlag` from fields, so they must be set before
        // `start`.
        this.content = content
        privateFlag = if (isPrivate) 1 else 0
        view.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        start(REPLY)

        val map = HashMap<String, String>()

        map.put("comment_type", "comment")
        map.put("commentId", articleId.toString())
        map.put("source_url", "articaldetail")
        Tracker.trackEvent("comment", map)
    }


    /**
     * Both overloads write the same `reportId` and `reportReason`. A second report started before
     * the first finishes overwrites them.
     */
    fun report(view: IArticleReplyReplyListActivityInteractor, item: ArticleReplyItem, reason: String) {
        reportId = item.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    fun report(view: IArticleReplyReplyListActivityInteractor, childItem: ArticleChildReplyItem, reason: String) {
        reportId = childItem.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    /**
     * Returns `true` only when already logged in. Otherwise it opens the login screen with
     * `requestCode` and returns `false`, so callers should act only on `true`.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) {
            return true
        } else {
            login(context, requestCode)
            return false
        }
    }

    private fun initProducers() {
        produce(REPLY,
                {
                    // Endpoint choice, for example: parent and child set means `childReply`
                    // addressed to the child. Only the parent set means `childReply` addressed to
                    // the parent. Neither set with `pictureId` 5 means `imageReply`. Neither set
                    // with `-1` means plain `reply`.
                    val observable = if(parentItem != null){
                        if(childParentItem != null){
                            dataSource.childReply(articleId, content, articleLink, privateFlag, childParentItem!!.userId, childParentItem!!.userName, childParentItem!!.id,childParentItem!!.content, ctype = cType)
                        }else{
                            dataSource.childReply(articleId, content, articleLink, privateFlag, parentItem!!.userId, parentItem!!.userName, parentItem!!.id,parentItem!!.content, ctype = cType)
                        }
                    }else {
                        if (pictureId != -1L) {
                            dataSource.imageReply(articleId, content, privateFlag, pictureId, pictureUrl, articleLink, ctype = cType)
                        } else {
                            dataSource.reply(articleId, content, articleLink, privateFlag, ctype = cType)
                        }
                    }
                    // The request runs on the IO scheduler and its callbacks arrive on the main
                    // thread before `convert` maps the result.
                    return@produce observable.subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                BiConsumer {
                    view, result ->
                    view.hideProgress()
                    if(parentItem != null){
                        val item = ArticleChildReplyItem(result.id, content, LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname, 0, "")
                        item.isLocal = true
                        if(childParentItem != null){
                            item.parentUserId = childParentItem!!.userId
                            item.parentUserName = childParentItem!!.userName
                        }
                        item.isSupport = 0
                        item.praiseCount = 0
                        item.time = "1秒前"

                        // Copies into a new list with the new reply at index 0. For example, 2
                        // existing children become 3 with the new one first, and `childCount` goes
                        // up by 1.
                        val list = ArrayList<ArticleChildReplyItem>()
                        if (parentItem?.childItems != null) {
                            list.addAll(parentItem!!.childItems!!)
                        }
                        list.add(0,item)

                        parentItem!!.childItems = list
                        parentItem!!.childCount = parentItem!!.childCount + 1


                        view.onChildReplySuccess(parentItem!!)

                    }else{
                        // Top-level reply built from the current user's id, name, icon and vip
                        // flag, with an empty child list.
                        val item = ArticleReplyItem(result.id, content, pictureUrl, LoginUtil.getInstance().uidLong, LoginUtil.getInstance().uname
                                ,LoginUtil.getInstance().icon, "1秒前", false
                                ,0, LoginUtil.getInstance().isVip,2, 0,ArrayList())
                        item.isLocal = true
                        view.onReplySuccess(item)
                    }
                    view.showMessage(result.result)

                    // Only when the server marks a mission done does the view get the award and
                    // description.
                    if (result.isMissionCompleted) {
                        view.onMissionComplete(result.award, result.description)
                    }

                    clear()

                },
                BiConsumer {
                    view, throwable ->
                    view.hideProgress()
                    // Server-side result errors show their own message. Any other failure shows
                    // the generic network error text.
                    val message = (throwable as? ResultResponseException)?.message
                            ?: sGetApplicationContext().getString(R.string.article_text_net_error)
                    view.onReplyError(message)
                    if (sIsDevelop()) {
                        Log.w(sTag(), "发评论失败，message = ${throwable.toString()}")
                    }
                }
        )

        produce(REPORT,
                {
                    // Sends the fields captured by the latest `report` call along with the
                    // article's `cType`.
                    val observable = dataSource.report(reportId,reportReason,cType)
                    observable
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                BiConsumer {
                    view, requestResult ->
                    view.hideProgress()
                    view.showMessage(requestResult.message)
                },
                BiConsumer {
                    view, throwable ->
                    view.hideProgress()
                    val message = (throwable as? ResultResponseException)?.message
                            ?: sGetApplicationContext().getString(R.string.article_text_net_error)
                    view.showMessage(message)

                }
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

}

/*
 * Drives an article detail screen by turning user actions (praise, favorite toggle, sharing to
 * XBB, reporting a reply) into network requests through ArticleDetailDataSource. Each action
 * method stores the input it needs in a field and calls start with an integer id.
 * registerProducers, run from onCreate, pairs each id with a factory that builds the request
 * observable and with consumers that receive the view plus the result or the error. The factories
 * read articleId, content, reportId and reportReason only when they run, so init and those field
 * writes must come before start. Two helpers also scan text for #topic# spans, to flag ones that
 * are too long or that contain expression tags.
 */
package com.dorrorel.comp.articles.detail

import android.content.Context
import android.os.Bundle
import com.foolchen.lib.tracker.Tracker
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.articles.detail.data.ArticleJsResult
import com.dorrorel.comp.articles.detail.data.IArticleDetailNewInteractor
import com.dorrorel.comp.articles.detail.data.remote.ArticleDetailDataSource
import com.dorrorel.comp.articles.reply.data.ArticleChildReplyItem
import com.dorrorel.comp.articles.reply.data.ArticleReplyItem
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import java.util.regex.Matcher
import java.util.regex.Pattern
import nucleus5.presenter.Factory
import retrofit2.Retrofit

/**
 * Results and errors reach consumers together with the view, so the consumers in the companion
 * object read no presenter state and report only through the view they are handed.
 */
class ArticleDetailNewPresenter : BasePresenter<IArticleDetailNewInteractor>() {
    private var interactor: IArticleDetailNewInteractor? = null
    /**
     * Built once per presenter from the Retrofit instance stored in configuration under
     * "retrofit"; the cast throws if that entry holds anything else.
     */
    private val dataSource: ArticleDetailDataSource =
        (sGetConfiguration("retrofit") as Retrofit)
            .create(ArticleDetailDataSource::class.java)

    private var page = 1
    /**
     * Stays 0 until init is called, and every request below sends whatever value it holds when its
     * factory runs.
     */
    private var articleId: Long = 0
    /**
     * Set from outside through setResult; while it is null, isFavorite reads false and a praise
     * success reports a count of 1.
     */
    private var articleJsResult: ArticleJsResult? = null

    /**
     * These ids are the keys start() uses to reach the producers registered in registerProducers,
     * so a new action needs its own id here and a matching produce call.
     */
    private val addFavoriteRequestId: Int = 22
    private val removeFavoriteRequestId: Int = 23
    private val praiseRequestId: Int = 21
    val SHARE_TO_XBB: Int = 24
    val REPORT: Int = 25
    var xBBSelection: Int = 0

    fun setResult(result: ArticleJsResult?) {
        articleJsResult = result
    }

    fun init(id: Long) {
        this.articleId = id
    }

    /**
     * Producers are registered here, so start calls made from the action methods rely on onCreate
     * having already run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerProducers()
    }

    override fun onTakeView(view: IArticleDetailNewInteractor?) {
        super.onTakeView(view)
        interactor = view
    }

    /**
     * Backed by articleJsResult instead of a field of its own, so writes are dropped while no
     * result is set and reads then give false.
     */
    var isFavorite: Boolean
        get() = articleJsResult?.isFavorite ?: false
        set(value) {
            articleJsResult?.isFavorite = value
        }

    private var replyItem: ArticleReplyItem? = null

    /**
     * Shared by both report overloads and read by observeReport, so the last report call made
     * before start decides what is sent.
     */
    private var reportId: Long = 0
    private var reportReason: String = ""
    private var content = ""
    /**
     * The content is stored in a field because observeShareToXBB takes no arguments; the progress
     * shown here is hidden by either share consumer.
     */
    fun shareToXBB(view: IArticleDetailNewInteractor, content: String) {
        view.showProgress(sGetApplicationContext().getString(R.string.article_text_sending))
        this.content = content
        start(SHARE_TO_XBB)
    }

    /**
     * Puts content, page and replyItem back to their starting values; articleId, articleJsResult
     * and the report fields are left as they are.
     */
    fun clear() {
        content = ""
        page = 1
        replyItem = null
    }

    /**
     * Returns true when a user is logged in; otherwise it opens login with the given request code
     * and returns false, so the caller can stop the action.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        return if (!LoginUtil.getInstance().checkLogin()) {
            login(context, requestCode)
            false
        } else {
            true
        }
    }

    /**
     * The current favorite state picks the direction: for example, with isFavorite true it tracks
     * "cancel_favorite" and starts request 23, otherwise it tracks "favorite" and starts 22. Both
     * events carry the same article id parameters.
     */
    fun addOrRemoveFavorite() {
        val params = HashMap<String, String>()
        params["favorite_type"] = "news"
        params["favoriteId"] = articleId.toString()
        if (isFavorite) {
            Tracker.trackEvent("cancel_favorite", params)
            start(removeFavoriteRequestId)
        } else {
            Tracker.trackEvent("favorite", params)
            start(addFavoriteRequestId)
        }
    }

    fun like() {
        start(praiseRequestId)
    }

    /**
     * Shows progress without text; ReportSuccessConsumer or ReportFailureConsumer hides it again.
     */
    fun report(view: IArticleDetailNewInteractor, item: ArticleReplyItem, reason: String) {
        reportId = item.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    fun report(
        view: IArticleDetailNewInteractor,
        childItem: ArticleChildReplyItem,
        reason: String
    ) {
        reportId = childItem.id
        reportReason = reason
        view.showProgress(null)
        start(REPORT)
    }

    // Checks whether any #topic# in the text contains an expression tag such as [微笑]
    fun hasExpressions(text: String?): Boolean {
        if (text == null || text.isEmpty()) {
            return false
        }
        // The lazy match pairs hashes left to right: in "a#b#c#d" it finds "#b#", and the search
        // resumes after it, so "c#d" is left with a single hash and yields no span.
        val topicPattern: Pattern =
            Pattern.compile("#.*?#", Pattern.UNICODE_CASE)
        val topicMatcher: Matcher = topicPattern.matcher(text)
        while (topicMatcher.find()) {
            val group = topicMatcher.group()
            if (group != null) {
                val emojiPattern: Pattern = Pattern.compile(
                    "\\[微笑]|"
                            + "\\[撇嘴]|"
                            + "\\[色]|"
                            + "\\[得意]|"
                            + "\\[大哭]|"
                            + "\\[害羞]|"
                            + "\\[不语]|"
                            + "\\[哈欠]|"
                            + "\\[尴尬]|"
                            + "\\[愤怒]|"
                            + "\\[调皮]|"
                            + "\\[龇牙]|"
                            + "\\[惊恐]|"
                            + "\\[偷笑]|"
                            + "\\[坏笑]|"
                            + "\\[可怜]|"
                            + "\\[委屈]|"
                            + "\\[晕]|"
                            + "\\[左哼哼]|"
                            + "\\[右哼哼]|"
                            + "\\[嘘]|"
                            + "\\[吐]|"
                            + "\\[疑问]|"
                            + "\\[馋]|"
                            + "\\[奋斗]|"
                            + "\\[鼓掌]|"
                            + "\\[憨笑]|"
                            + "\\[汗]|"
                            + "\\[敲]|"
                            + "\\[亲亲]|"
                            + "\\[睡]|"
                            + "\\[再见]|"
                            + "\\[抓狂]|"
                            + "\\[咒骂]|"
                            + "\\[衰]|"
                            + "\\[示爱]|"
                            + "\\[爱心]|"
                            + "\\[心碎]|"
                            + "\\[玫瑰]|"
                            + "\\[凋谢]|"
                            + "\\[强]|"
                            + "\\[弱]|"
                            + "\\[拥抱]|"
                            + "\\[握手]|"
                            + "\\[抱拳]|"
                            + "\\[胜利]|"
                            + "\\[便便]|"
                            + "\\[菜刀]|"
                            + "\\[蛋糕]|"
                            + "\\[咖啡]|"
                            + "\\[西瓜]|"
                            + "\\[啤酒]|"
                            + "\\[篮球]|"
                            + "\\[足球]|"
                            + "\\[乒乓]|"
                            + "\\[闪电]|"
                            + "\\[太阳]|"
                            + "\\[月亮]|"
                            + "\\[炸弹]|"
                            + "\\[猪头]|"
                            + "\\[笑容]|"
                            + "\\[大笑]|"
                            + "\\[偷乐]|"
                            + "\\[鬼脸]|"
                            + "\\[色眯眯]|"
                            + "\\[拍手]|"
                            + "\\[弯弯笑]|"
                            + "\\[亲嘴]|"
                            + "\\[吐舌头]|"
                            + "\\[黑线]|"
                            + "\\[微微笑]|"
                            + "\\[美滋滋]|"
                            + "\\[傲慢]|"
                            + "\\[流泪]|"
                            + "\\[变脸]|"
                            + "\\[怒火]|"
                            + "\\[无语]|"
                            + "\\[滴汗]|"
                            + "\\[惊吓]|"
                            + "\\[憋屈]|"
                            + "\\[难受]|"
                            + "\\[左看]|"
                            + "\\[右看]|"
                            + "\\[不舒服]|"
                            + "\\[犯困]|"
                            + "\\[睡觉]|"
                            + "\\[安静]|"
                            + "\\[思考]|"
                            + "\\[闭嘴]|"
                            + "\\[啊]|"
                            + "\\[耶]|"
                            + "\\[锤子]|"
                            + "\\[疑惑]|"
                            + "\\[强壮]|"
                            + "\\[啪]|"
                            + "\\[吃]|"
                            + "\\[水果刀]|"
                            + "\\[小猪]|"
                            + "\\[粑粑君]|"
                            + "\\[赞]|"
                            + "\\[踩]|"
                            + "\\[牵手]|"
                            + "\\[耶耶]|"
                            + "\\[合十]|"
                            + "\\[雷电]|"
                            + "\\[砰]|"
                            + "\\[国球]|"
                            + "\\[打篮球]|"
                            + "\\[踢足球]|"
                            + "\\[生日]|"
                            + "\\[阳光]|"
                            + "\\[飞吻]|"
                            + "\\[鲜花]|"
                            + "\\[枯萎]|"
                            + "\\[桃心]|"
                            + "\\[碎裂]|"
                            + "\\[下午茶]|"
                            + "\\[夏日]|"
                            + "\\[晚安]|"
                            + "\\[干杯]|"
                            + "\\[:你好]|"
                            + "\\[:再见]|"
                            + "\\[:加油]|"
                            + "\\[:呵呵]|"
                            + "\\[:大哭]|"
                            + "\\[:哼哼]|"
                            + "\\[:困]|"
                            + "\\[:撩]|"
                            + "\\[:无所谓]|"
                            + "\\[:我晕]|"
                            + "\\[:毛线球]|"
                            + "\\[:生气]|"
                            + "\\[:皱眉]|"
                            + "\\[:盯]|"
                            + "\\[:睡]|"
                            + "\\[:特别赞]"
                )
                val emojiMatcher: Matcher = emojiPattern.matcher(group)
                // find() succeeds on any listed tag anywhere in the span, and the span still
                // includes its enclosing hashes.
                if (emojiMatcher.find()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Measures each #...# span including both hashes: a span with 20 characters between the hashes
     * has length 22 and passes, while 21 characters give 23 and return true. Null or empty text
     * gives false.
     */
    fun isTopicTooLong(text: String?): Boolean {
        if (text == null || text.isEmpty()) {
            return false
        }
        val topicPattern: Pattern =
            Pattern.compile("#.*?#", Pattern.UNICODE_CASE)
        val topicMatcher: Matcher = topicPattern.matcher(text)
        while (topicMatcher.find()) {
            val group = topicMatcher.group()
            // length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
            // adds 2 toward the 22 limit.
            if (group != null && group.length > 22) {
                return true
            }
        }
        return false
    }

    /**
     * Each produce call links a request id to a factory, a success consumer that gets the view and
     * the result, and a failure consumer that gets the view and the Throwable. The inline lambdas
     * cast the view and the result back to their real types.
     */
    private fun registerProducers() {
        produce(
            praiseRequestId,
            Factory { this.observePraise() },
            BiConsumer { o: Any?, result: Any? ->
                onPraiseSuccess(o as IArticleDetailNewInteractor, result)
            },
            PraiseFailureConsumer
        )
        produce(
            addFavoriteRequestId,
            Factory { this.observeAddFavorite() },
            BiConsumer { o: Any?, result: Any ->
                onAddFavoriteSuccess(o as IArticleDetailNewInteractor, result as RequestResult)
            },
            AddFavoriteErrorConsumer
        )
        produce(
            addFavoriteRequestId,
            Factory { this.observeAddFavorite() },
            BiConsumer { o: Any?, result: Any ->
                onAddFavoriteSuccess(o as IArticleDetailNewInteractor, result as RequestResult)
            },
            AddFavoriteErrorConsumerAlt
        )
        produce(
            removeFavoriteRequestId,
            Factory { this.observeRemoveFavorite() },
            BiConsumer { o: Any?, result: Any ->
                onRemoveFavoriteSuccess(o as IArticleDetailNewInteractor, result as RequestResult)
            },
            RemoveFavoriteErrorConsumer
        )
        // Share and report pass typed companion consumers directly, because their success handling
        // touches only the view and needs no presenter state.
        produce(
            SHARE_TO_XBB, Factory { this.observeShareToXBB() }, ShareToXBBSuccessConsumer, ShareToXBBFailureConsumer
        )
        produce(
            REPORT, Factory { this.observeReport() }, ReportSuccessConsumer, ReportFailureConsumer
        )
    }

    /**
     * Adds one to the count held in articleJsResult, or reports 1 when none is set; the stored
     * count itself is left unchanged. For example, a stored count of 7 shows 8.
     */
    private fun onPraiseSuccess(iInteractor: IArticleDetailNewInteractor, t: Any?) {
        val praiseCount = (if (articleJsResult != null) articleJsResult!!.praiseCount else 0) + 1
        iInteractor.onPraiseSuccess(praiseCount)
    }

    private fun onAddFavoriteSuccess(
        iInteractor: IArticleDetailNewInteractor,
        requestResult: RequestResult
    ) {
        // Only a result flagged as success flips the local state and tells the view. The server
        // message is shown in both cases, so a refused request still surfaces its text without
        // changing isFavorite.
        if (requestResult.isSuccess) {
            isFavorite = true
            iInteractor.onContentFavorite(true)
        }

        iInteractor.showMessage(requestResult.message)
    }

    private fun onRemoveFavoriteSuccess(
        iInteractor: IArticleDetailNewInteractor,
        requestResult: RequestResult
    ) {
        // Mirrors onAddFavoriteSuccess: state is cleared only on success, while the message is
        // always shown.
        if (requestResult.isSuccess) {
            isFavorite = false
            iInteractor.onContentFavorite(false)
        }

        iInteractor.showMessage(requestResult.message)
    }

    /**
     * dataSource is called when the factory runs, so articleId is read at that point and not when
     * the presenter is built.
     */
    private fun observePraise(): Observable<Any> = dataSource
        .postArticlePraise(articleId)
        .subscribeOnIO()
        .observeOnMainThread()
        .convert()

    /**
     * Adding sends the bare id as a string, for example "42" for article 42.
     */
    private fun observeAddFavorite(): Observable<RequestResult> = dataSource
        .postAddFavorite(articleId.toString())
        .subscribeOnIO()
        .observeOnMainThread()
        .convert()

    /**
     * Removing sends the id with a "1:" prefix, for example "1:42" for article 42, whereas adding
     * sends "42".
     */
    private fun observeRemoveFavorite(): Observable<RequestResult> = dataSource
        .postRemoveFavorite("1:$articleId")
        .subscribeOnIO()
        .observeOnMainThread()
        .convert()

    /**
     * Reads the content field set by shareToXBB just before start.
     */
    private fun observeShareToXBB(): Observable<RequestResult> = dataSource
        .postShareToXBB(articleId, content)
        .subscribeOnIO()
        .observeOnMainThread()
        .convert()

    /**
     * Sends the id and reason stored by whichever report overload ran last.
     */
    private fun observeReport(): Observable<RequestResult> = dataSource
        .postArticleReplyReport(reportId, reportReason)
        .subscribeOnIO()
        .observeOnMainThread()
        .convert()

    companion object {
        // The Throwable is ignored; the view is only told that the praise failed.
        private val PraiseFailureConsumer: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable -> iInteractor.onPraiseFailed() }

        // A ResultResponseException supplies its own message; any other Throwable, or one whose
        // message is null, falls back to the generic network error string. For example, an
        // IOException shows that fallback text.
        private val AddFavoriteErrorConsumer: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable ->
                val resultResponseException =
                    if (throwable is ResultResponseException) throwable else null
                iInteractor.showMessage(
                    resultResponseException?.message ?: sGetApplicationContext().getString(
                        R.string.article_text_net_error
                    )
                )
            }

        private val AddFavoriteErrorConsumerAlt: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable ->
                val resultResponseException =
                    if (throwable is ResultResponseException) throwable else null
                iInteractor.showMessage(
                    resultResponseException?.message ?: sGetApplicationContext().getString(
                        R.string.article_text_net_error
                    )
                )
            }

        private val RemoveFavoriteErrorConsumer: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable ->
                val resultResponseException =
                    if (throwable is ResultResponseException) throwable else null
                iInteractor.showMessage(
                    resultResponseException?.message ?: sGetApplicationContext().getString(
                        R.string.article_text_net_error
                    )
                )
            }

        // Hides the progress shown by shareToXBB before passing the server message on.
        private val ShareToXBBSuccessConsumer: BiConsumer<IArticleDetailNewInteractor, RequestResult> =
            BiConsumer { iInteractor: IArticleDetailNewInteractor, requestResult: RequestResult ->
                iInteractor.hideProgress()
                iInteractor.onShareToXBBSuccess(requestResult.message)
            }

        // Progress is hidden first, so the spinner ends whether the error carries a server message
        // or falls back to the network error text.
        private val ShareToXBBFailureConsumer: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable ->
                iInteractor.hideProgress()
                val resultResponseException =
                    if (throwable is ResultResponseException) throwable else null
                iInteractor.onShareToXBBFailure(
                    resultResponseException?.message ?: sGetApplicationContext().getString(
                        R.string.article_text_net_error
                    )
                )
            }

        // Hides the progress shown by report and then shows whatever message the result carries.
        private val ReportSuccessConsumer: BiConsumer<IArticleDetailNewInteractor, RequestResult> =
            BiConsumer { iInteractor: IArticleDetailNewInteractor, requestResult: RequestResult ->
                iInteractor.hideProgress()
                iInteractor.showMessage(requestResult.message)
            }

        // Uses the same message fallback as the favorite error consumers, after hiding the report
        // progress.
        private val ReportFailureConsumer: BiConsumer<IArticleDetailNewInteractor, Throwable> =
            BiConsumer { iInteractor, throwable ->
                iInteractor.hideProgress()
                val resultResponseException =
                    if (throwable is ResultResponseException) throwable else null
                iInteractor.showMessage(
                    resultResponseException?.message ?: sGetApplicationContext().getString(
                        R.string.article_text_net_error
                    )
                )
            }
    }
}

/*
 * Loads pages of articles for one label and sends follow, report, praise and collect requests,
 * passing every result to a ComboInteractor view. Each public action first stores its arguments in
 * fields and then calls start with a request id. The producer registered for that id in
 * registerProducers reads those fields to build its Observable and routes success or failure to
 * the view. Paging is driven by offset, and resultFunc is shared by the refresh and load-more
 * requests. The request fields hold only the arguments of the latest call of each action.
 */
package com.dorrorel.activity.ui.articles.presenter

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.interactor.ComboInteractor
import com.dorrorel.activity.ui.articles.service.ComboService
import com.dorrorel.activity.ui.user.Event.FollowEvent
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.Article
import com.dorrorel.data.entity.Articles
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.Response
import com.dorrorel.data.util.RemoveDuplicateResultFunc
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import nucleus5.presenter.RxPresenter
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

class ComboPresenter : BasePresenter<ComboInteractor>() {
    /**
     * Start index of the next load-more request: 0 before any page, 20 after refresh or cache, 40
     * after one successful load-more.
     */
    private var offset: Int = 0
    /**
     * True from loadMore until its producer reports success or failure; read through isLoadMore.
     */
    private var loadingMore: Boolean = false
    private var labelId: Int = 0
    private val pageSize = 20
    private val service = (sGetConfiguration("retrofit") as Retrofit).create(ComboService::class.java)
    /**
     * Request ids for start and stop, numbered 1 through 7; each is keyed to exactly one producer
     * below.
     */
    private val REFRESH = 1
    private val CACHE = REFRESH + 1
    private val LOAD_MORE = CACHE + 1
    private val FOLLOW = LOAD_MORE + 1
    private val REPORT = FOLLOW + 1
    private val PRAISE = REPORT + 1
    private val COLLECT = PRAISE + 1
    //for follow uid
    private var uid: Long = -1
    /**
     * Passed unchanged as the first argument of addOrRemoveFollow; stays -1 until onFollow sets
     * it.
     */
    private var followAdd = -1
    private var article: Article? = null
    private var position: Int = 0
    private var progress: ProgressBar? = null
    private var focusLayout: LinearLayout? = null
    private var reportReason: String = ""
    private var shareArticle: Article? = null
    /**
     * Set by praise; fetchPraise unwraps it with !!.
     */
    private var articleId: Long? = 0
    private var favorite: Boolean = true
    /**
     * Kept in step with favorite by collect ("add" when true, "del" when false) and sent as the
     * action of addFavorite.
     */
    private var favoriteAction: String = "add"
    /**
     * The same instance maps both fetchArticles and fetchMore results; refresh resets it before
     * the new first page.
     */
    private var resultFunc = RemoveDuplicateResultFunc<Articles>()

    override fun onCreate(savedState: Bundle?) {
        // super.onCreate runs only when savedState holds the "#requested" list under RxPresenter's
        // class name; producers are registered in either case.
        if (savedState != null && savedState.getIntegerArrayList(RxPresenter::class.java.name + "#requested") != null) {
            super.onCreate(savedState)
        }
        registerProducers()
    }

    fun initParam(labelId: Int) {
        this.labelId = labelId
    }


    fun loadCache() {
        // Unlike refresh, resultFunc is not reset here, and fetchCache does not map through it.
        offset = 0
        start(CACHE)
    }

    fun refresh(view: ComboInteractor) {
        view.onRefreshStart()
        // onRefreshStart is called on the view before the request; offset and resultFunc are
        // cleared before start so the new first page begins from zero.
        offset = 0
        resultFunc.reset()
        start(REFRESH)
    }

    fun loadMore() {
        loadingMore = true
        start(LOAD_MORE)
    }

    fun getOffest(): Int {
        return offset
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun cancelLoadMore() {
        stop(LOAD_MORE)
    }

    fun cancelRefresh() {
        stop(REFRESH)
    }


    fun isLoadMore(): Boolean {
        return loadingMore
    }


    /**
     * 关注用户/取消关注
     *
     * @param uid 关注人的uid
     */
    fun onFollow(article: Article, position: Int, add: Int, uid: Long, progress: ProgressBar, llFocus: LinearLayout) {
        this.uid = uid
        this.followAdd = add
        this.article = article
        this.position = position
        this.progress = progress
        this.focusLayout = llFocus
        start(FOLLOW)
    }

    /**
     * 上报
     */
    fun report(info: Article, reason: String) {
        reportReason = reason
        shareArticle = info
        start(REPORT)
    }


    /**
     * 点赞
     */
    fun praise(xid: Long) {
        articleId = xid
        start(PRAISE)
    }

    /**
     * 收藏
     */
    fun collect(info: Article, favorite: Boolean) {
        this.shareArticle = info
        this.favorite = favorite
        this.favoriteAction = if (favorite) "add" else "del"
        start(COLLECT)
    }

    private fun registerProducers() {

        // On success offset becomes pageSize, because this request always covers items 0 to 19;
        // onMoreFinal is delivered before onRefreshSuccess.
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Articles>> { fetchArticles() },
                { view, articles ->
                    offset = pageSize
                    view.onMoreFinal(articles.isOriginalFinal)
                    view.onRefreshSuccess(articles)
                },
                { view, e ->
                    view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
                })

        // onCacheSuccess comes before onMoreFinal, the reverse of the refresh order; failures are
        // dropped without notifying the view.
        produce(CACHE, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Articles>> { fetchCache() },
                { view, articles ->
                    offset = pageSize
                    view.onCacheSuccess(articles)
                    view.onMoreFinal(articles.isOriginalFinal)
                },
                { view: ComboInteractor, e: Throwable ->
                })


        // offset grows only on success, so a failed page is requested again at the same offset:
        // offset 20 requests items 20 to 39 and then becomes 40. loadingMore is cleared in both
        // branches.
        produce<Articles>(LOAD_MORE, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Articles>> { fetchMore() },
                { view, articles ->
                    loadingMore = false
                    offset += pageSize
                    view.onMoreFinal(articles.isOriginalFinal)
                    view.onMoreSuccess(articles)
                },
                BiConsumer<ComboInteractor, Throwable> { view, _ ->
                    loadingMore = false
                    view.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
                })

        // Success is decided by response.isSuccess(errorCode) rather than by the stream
        // completing; only then is FollowChangedEvent posted to the default EventBus with the
        // stored uid and response.state.
        produce(FOLLOW, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<FollowResponse>> { fetchFollow() },
                { view, response ->
                    if (response.isSuccess(response.errorCode)) {
                        EventBus.getDefault().post(FollowEvent.FollowChangedEvent(uid, response.state))
                        view.onFollowSuccess(article, response, position, progress, focusLayout)
                    } else {
                        view.onFollowFailed(sGetApplicationContext().getString(R.string.text_net_error), progress, focusLayout)
                    }
                },
                { view, e -> view.onFollowFailed(sGetApplicationContext().getString(R.string.text_net_error), progress, focusLayout) })

        // Both callbacks unwrap shareArticle, which collect also writes, so they see whichever of
        // report or collect ran last.
        produce(REPORT, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Response>> { fetchReport() },
                { view, response -> view.onReportSuccess(shareArticle!!, response.errorMsg) },
                { view, e -> view.onReportFail(shareArticle!!, sGetApplicationContext().getString(R.string.text_net_error)) })

        // Praise results and errors are both ignored.
        produce(PRAISE, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Response>> { fetchPraise() },
                { _, _ -> },
                { _, _ -> })

        produce(COLLECT, Strategy.DELIVER_ONLY_ONCE,
                Factory<Observable<Response>> { fetchCollect() },
                { view, response -> view.onCollectOperateSuccess(shareArticle!!, response.errorMsg, favorite) },
                { view, e -> view.onCollectOperateFail(shareArticle!!, sGetApplicationContext().getString(R.string.text_net_error), favorite) })
    }

    private fun fetchCollect(): Observable<Response> {
        // Sends the xid of the stored article with favoriteAction; the stream runs on IO, is
        // observed on the main thread and passes through convert.
        return service.addFavorite(shareArticle!!.xid, favoriteAction).subscribeOnIO().observeOnMainThread().convert()
    }

    private fun fetchPraise(): Observable<Response> {
        return service.xbbAddPraise(articleId!!).subscribeOnIO().observeOnMainThread().convert()
    }

    private fun fetchReport(): Observable<Response> {
        return service.xbbReport(shareArticle!!.xid, reportReason).subscribeOnIO().observeOnMainThread().convert()
    }

    private fun fetchFollow(): Observable<FollowResponse> {
        // Maps through a new ResultFunc instead of convert and sets the schedulers directly.
        return service.addOrRemoveFollow(followAdd, uid).map(ResultFunc<FollowResponse>()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchArticles(): Observable<Articles> {
        // Always requests offset 0 with false as the last argument; fetchCache passes true instead
        // and uses convert rather than resultFunc.
        return service.getComboData(0, pageSize, labelId, false).map(resultFunc).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchCache(): Observable<Articles> {
        return service.getComboData(0, pageSize, labelId, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).convert()
    }

    private fun fetchMore(): Observable<Articles> {
        // Uses the current offset and passes only three arguments, so the fourth takes its default
        // from ComboService.
        return service.getComboData(offset, pageSize, labelId).map(resultFunc).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}

/*
 * Loads a user's homepage list of feeds page by page and runs favorite, report and delete actions
 * on single items. onCreate registers each request with produce under an integer id, and the same
 * id is later passed to start. Each request factory reads presenter fields such as mUid, mType,
 * offset, limit, id, type, xid and reason, so callers set those fields before calling start. The
 * cache, refresh and more loads share offset, and every loaded page passes through markItemTypes
 * before it reaches the interactor. Action results change the held data entity in place and show a
 * message.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import android.content.Context
import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.ApiService.PostDetailService
import com.dorrorel.activity.ui.user.homepage.HomePageService
import com.dorrorel.activity.ui.user.homepage.origina.entity.OriginalListResp
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Response
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.model.SelfMediaEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class HomePageOriginalListPresenter : BasePresenter<HomePageOriginalListInteractor>() {
    /**
     * Entity targeted by the last favorite, report or delete call; the success callbacks change it
     * or hand it back to the interactor.
     */
    private var data: BaseFeedEntity? = null
    /**
     * Request ids for produce and start. The list loads use negative values and the actions use
     * 1003 to 1006, so no two requests share an id.
     */
    val REFRESH = -1
    val CACHE = -2
    val MORE = -3
    val ADD_FAVORITE = 1003
    val REMOVE_FAVORITE = 1004
    val REPORT = 1005
    val DELETE = 1006
    var mUid: Int = 0
    private val homePageService: HomePageService = sGetConfiguration<Retrofit>("retrofit").create(HomePageService::class.java)
    /**
     * Index of the next page to fetch. With limit 20, a refresh sets it to 20 and two more loads
     * then raise it to 60.
     */
    var offset: Int = 0
    var limit: Int = 20
    /**
     * Set by loadCache and cleared when the cache request fails or succeeds with a list; it stays
     * true if the response list is null.
     */
    private var isCacheLoading = false
    /**
     * Becomes true only after a cache response with a non-null list, and nothing here resets it.
     */
    private var cacheSucceed = false
    var mType: Int = 1
    /**
     * id is the target of favorite and report, xid is the target of delete, and type is the feed
     * type sent with favorite requests.
     */
    var id: Long = 0
    private var reason: String? = null
    var xid: Long = 0
    var type: Int = 0
    /**
     * Row index handed back on delete success; a null position is stored as 0.
     */
    private var position: Int = 0
    private val mPostDetailService: PostDetailService = sGetConfiguration<Retrofit>("retrofit").create(PostDetailService::class.java)

    /**
     * Must run before load or loadCache, because the factories read mUid and mType when start
     * runs.
     */
    fun setDataFromForIntent(uid: Int, type: Int) {
        this.mUid = uid
        this.mType = type
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initCache()
        initRefresh()
        initMore()
        initActions()
    }

    /**
     * Resets offset so the cached request fetches the first page.
     */
    fun loadCache() {
        isCacheLoading = true
        offset = 0
        start(CACHE)
    }

    fun load() {
        offset = 0
        start(REFRESH)
    }

    /**
     * Keeps offset as it is, so it continues from wherever the last successful refresh, cache or
     * more load left it.
     */
    fun next() {
        start(MORE)
    }

    private fun initCache() {
        produce(CACHE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<OriginalListResp>> {
            override fun create(): Observable<OriginalListResp> {
                // Passes true as the last argument, where the refresh and more requests pass
                // false.
                return homePageService.getOriginalList(mUid, mType, offset, limit, true)
                        .map<OriginalListResp>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer { interactor, response ->
            if (response.list != null) {
                // Only a non-null list counts as cache success; otherwise no interactor callback
                // fires.
                isCacheLoading = false
                cacheSucceed = true
                // The first page has been consumed, so the next more load starts after it.
                offset = limit
                interactor.onCacheSuccess(markItemTypes(response.list), response.hasMore())
            }
        }, BiConsumer { interactor, throwable -> isCacheLoading = false })
    }


    /**
     * 标记 itemtype
     */
    private fun markItemTypes(list: List<BaseFeedEntity>?): List<BaseFeedEntity>? {
        // Sets itemType on each feed in place and returns the same list, or null for null. For
        // posts, special 9 gives 13, no images gives 14, one image gives 17 when big and 15
        // otherwise, and more than one gives 16. For other feeds, type 19 gives 23 and type 17
        // gives 24 or 25. Any other feed keeps its itemType.
        if (list != null) {
            for (feed in list) {
                if (feed is PostEntity) {

                    // The special check runs before any image check, so a special post with three
                    // images still gets 13.
                    if (feed.special == 9) {

                        feed.itemType = 13

                    } else if (feed.imageUrlList == null || feed.imageUrlList!!.isEmpty()) {

                        // 无图贴
                        feed.itemType = 14
                    } else if (feed.imageUrlList != null && feed.imageUrlList!!.size == 1) {
                        if (feed.isBigPic) {
                            // 大图
                            feed.itemType = 17
                        } else {
                            // 单图
                            feed.itemType = 15
                        }
                    } else if ((if (feed.imageUrlList == null) 0 else feed.imageUrlList!!.size) > 1) {

                        // 多图贴
                        feed.itemType = 16
                    }
                } else if (feed.type == 19) {

                    feed.itemType = 23
                } else if (feed.type == 17) {

                    // A type 17 feed with a null image list or two or more images falls through to
                    // 25.
                    if (feed.imageUrlList != null && feed.imageUrlList!!.size == 1) {
                        feed.itemType = 24
                    } else {
                        feed.itemType = 25
                    }
                }
            }

        }
        return list
    }

    val isCachesucceed: Boolean
        get() = cacheSucceed

    fun isCacheLoading(): Boolean {
        return isCacheLoading
    }

    private fun initRefresh() {
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<OriginalListResp>> {
            override fun create(): Observable<OriginalListResp> {
                return homePageService.getOriginalList(mUid, mType, offset, limit, false)
                        .map<OriginalListResp>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer { interactor, response ->
            offset = limit
            // A null response list is passed through as null, since markItemTypes returns its
            // input.
            interactor.renderListData(markItemTypes(response.list), response.hasMore())
        }, RefreshFailureHandler)
    }

    private fun initMore() {
        produce(MORE, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<OriginalListResp>> {
            override fun create(): Observable<OriginalListResp> {
                return homePageService.getOriginalList(mUid, mType, offset, limit, false)
                        .map<OriginalListResp>(ResultFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

            }
        }, BiConsumer { interactor, response ->
            offset += limit
            interactor.onMoreSuccess(markItemTypes(response.list), response.hasMore())
        }, MoreFailureHandler)
    }

    /**
     * Returns true when the user is logged in. Otherwise it starts login with requestCode and
     * returns false.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        var result = true
        if (LoginUtil.getInstance().checkLogin()) {
            result = true
        } else {
            login(context, requestCode)
            result = false
        }
        return result
    }

    fun setUid(uid: Int) {
        this.mUid = uid
    }

    /**
     * Chooses the request from isCollected, where 1 means remove and any other value means add. id
     * and type come from the entity, not from the id parameter. Null data does nothing. For an
     * entity that is neither a PostEntity nor a SelfMediaEntity, the fields are overwritten but no
     * request starts.
     */
    fun addOrRemoveFavorite(data: BaseFeedEntity?, id: Long) {
        if (data != null) {
            this.data = data
            this.id = data.id
            this.type = data.type
            if (data is PostEntity) {
                if (data.isCollected == 1) {
                    this.start(REMOVE_FAVORITE)
                } else {
                    this.start(ADD_FAVORITE)

                }
            } else if (data is SelfMediaEntity) {
                if (data.isCollected == 1) {
                    this.start(REMOVE_FAVORITE)
                } else {
                    this.start(ADD_FAVORITE)
                }
            }
        }
    }

    /**
     * data must be non-null, because its id is read with a non-null assertion before the request
     * starts.
     */
    fun reported(data: PostEntity?, reason: String, position: Int?) {
        this.data = data
        this.position = position ?: 0
        this.id = data?.id!!
        this.reason = reason
        this.start(REPORT)
    }

    /**
     * The request uses the id argument as xid, not the id of data.
     */
    fun delete(id: Long, position: Int?, data: BaseFeedEntity?) {
        this.xid = id
        this.position = position ?: 0
        this.data = data
        this.start(DELETE)
    }

    private fun initActions() {
        produce(ADD_FAVORITE, object : Factory<Observable<Response>> {
            override fun create(): Observable<Response> {
                // Sends the bare id as a string with the "add" action.
                return mPostDetailService.addFavoritePost(id.toString(), "add", type).subscribeOnIO().observeOnMainThread().convert()
            }
        }, BiConsumer { interactor, response ->
            if (response != null) {
                if (data is PostEntity) {
                    val postEntity = data as PostEntity
                    // Marking the entity collected makes the next addOrRemoveFavorite call on it
                    // start REMOVE_FAVORITE.
                    postEntity.isCollected = 1
                } else if (data is SelfMediaEntity) {
                    val postEntity = data as SelfMediaEntity
                    postEntity.isCollected = 1
                }

                interactor.showMessage(sGetApplicationContext()
                        .getResources().getString(R.string.hint_collect_succeed))
            } else {
                interactor.showMessage(
                        sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, AddFavoriteFailureHandler)
        produce(REMOVE_FAVORITE, object : Factory<Observable<Response>> {
            override fun create(): Observable<Response> {
                // Sends type and id joined by a colon, so type 3 and id 42 give "3:42".
                return mPostDetailService.removeFavoritePost(
                        "$type:$id", "del", type).subscribeOnIO().observeOnMainThread().convert()

            }
        }, BiConsumer { interactor, response ->
            if (response != null) {
                if (data is PostEntity) {
                    val postEntity = data as PostEntity
                    // Clearing the flag makes the next toggle on this entity start ADD_FAVORITE.
                    postEntity.isCollected = 0
                } else if (data is SelfMediaEntity) {
                    val postEntity = data as SelfMediaEntity
                    postEntity.isCollected = 0
                }
                interactor.showMessage(sGetApplicationContext().getResources().getString(R.string.hint_cancel_collect_succeed))
            } else {
                interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, RemoveFavoriteFailureHandler)
        produce(REPORT, object : Factory<Observable<Response>> {
            override fun create(): Observable<Response> {
                // Reports the post by id, with 0L as the second argument and the stored reason.
                return mPostDetailService.report(id, 0L, reason).subscribeOnIO().observeOnMainThread().convert()

            }
        }, BiConsumer { interactor, response ->
            if (response != null) {
                // Only a PostEntity gets its report flag set; other entities only show the
                // message.
                if (data is PostEntity) {
                    (data as PostEntity).is_report = 1
                }
                interactor.showMessage(sGetApplicationContext().getResources().getString(R.string.hint_report_succeed))
            } else {
                interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, ReportFailureHandler)
        produce(DELETE, object : Factory<Observable<Response>> {
            override fun create(): Observable<Response> {
                return mPostDetailService.delete(xid).subscribeOnIO().observeOnMainThread().convert()
            }
        }, BiConsumer { interactor, response ->
            if (response != null) {
                // Passes position and data back so the interactor can drop the deleted row.
                interactor.onDeleteSuccess(sGetApplicationContext().getResources().getString(R.string.hint_delete_succeed), position, data)
            } else {
                interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            }
        }, DeleteFailureHandler)
    }

    fun getUid(): Int {
        return mUid
    }

    /**
     * Ignores the throwable and always reports the same fixed error string through
     * onRefreshFailure.
     */
    private object RefreshFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)
        }

        fun handleError(interactor: HomePageOriginalListInteractor, e: Throwable?) {
            interactor.onRefreshFailure(
                    sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }


    /**
     * Ignores the throwable and reports a fixed string through onMoreFailure; offset is not
     * advanced.
     */
    private object MoreFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)
        }

        fun handleError(interactor: HomePageOriginalListInteractor, e: Throwable?) {
            interactor.onMoreFailure(
                    sGetApplicationContext().getString(R.string.live_comment_text_net_error))

        }
    }

    private object AddFavoriteFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)
        }

        fun handleError(interactor: HomePageOriginalListInteractor, throwable: Throwable?) {
            // Shows the server's message when the error is a ResultResponseException with a
            // message. Any other throwable shows the generic network error text.
            val e = throwable as? ResultResponseException
            val reason = e?.message ?: sGetApplicationContext().getString(
                    R.string.text_net_error)
            interactor.showMessage(reason)

        }
    }

    /**
     * Uses the same message rule as AddFavoriteFailureHandler: the ResultResponseException message
     * if present, otherwise the network error text.
     */
    private object DeleteFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)
        }

        fun handleError(interactor: HomePageOriginalListInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val reason = e?.message ?: sGetApplicationContext().getString(
                    R.string.text_net_error)

            interactor.showMessage(reason)
        }
    }


    /**
     * Applies the same message rule to failed favorite removals; the entity's isCollected stays
     * unchanged.
     */
    private object RemoveFavoriteFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)
        }

        fun handleError(interactor: HomePageOriginalListInteractor, throwable: Throwable?) {
            val e = throwable as? ResultResponseException
            val reason = e?.message ?: sGetApplicationContext().getString(
                    R.string.text_net_error)
            interactor.showMessage(reason)

        }
    }

    /**
     * Applies the same message rule to failed reports; is_report is not set.
     */
    private object ReportFailureHandler : BiConsumer<HomePageOriginalListInteractor, Throwable> {

        override fun accept(t1: HomePageOriginalListInteractor, t2: Throwable) {
            handleError(t1, t2)

        }

        fun handleError(interactor: HomePageOriginalListInteractor, throwable: Throwable?) {

            val e = throwable as? ResultResponseException
            val reason = e?.message ?: sGetApplicationContext().getString(
                    R.string.text_net_error)

            interactor.showMessage(reason)
        }
    }
}

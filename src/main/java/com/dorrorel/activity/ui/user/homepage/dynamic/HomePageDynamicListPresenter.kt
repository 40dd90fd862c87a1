/*
 * Loads a user's homepage dynamic feed in pages and runs the favorite, report and delete actions
 * on its items. onCreate registers each operation with produce under an integer id. The public
 * methods store their arguments in fields and then call start(id), and each registered factory
 * reads those fields when it runs. offset is the shared paging cursor: cache and refresh loads
 * reset it to 0, and more loads advance it. Results reach the interactor through the success and
 * failure callbacks, and assignItemTypes tags every item with a view type before the interactor
 * receives it.
 */
package com.dorrorel.activity.ui.user.homepage.dynamic

import android.content.Context
import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.ApiService.PostDetailService
import com.dorrorel.activity.ui.user.homepage.HomePageService
import com.dorrorel.activity.ui.user.homepage.dynamic.entity.DynamicListResp
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.navigator.groups.login
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Response
import com.dorrorel.data.entity.XbbItemInfo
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

class HomePageDynamicListPresenter : BasePresenter<HomePageDynamicListInteractor>() {
    var mUid: Int = 0
    private var cacheSucceed: Boolean = false
    private var currentEntity: BaseFeedEntity? = null
    private var reportReason: String? = null
    private var position: Int = 0
    /**
     * Load ids are negative and action ids run from 1003 to 1006, so the two kinds of request
     * never share an id.
     */
    private val REFRESH = -1
    private val CACHE = -2
    private val MORE = -3
    val ADD_FAVORITE = 1003
    val REMOVE_FAVORITE = 1004
    val REPORT = 1005
    val DELETE = 1006
    /**
     * Built from the Retrofit instance stored in configuration under the key "retrofit".
     */
    private val homePageService = sGetConfiguration<Retrofit>("retrofit").create(HomePageService::class.java)
    private var listType = 1
    var type = 0
    /**
     * mType is a second name for listType, and nothing else in this class reads listType.
     */
    var mType: Int
        get() = listType
        set(v) {
            listType = v
        }
    private var itemId: Long = 0
    /**
     * id is a second name for itemId. The favorite factories read id and the report factory reads
     * itemId, so they see the same value.
     */
    var id: Long
        get() = itemId
        set(v) {
            itemId = v
        }


    /**
     * xid is used only by the delete request.
     */
    var xid: Long = 0
    /**
     * Paging cursor. With limit 20, a refresh sets it to 20, the next more load requests offset 20
     * and then sets it to 40.
     */
    var offset: Int = 0
    var limit = 20
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // All loaders and actions are registered here, before any load or action method can call
        // start.
        registerCacheLoader()
        registerRefreshLoader()
        registerMoreLoader()
        registerActions()
    }

    fun setUid(uid: Int) {
        this.mUid = uid
    }

    /**
     * The cache load differs from refresh only in passing true as the last argument to
     * getDynamicList.
     */
    fun loadCache() {
        offset = 0
        start(CACHE)
    }

    fun load() {
        offset = 0
        start(REFRESH)
    }

    /**
     * offset is not reset here, so the request continues from the value left by the last
     * successful load.
     */
    operator fun next() {
        start(MORE)
    }

    private fun registerCacheLoader() {
        // Cache errors are swallowed. Only a response with a non-null list marks the cache as
        // shown and moves offset to limit.
        produce(CACHE, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<DynamicListResp?>> {
            homePageService.getDynamicList(mUid, offset, limit, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, dynamicListResp ->
            dynamicListResp?.let {
                // When the list is null, nothing is delivered and offset stays where it was.
                if (it.list != null) {
                    cacheSucceed = true
                    offset = limit
                    interactor.onCacheSuccess(assignItemTypes(it.list!!), it.isHasMore)
                }
            }
        }, BiConsumer { _, e ->
            //忽略加载缓存错误
        })
    }

    private fun registerRefreshLoader() {
        // On success offset becomes limit whatever the page size. Any failure is reported with one
        // fixed network-error string.
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<DynamicListResp?>> {
            homePageService.getDynamicList(mUid, offset, limit, false)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, dynamicListResp ->
            offset = limit
            interactor.onRefreshSuccess(assignItemTypes(dynamicListResp!!.list!!), dynamicListResp.isHasMore)


        }, BiConsumer { interactor, e ->
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        })
    }

    private fun registerMoreLoader() {
        // offset advances only when a page with a list arrives, so a failed or empty page can be
        // asked for again with the same offset.
        produce(MORE, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<DynamicListResp?>> {
            homePageService.getDynamicList(mUid, offset, limit, false)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, dynamicListResp ->
            dynamicListResp?.let {
                if (it.list != null) {
                    offset += limit
                    interactor.onMoreSuccess(assignItemTypes(it.list!!), it.isHasMore)
                }
            }
        }, BiConsumer { interactor, e ->
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        })
    }

    /**
     * Mutates each entry in place and returns the same list. A PostEntity with special 9 gets type
     * 13. Otherwise a post with no images gets 14, one image gets 17 if isBigPic is set and 15 if
     * not, and more images get 16. Other entities are typed by type: 1 gives 26, 9 gives 27, 4
     * gives 28, and anything else is left unchanged. For example, a post with special 0 and three
     * images gets 16.
     */
    private fun assignItemTypes(list: List<XbbItemInfo>): List<XbbItemInfo> {
        list.forEach {
            val entity = it.dynamicInfo
            if (entity is PostEntity) {
                if (entity.special == 9) {
                    entity.setItemType(13)
                } else if ((entity.imageUrlList == null || entity.imageUrlList!!.isEmpty())) {
                    entity.setItemType(14)
                } else if (entity.imageUrlList != null && entity.imageUrlList!!.size == 1) {
                    if (entity.isBigPic) {
                        entity.setItemType(17)
                    } else {
                        entity.setItemType(15)
                    }
                } else if ((entity.imageUrlList != null && entity.imageUrlList!!.size > 1)) {
                    entity.setItemType(16)
                }
                // Avatar and time are copied from the wrapper only for posts.
                entity.headPortrait = it.getAvatar()
                entity.time = it.getTime()
            } else if (entity.type == 1) {
                entity.setItemType(26)
            } else if (entity.type == 9) {
                entity.setItemType(27)
            } else if (entity.type == 4) {
                entity.setItemType(28)
            }
        }
        return list
    }

    /**
     * Once a cached page has been delivered this stays true, because nothing resets cacheSucceed.
     */
    val isCachesucceed: Boolean
        get() = cacheSucceed

    /**
     * Returns true when the user is logged in. Otherwise it opens the login flow with requestCode
     * and returns false, so the caller should hold off its action.
     */
    fun checkOrLogin(context: Context, requestCode: Int): Boolean {
        if (LoginUtil.getInstance().checkLogin()) {
            return true
        } else {
            login(context, requestCode)
        }
        return false
    }

    /**
     * A null entity is ignored. isCollected equal to 1 chooses removal, and any other value
     * chooses adding. For entities that are neither posts nor self-media, the fields are updated
     * but no request starts.
     */
    fun addOrRemoveFavorite(data: BaseFeedEntity?) {
        if (data != null) {
            this.currentEntity = data
            this.itemId = data.id.toLong()
            this.type = data.type
            if (data is PostEntity) {
                if (data.isCollected != 1)
                    start(ADD_FAVORITE)
                else start(REMOVE_FAVORITE)

            } else if (data is SelfMediaEntity) {
                if (data.isCollected != 1)
                    start(ADD_FAVORITE)
                else start(REMOVE_FAVORITE)

            }
        }
    }

    private val postDetailService = sGetConfiguration<Retrofit>("retrofit").create(PostDetailService::class.java)

    /**
     * itemId comes from xid and falls back to 0 when data is null. A null position becomes 0.
     */
    fun reported(data: XbbItemInfo?, reason: String, position: Int?) {
        this.currentEntity = data
        this.position = position ?: 0
        this.itemId = data?.xid ?: 0L
        this.reportReason = reason
        start(REPORT)
    }

    /**
     * Delete uses xid rather than itemId. The removed entity goes into currentEntity, which the
     * success callback hands back.
     */
    fun delete(id: Long?, type: Int?, position: Int?, data: BaseFeedEntity?) {
        // Null arguments fall back to 0.
        this.xid = id ?: 0L
        this.type = type ?: 0
        this.position = position ?: 0
        this.currentEntity = data
        start(DELETE)
    }

    private fun registerActions() {
        // Sends id as a string with the verb "add" and the stored type. On success it sets
        // isCollected on the stored entity, so the shown item updates without a reload.
        produce(ADD_FAVORITE, Factory<Observable<Response>> { convert(postDetailService.addFavoritePost(id.toString(), "add", type).subscribeOnIO().observeOnMainThread()) },
                BiConsumer { interactor, response ->

                    if (response != null) {

                        // A null response counts as a network error rather than a success.
                        if (currentEntity is PostEntity)
                            (currentEntity as PostEntity).isCollected = 1
                        else if (currentEntity is SelfMediaEntity)
                            (currentEntity as SelfMediaEntity).isCollected = 1
                        interactor.showMessage(sGetApplicationContext().resources.getString(R.string.hint_collect_succeed))
                    } else {
                        interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
                    }
                }, BiConsumer { interactor, throwable ->
            val errorMsg: String = (throwable as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
            interactor.showMessage(errorMsg)
        })
        // Mirrors adding a favorite, with the verb "del", and clears isCollected to 0 on success.
        produce(REMOVE_FAVORITE, Factory<Observable<Response>> { convert(postDetailService.removeFavoritePost(id.toString(), "del", type).subscribeOnIO().observeOnMainThread()) },
                BiConsumer { interactor, response ->

                    if (response != null) {
                        if (currentEntity is PostEntity)
                            (currentEntity as PostEntity).isCollected = 0
                        else if (currentEntity is SelfMediaEntity)
                            (currentEntity as SelfMediaEntity).isCollected = 0
                        interactor.showMessage(sGetApplicationContext().resources.getString(R.string.hint_cancel_collect_succeed))
                    } else {
                        interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
                    }
                }, BiConsumer { interactor, throwable ->
            val errorMsg: String = (throwable as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
            interactor.showMessage(errorMsg)
        })
        // Sends itemId, which is the item's xid, together with the stored reason.
        produce(REPORT, Factory<Observable<Response>> {
            convert(postDetailService.reportDynamic(itemId, reportReason).subscribeOnIO().observeOnMainThread())
        }, BiConsumer { interactor, response ->
            if (response == null)
                interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            else {
                // Flips isReport instead of setting it, and does so only when the stored entity is
                // an XbbItemInfo.
                if (currentEntity is XbbItemInfo)
                    (currentEntity as XbbItemInfo).setIsReport(!(currentEntity as XbbItemInfo).isReport)
                interactor.showMessage(sGetApplicationContext().resources.getString(R.string.hint_report_succeed))
            }
        }, BiConsumer { interactor, throwable ->
            val errorMsg: String = (throwable as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
            interactor.showMessage(errorMsg)
        }
        )

        // Only xid goes to the server, and type is not sent. On success, position and the stored
        // entity are passed to onDeleteSuccess so the view can remove that row.
        produce(DELETE, Factory<Observable<Response>> {   convert(postDetailService.delete(xid).subscribeOnIO().observeOnMainThread())
        }, BiConsumer { interactor, response ->
            if (response == null)
                interactor.showMessage(sGetApplicationContext().getString(R.string.text_net_error))
            else {
                interactor.onDeleteSuccess(sGetApplicationContext().resources.getString(R.string.hint_delete_succeed), position, currentEntity)
            }
        }, BiConsumer { interactor, throwable ->
            val errorMsg: String = (throwable as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
            interactor.showMessage(errorMsg)
        })
    }

    /**
     * Read-only view of mUid, which setUid writes.
     */
    val uid: Int
        get() = mUid
}

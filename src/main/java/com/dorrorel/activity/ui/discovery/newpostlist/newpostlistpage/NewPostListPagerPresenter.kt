/*
 * Drives a forum's paged post list and the follow and recommended-user actions shown beside it,
 * turning each public call into one of five network requests registered under negative action ids
 * in onCreate. Each request's factory reads the presenter's mutable fields (forum, sort, paging
 * offsets, follow target) when it is built, so the public methods set those fields before calling
 * start. Post-list results pass through a result mapper, get item view types assigned, and are
 * handed to the NewPostListPagerInteractor view. Refresh and load-more share one deduplicator
 * whose state lasts until load() clears it. Paging is offset based: cache and refresh successes
 * reset to one page, and load-more advances by a page.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.newpostlist.PostService
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity.PostListModel
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostRecommendUserItemHolder
import com.dorrorel.activity.util.ExposeExtension
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.utils.attentionTracker
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PostIrUserEntities
import com.dorrorel.data.model.PostEntity
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class NewPostListPagerPresenter : BasePresenter<NewPostListPagerInteractor>() {
    /**
     * Form type values sent as the formType argument of every post list request; DETAILS is the
     * default.
     */
    val FORUM_TYPPE_DETAILS = 1
    val FORUM_TYPPE_SERIES = 2


    /**
     * Ids under which onCreate registers each request with produce and which start and stop take;
     * they must stay distinct.
     */
    private val actionRefresh = -1
    private val actionLoadMore = -2
    private val actionCache = -3
    private val actionRefreshUser = -4
    private val actionFollow = -5

    /**
     * Stays -1 until resolveArgs reads the bundle, which throws if no id was supplied.
     */
    private var forumId: Long = -1
        private set(value) {
            field = value
        }
    private var sortBy = 1
    private var sortType: Int? = 1
        private set(value) {
            field = value
        }
    private var pageSize = 20
        private set(value) {
            field = value
        }
    /**
     * Offset of the next post page to request. Cache and refresh successes set it to pageSize, and
     * each load-more success adds pageSize, so with the default 20 it goes 20, 40, 60; load and
     * loadCache put it back to 0 before their request.
     */
    private var pageOffset = 0
        private set(value) {
            field = value
        }
    private var normal = 1
        private set(value) {
            field = value
        }
    /**
     * Offset for the recommended-user request, advanced by irUserPageSize (10) on each success and
     * reset to 0 by load and loadCache.
     */
    private var irUserOffset = 0
        private set(value) {
            field = value
        }
    private val irUserPageSize = 10

    /**
     * True only after the last cache request came back with errorCode 1; a null, no-permission or
     * other result sets it false.
     */
    var cacheSuccess = false
        private set(value) {
            field = value
        }


    /**
     * Set by next and cleared by the load-more success and error handlers and by both cancel
     * methods, so isDoingLoadMore reports whether a page request is outstanding.
     */
    private var loadingMore = false
    /**
     * followAction, followUid, followType and the holder, view and position below are stored by
     * follow and read by the follow handlers when the response arrives, not when follow was
     * called.
     */
    private var followAction = 0
        private set(value) {
            field = value
        }
    private var followUid: Long = 0
        private set(value) {
            field = value
        }
    private var itemPosition = 0
        private set

    /**
     * Used only on the recommended-user follow path (followType other than 1), which hands them
     * back to onFollowSuccess or onFollowFailed.
     */
    private var recommendHolder: NewPostRecommendUserItemHolder? = null
    private var recyclerView: RecyclerView? = null
    private var formType = FORUM_TYPPE_DETAILS

    /**
     * Retrofit instance fetched from configuration under the "retrofit" key; every request in this
     * presenter goes through this service.
     */
    private val postService = sGetConfiguration<Retrofit>("retrofit").create(PostService::class.java)

    /**
     * 1 routes follow results to the feed callbacks; any other value routes them to the
     * recommended-user callbacks.
     */
    private var followType = 1

    /**
     * Shared by the refresh and load-more requests, so whatever its RemoveDuplicateUtil keeps
     * carries from page to page until load() calls resetDuplicates.
     */
    private val duplicateRemover: PostListDeduplicator

    init {
        duplicateRemover = PostListDeduplicator()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedState: Bundle?) {
        // Registers all five requests so later start calls with their ids have a factory and
        // handlers to run.
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
        produceMore()
        produceRecommendUser()
        produceFollow()
    }

    /**
     * Full reload: clears dedup state and both offsets before starting, so the refresh request
     * asks for the first page and the next recommended-user request for the first batch.
     */
    fun load(view: NewPostListPagerInteractor) {
        duplicateRemover.resetDuplicates()
        pageOffset = 0
        irUserOffset = 0
        view.onRefreshStart()
        start(actionRefresh)
    }

    /**
     * Unlike load, leaves dedup state alone, since the cache request maps through ResultFunc and
     * not through duplicateRemover.
     */
    fun loadCache() {
        pageOffset = 0
        irUserOffset = 0
        start(actionCache)
    }

    /**
     * Uses the current pageOffset, which the previous successful page already advanced; a failed
     * page leaves it unchanged, so a retry asks for the same page.
     */
    fun next(view: NewPostListPagerInteractor) {
        loadingMore = true
        view.onMoreStart()
        start(actionLoadMore)
    }

    fun refreshUser() {
        start(actionRefreshUser)
    }

    /**
     * Follow from a recommended-user card: stores the card's holder, list and position for the
     * result handlers, then starts the request.
     */
    fun follow(type: Int, action: Int, uid: Long,
               holder: NewPostRecommendUserItemHolder, rv: RecyclerView, position: Int) {
        this.followType = type
        this.followAction = action
        this.followUid = uid
        this.recommendHolder = holder
        this.recyclerView = rv
        this.itemPosition = position
        start(actionFollow)
    }

    /**
     * Stops only the post list requests, and clears loadingMore together with stopping load-more
     * so isDoingLoadMore does not stay true; recommended-user and follow requests are left
     * running.
     */
    fun cancelLoadNet() {
        stop(actionLoadMore)
        loadingMore = false
        stop(actionRefresh)
        stop(actionCache)
    }

    /**
     * Same as cancelLoadNet but also stops the recommended-user and follow requests.
     */
    fun cancelNet() {
        stop(actionLoadMore)
        loadingMore = false
        stop(actionRefresh)
        stop(actionCache)
        stop(actionRefreshUser)
        stop(actionFollow)
    }

    val isDoingLoadMore: Boolean
        get() = loadingMore


    /**
     * Reads forum id and sort settings from the fragment's arguments; sortBy and sortType default
     * to 1 when absent.
     */
    fun resolveArgs(args: Bundle) {
        forumId = args.getLong(NewPostListPagerFragment.KEY_ID, -1)
        sortBy = args.getInt(NewPostListPagerFragment.KEY_SORT_BY, 1)
        sortType = args.getInt(NewPostListPagerFragment.KEY_SORT_TYPE, 1)
        // The check runs after assignment, so the -1 default is what signals a missing id.
        if (-1L == forumId) throw IllegalArgumentException("must post forum id")
    }

    fun setSortBy(sortBy: Int) {
        this.sortBy = sortBy
    }

    /**
     * Cache request: same parameters as refresh but with the last flag true, and mapped through
     * ResultFunc rather than the deduplicator.
     */
    private fun produceCache() {
        produce(actionCache, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<PostListModel>> {
                    override fun create(): Observable<PostListModel> = buildCacheRequest()

                    private fun buildCacheRequest(): Observable<PostListModel> =
                            postService.postList(forumId, sortBy, sortType!!, pageSize, pageOffset,
                                    normal, formType, true)
                                    .map(ResultFunc())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                },
                object : BiConsumer<NewPostListPagerInteractor, PostListModel> {
                    override fun accept(interactor: NewPostListPagerInteractor, model: PostListModel?) = handleCacheResult(interactor, model)

                    private fun handleCacheResult(interactor: NewPostListPagerInteractor, model: PostListModel?) {
                        // A null model counts as a failed cache and the view gets no callback.
                        if (null == model)
                            cacheSuccess = false
                        else
                            when {
                                model.errorCode == 1 -> {
                                    cacheSuccess = true
                                    // A cached first page counts as loaded, so the next load-more
                                    // starts after it.
                                    pageOffset = pageSize
                                    interactor.onCacheSuccess(assignItemTypes(model), model.hasMore())
                                    val digestList = model.digestList
                                    // Title data is pushed only when the digest list is non-empty.
                                    if (digestList != null && digestList.size > 0) {
                                        interactor.onUpdateTitleData(digestList)
                                    }
                                }
                                model.hasNoPermission() -> {
                                    // The true flag marks the refusal as coming from the cache
                                    // request; the refresh path passes false.
                                    interactor.onNoPermission(model.errorMsg, true)
                                    cacheSuccess = false
                                }
                                else -> cacheSuccess = false
                            }
                    }
                })
    }


    private fun produceRefresh() {
        produce(actionRefresh, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<PostListModel>> {
                    override fun create(): Observable<PostListModel> = buildRefreshRequest()

                    // Reads forumId, sort fields and pageOffset at build time, which load has just
                    // set to 0.
                    private fun buildRefreshRequest(): Observable<PostListModel> =
                            postService.postList(forumId, sortBy, sortType!!, pageSize, pageOffset,
                                    normal, formType, false)
                                    .map(duplicateRemover)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                },
                object : BiConsumer<NewPostListPagerInteractor, PostListModel> {
                    override fun accept(interactor: NewPostListPagerInteractor, model: PostListModel) = handleRefreshResult(interactor, model)

                    private fun handleRefreshResult(interactor: NewPostListPagerInteractor, model: PostListModel) {
                        // errorCode 1 is the only success; a no-permission model goes to
                        // onNoPermission and every other code shows the text_net_error string. A
                        // thrown error goes to RefreshErrorHandler instead.
                        if (model.errorCode == 1) {
                            pageOffset = pageSize
                            interactor.onRefreshSuccess(assignItemTypes(model), model.hasMore())
                            val digestList = model.digestList
                            if (digestList != null && digestList.size > 0) {
                                interactor.onUpdateTitleData(digestList)
                            }
                            // Refresh reports exposure for the post list only; load-more also
                            // reports topAds.
                            exposeEntities(model.postList)
                        } else if (model.hasNoPermission()) {
                            interactor.onNoPermission(model.errorMsg, false)
                        } else {
                            val s = sGetApplicationContext().getString(R.string.text_net_error)
                            interactor.onRefreshFailure(s)
                        }
                    }
                }, RefreshErrorHandler)
    }

    // Picks the list item view type of each post from its kind and image count
    private fun assignItemTypes(model: PostListModel): PostListModel {
        val postList = model.postList
        if (null != postList) {
            for (postEntity in postList) {
                // Operating posts are checked first, so an operating post that is also an ad gets
                // -2 before any ad rule is looked at.
                if (postEntity.isOperating) {
                    postEntity.itemType = -2
                } else if (postEntity.isAd) {
                    // Ad rules in order: type 4 gives -4, exactly three images gives -3, big
                    // picture gives -1, anything else -2. An ad of type 1 with three images gets
                    // -3 even if it is also a big picture.
                    if (postEntity.type == 4) {
                        postEntity.itemType = -4
                    } else if (postEntity.imageUrlList != null && postEntity.imageUrlList!!.size == 3) {
                        postEntity.itemType = -3
                    } else if (postEntity.isBigPic) {
                        postEntity.itemType = -1
                    } else {
                        postEntity.itemType = -2
                    }
                } else if (postEntity.special == 9) {
                    postEntity.itemType = 13
                } else if (postEntity.imageUrlList.isNullOrEmpty()) {
                    postEntity.itemType = 14
                } else if (postEntity.imageUrlList?.size == 1) {
                    if (postEntity.isBigPic) {
                        postEntity.itemType = 17
                    } else {
                        postEntity.itemType = 15
                    }
                } else if ((postEntity.imageUrlList?.size ?: 0) > 1) {
                    postEntity.itemType = 16
                }
            }
        }
        // Types are set on the post entities in place and the same model is returned so it can be
        // passed straight to the view callback.
        return model
    }

    private fun produceMore() {
        produce(actionLoadMore, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<PostListModel>> {
                    override fun create(): Observable<PostListModel> = buildMoreRequest()

                    private fun buildMoreRequest(): Observable<PostListModel> =
                            postService.postList(forumId, sortBy, sortType!!, pageSize, pageOffset,
                                    normal, formType, false)
                                    .map(duplicateRemover)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                },
                object : BiConsumer<NewPostListPagerInteractor, PostListModel> {
                    override fun accept(interactor: NewPostListPagerInteractor, model: PostListModel) = handleMoreResult(interactor, model)

                    private fun handleMoreResult(interactor: NewPostListPagerInteractor, model: PostListModel) {
                        // Cleared first so both success and failure leave the presenter ready for
                        // another page.
                        loadingMore = false
                        if (model.errorCode == 1) {
                            // Offset advances only on success, by one page.
                            pageOffset += pageSize
                            interactor.onMoreSuccess(assignItemTypes(model), model.hasMore())
                            exposeEntities(model.postList)
                            exposeEntity(model.topAds)
                        } else
                            interactor.onMoreFailure(model.message)
                    }
                },
                object : BiConsumer<NewPostListPagerInteractor, Throwable> {
                    override fun accept(interactor: NewPostListPagerInteractor, e: Throwable) = handleMoreError(interactor, e)

                    private fun handleMoreError(interactor: NewPostListPagerInteractor, e: Throwable) {
                        // Transport errors report a fixed string rather than anything from the
                        // throwable.
                        loadingMore = false
                        interactor.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
                    }
                })
    }

    private fun produceRecommendUser() {
        produce(actionRefreshUser, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<PostIrUserEntities>> {
                    override fun create(): Observable<PostIrUserEntities> = buildRecommendUserRequest()

                    // Paged by irUserOffset and irUserPageSize; load and loadCache reset the
                    // offset, so the next call after either asks for the first 10 users.
                    private fun buildRecommendUserRequest(): Observable<PostIrUserEntities> =
                            postService.refreshRecommendUser(irUserOffset, irUserPageSize)
                                    .map(ResultFunc())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                },
                object : BiConsumer<NewPostListPagerInteractor, PostIrUserEntities> {
                    override fun accept(interactor: NewPostListPagerInteractor, model: PostIrUserEntities) = handleRecommendUserResult(interactor, model)

                    private fun handleRecommendUserResult(interactor: NewPostListPagerInteractor, entities: PostIrUserEntities) {
                        // The offset moves forward only on success, so a failed request repeats
                        // the same batch next time.
                        irUserOffset += irUserPageSize
                        interactor.refreshIrUserSuccess(entities)
                    }
                }, RefreshIrUserErrorHandler)
    }


    private fun produceFollow() {
        produce(actionFollow, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<FollowResponse>> {
                    override fun create(): Observable<FollowResponse> = buildFollowRequest()

                    // Reads followAction and followUid when the request is built; the second
                    // follow overload sets followAction to 1 or 2, the first passes its argument
                    // through.
                    private fun buildFollowRequest(): Observable<FollowResponse> =
                            postService.setFollow(followAction, followUid)
                                    .map(ResultFunc())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())

                },
                object : BiConsumer<NewPostListPagerInteractor, FollowResponse> {
                    override fun accept(interactor: NewPostListPagerInteractor, response: FollowResponse) = handleFollowResult(interactor, response)

                    private fun handleFollowResult(interactor: NewPostListPagerInteractor, response: FollowResponse) {
                        // Tracking runs before either callback, with the server's follow state and
                        // the target user id as a string.
                        attentionTracker(response.state, followUid.toString())
                        if (followType == 1) {
                            interactor.onFeedFollowSuccess(response.errorMsg, response.state)
                        } else {
                            // followAction == 1 is passed to the view as a boolean flag.
                            interactor.onFollowSuccess(followUid, response, recommendHolder, recyclerView, itemPosition, followAction == 1)
                        }
                    }
                },
                object : BiConsumer<NewPostListPagerInteractor, Throwable> {
                    override fun accept(interactor: NewPostListPagerInteractor, e: Throwable) = handleFollowError(interactor, e)

                    private fun handleFollowError(interactor: NewPostListPagerInteractor, e: Throwable) {
                        // Both paths report a fixed string, but the feed path and the
                        // recommended-user path use different string resources.
                        if (followType == 1) {
                            interactor.onFeedFollowFailed(sGetApplicationContext().getString(R.string.basicui_text_net_error))
                        } else
                            interactor.onFollowFailed(followUid, recommendHolder, sGetApplicationContext().getString(R.string.live_comment_text_net_error))
                    }
                })

    }


    /**
     * Error handler for thrown refresh errors; unlike the errorCode path it uses the live_comment
     * network error string.
     */
    private object RefreshErrorHandler : BiConsumer<NewPostListPagerInteractor, Throwable> {
        override fun accept(interactor: NewPostListPagerInteractor, e: Throwable) = handleError(interactor, e)

        private fun handleError(interactor: NewPostListPagerInteractor, e: Throwable) {
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }

    /**
     * Error handler for the recommended-user request; irUserOffset is not advanced, so the next
     * refreshUser asks for the same batch.
     */
    private object RefreshIrUserErrorHandler : BiConsumer<NewPostListPagerInteractor, Throwable> {
        override fun accept(interactor: NewPostListPagerInteractor, e: Throwable) = handleError(interactor, e)

        private fun handleError(interactor: NewPostListPagerInteractor, e: Throwable) {
            interactor.refreshIrUserFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }
    }

    fun setFormType(formType: Int) {
        this.formType = formType
    }

    /**
     * Reports each post's exposure URLs through ExposeExtension; a null list does nothing.
     */
    private fun exposeEntities(list: List<PostEntity>?) {
        if (null != list) {
            for (postEntity in list) {
                ExposeExtension.exposeUrls(postEntity.exposureUrl)
            }
        }
    }

    private fun exposeEntity(entity: PostEntity?) {
        if (null != entity) {
            ExposeExtension.exposeUrls(entity.exposureUrl)
        }
    }


    /**
     * Stored and sent as the normal argument of every post list request built after this call.
     */
    fun setIsNormal(normal: Int) {
        this.normal = normal
    }

    /**
     * Feed follow: followStatus 0 or 2 becomes action 1 and any other status action 2, so status 1
     * gives action 2. The holder, list and position from an earlier card follow are left as they
     * were; only the followType other than 1 path reads them.
     */
    fun follow(type: Int, uid: Long, followStatus: Int) {
        this.followType = type
        this.followUid = uid
        this.followAction = if (followStatus == 0 || followStatus == 2) 1 else 2
        start(actionFollow)
    }

    /**
     * ResultFunc subclass whose process step hands each post list to one RemoveDuplicateUtil kept
     * for the deduplicator's lifetime, so later pages meet whatever that util kept from earlier
     * ones.
     */
    internal class PostListDeduplicator : ResultFunc<PostListModel>() {
        private val duplicateUtil = RemoveDuplicateUtil()

        /**
         * The map step used by refresh and load-more; it returns the same model object after
         * handing its post list to the util.
         */
        override fun process(t: PostListModel): PostListModel = removeDuplicates(t)

        fun removeDuplicates(t: PostListModel): PostListModel {
            duplicateUtil.removeDuplicateObjects(t.postList)
            return t
        }

        /**
         * Called only from load, so starting a cache or load-more request keeps the earlier state.
         */
        fun resetDuplicates() {
            duplicateUtil.reset()
        }
    }
}

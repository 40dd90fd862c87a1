/*
 * Drives a paged list of user dynamics and a follow action for a DynamicListInteractor view.
 * onCreate registers three requests with BasePresenter.produce under fixed negative ids, and load,
 * next and follow run them through start. Both list requests read offset, limit, pushUser and
 * pushLimit when they run, fetch on the io scheduler and deliver on the main thread. Their success
 * handlers advance offset and pass the entries, tagged with an itemType by markItemTypes, to the
 * interactor. follow stores the target user and action in fields the follow request reads, and
 * failures reach the interactor as a localized network-error string.
 */
package com.dorrorel.activity.ui.user.dynamic

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.bbs.BbsService
import com.dorrorel.activity.ui.user.dynamic.entity.DynamicListResp
import com.dorrorel.activity.ui.user.service.PersonalService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.XbbItemInfo
import com.dorrorel.data.model.PostEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

class DynamicListPresenter : BasePresenter<DynamicListInteractor>() {

    /**
     * Start index for the next list request; the success handlers move it by limit, so with limit
     * 50 it is 50 after a refresh and 100 after one more page.
     */
    var offset = 0
    var limit = 50

    /**
     * Sent unchanged as the third and fourth arguments of every list request.
     */
    var pushUser = 0
    var pushLimit = 10

    /**
     * Set by follow just before the follow request starts and read by that request, so it holds
     * the user of the latest follow call.
     */
    private var followUserId = 0
    fun getFollowUserId() = followUserId
    /**
     * Action code sent with setFollow: 1 when follow saw status 0 or 2, otherwise 2.
     */
    private var followAction = 1

    /**
     * Keys that tie start calls to the requests registered in onCreate; each must stay distinct.
     */
    private val refreshId = -1
    private val moreId = -2
    private val followId = -3

    /**
     * The list service comes from the Retrofit stored in configuration under "retrofit", while the
     * follow service uses RetrofitManager's instance.
     */
    private val personalService = sGetConfiguration<Any>("retrofit")
            .let { it as Retrofit }
            .create(PersonalService::class.java)

    private var bbsService: BbsService = RetrofitManager.getRetrofit().create(BbsService::class.java)

    /**
     * The requests must be registered here before load, next or follow can start them.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initRefresh()
        initMore()
        initFollow()
    }

    fun load() {
        start(refreshId)
    }

    fun next() {
        start(moreId)
    }

    private fun initRefresh() {
        produce(refreshId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // The request reads offset when it runs; on success the handler sets offset to
                    // limit, so the next page begins right after the first limit entries.
                    personalService.getDynamicList(offset, limit, pushUser, pushLimit, false)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                { requestWrapper, resp ->
                    offset = limit
                    // The interactor gets the tagged entries, the recommended users and whether
                    // more pages exist.
                    requestWrapper.onRefreshSuccess(markItemTypes(resp.list), resp.recommendUser, resp.isHasMore)
                }, RefreshErrorConsumer.instance)
    }

    private fun initMore() {
        produce(moreId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // Same call as refresh; it runs with the offset left by the previous success.
                    personalService.getDynamicList(offset, limit, pushUser, pushLimit, false)
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }, { requestWrapper, resp ->
            if (resp?.list != null) {
                // Only a non-null list moves offset on by limit and reaches onMoreSuccess; a null
                // response or list leaves offset unchanged and calls nothing on the interactor.
                offset += limit
                requestWrapper.onMoreSuccess(markItemTypes(resp.list), resp.isHasMore)
            }
        }, MoreErrorConsumer.instance)
    }

    /**
     * Turns any refresh error, whatever its kind, into onRefreshFailure with the
     * live_comment_text_net_error string; one shared instance serves every refresh.
     */
    private class RefreshErrorConsumer : BiConsumer<DynamicListInteractor, Throwable> {
        override fun accept(t1: DynamicListInteractor, t2: Throwable) {
            t1.onRefreshFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }

        companion object {
            val instance = RefreshErrorConsumer()
        }
    }

    /**
     * Same as RefreshErrorConsumer, but reports through onMoreFailure.
     */
    private class MoreErrorConsumer : BiConsumer<DynamicListInteractor, Throwable> {
        override fun accept(t1: DynamicListInteractor, t2: Throwable) {
            t1.onMoreFailure(sGetApplicationContext().getString(R.string.live_comment_text_net_error))
        }

        companion object {
            val instance = MoreErrorConsumer()
        }
    }

    //根据条目类型、special和图片数量设置列表项的itemType
    private fun markItemTypes(list: List<BaseFeedEntity>): List<BaseFeedEntity> {

        // Tags entries in place and returns the same list, so callers get the mutated objects;
        // entries that match no branch keep their existing itemType.
        var feedEntity:BaseFeedEntity
        for (i in 0 until list.size){
            feedEntity = list[i]
            when (feedEntity) {

                //按dynamicInfo的type设置itemType
                is XbbItemInfo ->{
                    // For type 2 the nested info is cast to PostEntity and gets a code from 29 to
                    // 33, plus the wrapper's avatar and time; types 1, 9 and 4 map to 26, 27 and
                    // 28.
                    val dynamicInfo = feedEntity.dynamicInfo


                    if (dynamicInfo.type === 2) {
                        val pEntity = dynamicInfo as PostEntity

                        // Special 9 gives 29 whatever the images; otherwise a null or empty image
                        // list gives 30, one image gives 33 if isBigPic else 31, and two or more
                        // give 32.
                        if (pEntity.special === 9) {
                            pEntity.itemType = 29
                        } else {
                            if (dynamicInfo.imageUrlList == null || dynamicInfo.imageUrlList!!.isEmpty()) {
                                pEntity.itemType = 30
                            } else if (dynamicInfo.imageUrlList != null && dynamicInfo.imageUrlList!!.size == 1) {
                                if (dynamicInfo.isBigPic) {
                                    pEntity.itemType = 33
                                } else {
                                    pEntity.itemType = 31
                                }
                            } else if (dynamicInfo.imageUrlList != null && dynamicInfo.imageUrlList!!.size > 1) {
                                pEntity.itemType = 32
                            }
                        }

                        //使用XbbItemInfo的头像和时间
                        pEntity.headPortrait = feedEntity.avatar
                        pEntity.time = feedEntity.time
                    }
                    else if(dynamicInfo.type === 1){
                        dynamicInfo.itemType = 26
                    }
                    else if(dynamicInfo.type === 9){
                        dynamicInfo.itemType = 27
                    }
                    else if(dynamicInfo.type === 4){
                        dynamicInfo.itemType = 28
                    }
                }

                is PostEntity -> {

                    // Plain posts follow the same scheme with codes 13 to 17: special 9 gives 13,
                    // no images 14, one image 17 when big or else 15, several images 16.
                    if (feedEntity.special === 9){
                        feedEntity.itemType = 13
                    }else{
                        if (feedEntity.imageUrlList == null || feedEntity.imageUrlList!!.isEmpty()) {
                            feedEntity.itemType = 14
                        } else if (feedEntity.imageUrlList != null && feedEntity.imageUrlList!!.size == 1) {
                            if (feedEntity.isBigPic) {
                                feedEntity.itemType = 17
                            } else {
                                feedEntity.itemType = 15
                            }
                        } else if (feedEntity.imageUrlList != null && feedEntity.imageUrlList!!.size > 1) {
                            feedEntity.itemType = 16
                        }
                    }

                }
                else -> {
                    // Type 19 gives 23; type 17 gives 24 for exactly one image and 25 for a null
                    // list, no images or several.
                    if (feedEntity.type === 19){
                        feedEntity.itemType = 23
                    }
                    else if (feedEntity.type === 17){
                        if(feedEntity.imageUrlList != null && feedEntity.imageUrlList!!.size == 1){
                            feedEntity.itemType = 24
                        } else{
                            feedEntity.itemType = 25
                        }
                    }
                }
            }
        }

        return list
    }


    /**
     * Both fields are set before start because the follow request reads them when it runs; for
     * example status 2 sends action 1 and status 1 sends action 2.
     */
    fun follow(userId:Int,followStatus:Int){
        followUserId = userId
        followAction = if(followStatus == 0 || followStatus == 2)
            1
        else
            2
        start(followId)
    }

    private fun initFollow() {
        produce(followId, Strategy.DELIVER_ONLY_ONCE,
                {
                    // The stored user id is widened to Long for the call.
                    bbsService.setFollow(followAction, followUserId.toLong())
                            .async()
                            .convert()
                }, FollowSuccessConsumer.instance, FollowErrorConsumer.instance)
    }

    /**
     * errorCode 1 counts as success and passes errorMsg and state to onPushUserFollowSuccess; any
     * other code reports errorMsg through onFollowFailure.
     */
    private class FollowSuccessConsumer : BiConsumer<DynamicListInteractor, FollowResponse> {
        override fun accept(requestWrapper: DynamicListInteractor, response: FollowResponse) {
            when(response.errorCode){
                1 ->{
                    requestWrapper.onPushUserFollowSuccess(response.errorMsg,response.state)
                }
                else ->{
                    requestWrapper.onFollowFailure(response.errorMsg)
                }
            }
        }

        companion object {
            val instance = FollowSuccessConsumer()
        }
    }


    /**
     * Transport errors show the basicui_text_net_error string, not the one the list requests use,
     * and ignore the throwable, which may be null.
     */
    private class FollowErrorConsumer : BiConsumer<DynamicListInteractor, Throwable?> {
        override fun accept(requestWrapper: DynamicListInteractor, throwable: Throwable?) {
            requestWrapper.onFollowFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        }

        companion object {
            val instance = FollowErrorConsumer()
        }

    }
}

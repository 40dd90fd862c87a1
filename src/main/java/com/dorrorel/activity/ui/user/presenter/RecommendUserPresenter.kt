/*
 * Runs three requests for the user-recommendation screen: loading a page of recommended users,
 * following one user, and following a batch of users. onCreate registers each request under its
 * own negative action id. The public methods store their arguments in fields and then start that
 * id, and each factory reads those fields when it builds the Observable. The load and follow-all
 * requests hand their results to shared consumer objects, while the single follow handles its
 * result inline and also broadcasts a FollowChangedEvent. Results arrive on the main thread.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.user.Event.FollowEvent
import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import com.dorrorel.activity.ui.user.service.RecommendUserService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PushUserEntities
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import org.greenrobot.eventbus.EventBus

class RecommendUserPresenter : BasePresenter<RecommendUserInteractor>() {

    private var uid: Int = 0
    private val service = RetrofitManager.retrofit.create<RecommendUserService>(RecommendUserService::class.java)
    /**
     * Each push-user request sends this page size of 10 along with the stored uid.
     */
    private val pushUserPageSize = 10
    /**
     * Sent unchanged as the type argument of both the single-follow request and the follow-all
     * request.
     */
    private val followType = 1

    private val pushUserAction = -1
    private val followAction = -2
    private val followAllAction = -3

    private var followUid: Int = 0
    private var followUsers = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerPushUser()
        registerFollow()
        registerFollowAll()
    }

    /**
     * A null uid returns before the interactor is told that a load has started, so no request is
     * made. Otherwise getPushUserStart runs first, so the screen can react before the request
     * begins.
     */
    fun getPushUser(interactor: RecommendUserInteractor, uid: Int?) {
        if (uid == null) {
            return
        }
        interactor.getPushUserStart()
        this.uid = uid
        start(pushUserAction)
    }

    fun follow(uid: Int) {
        this.followUid = uid
        start(followAction)
    }

    /**
     * users goes to the service as one string without any change, so building the list of users is
     * up to the caller.
     */
    fun followAll(users: String) {
        this.followUsers = users
        start(followAllAction)
    }

    private fun registerFollow() {
        produce(followAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<FollowResponse>> {
            override fun create(): Observable<FollowResponse> {
                return service.onAddFollowRequest(followType, followUid)
                        .map(ResultFunc<FollowResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer { interactor: RecommendUserInteractor, response: FollowResponse ->
            EventBus.getDefault().post(FollowEvent.FollowChangedEvent(followUid.toLong(), response.state))
            // Unlike follow-all, a single follow also broadcasts the new state before it notifies
            // the interactor. followUid is read when the result is delivered, so it holds the
            // value from the latest follow call.
            interactor.onFollowSuccess(followUid, response)
        }, BiConsumer { interactor: RecommendUserInteractor, throwable: Throwable ->
            interactor.onFollowFailure(followUid, throwable.message)
        })
    }

    private fun registerPushUser() {
        produce(pushUserAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<PushUserEntities>> {
            override fun create(): Observable<PushUserEntities> {
                return service.getPushUser(
                        uid, pushUserPageSize
                )
                        .map(ResultFunc<PushUserEntities>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, PushUserSuccessConsumer,
                PushUserFailureConsumer)
    }

    private fun registerFollowAll() {
        produce(followAllAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<Response>> {
            override fun create(): Observable<Response> {
                return service.followAll(followType, followUsers)
                        .map(ResultFunc<Response>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, FollowAllSuccessConsumer,
                FollowAllFailureConsumer)
    }
}

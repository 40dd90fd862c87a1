/*
 * Sends a follow or unfollow request for one user and routes the outcome to the friend-list
 * interactor. onFollow stores the request arguments in fields and starts the single registered
 * action, and the factory and both callbacks read those fields. On success it also posts a
 * FollowChangedEvent on the default EventBus so other subscribers see the new state, and then it
 * notifies the interactor.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.user.Event.FollowEvent
import com.dorrorel.activity.ui.user.interactor.MyFriendInteractor
import com.dorrorel.activity.ui.user.service.MyFriendService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import org.greenrobot.eventbus.EventBus

class MyFriendPresenter : BasePresenter<MyFriendInteractor>() {

    private val followAction = 1
    private var service = RetrofitManager.retrofit.create<MyFriendService>(MyFriendService::class.java)
    private var uid: Int = 0
    private var action: Int = 0
    /**
     * Kept so that a failed request can hand back the status the user had before, which lets the
     * interactor restore it.
     */
    private var currentFollowStatus: Int = 0
    private var from: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerFollow()
    }

    fun onFollow(action: Int, uid: Int, currentFollowStatus: Int, from: Int) {
        this.action = action
        this.uid = uid
        this.currentFollowStatus = currentFollowStatus
        this.from = from
        start(followAction)
    }

    private fun registerFollow() {
        produce(followAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<FollowResponse>> {
            override fun create(): Observable<FollowResponse> {
                return service.onAddOrCancelFollowRequest(action, uid)
                        .map(ResultFunc<FollowResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer { interactor: MyFriendInteractor, response: FollowResponse ->
            EventBus.getDefault().post(FollowEvent.FollowChangedEvent(uid.toLong(), response.state))
            // The event is posted before the interactor is told, and it carries the server's
            // response.state rather than the requested action. uid is widened with toLong for the
            // event.
            interactor.onFollowSuccess(uid, response.state, from, response)
        }, BiConsumer { interactor: MyFriendInteractor, throwable: Throwable ->
            interactor.onFollowFailure(uid, currentFollowStatus)

        })
    }
}

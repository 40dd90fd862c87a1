/*
 * Drives two network requests for the contacts screen: fetching the address list for a telephone
 * number, and following or unfollowing a target user. onCreate registers each request once under
 * its own action id. Each start method stores its arguments in fields and then starts that id, and
 * the Factory reads those fields when it builds the Observable, so the fields must be set before
 * start. The request runs on the io scheduler, and its result reaches the interactor on the main
 * thread.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle
import android.widget.RelativeLayout
import com.dorrorel.activity.ui.user.interactor.MyContactsInteractor
import com.dorrorel.activity.ui.user.service.MyContactsService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.ContactsAddress
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory

class MyContactsPresenter : BasePresenter<MyContactsInteractor>() {

    private val service = RetrofitManager.retrofit.create<MyContactsService>(MyContactsService::class.java)

    private val addressListAction = 1
    private val followAction = 2
    /**
     * The request arguments below are kept in fields because the factories take no parameters. A
     * later call overwrites them, so the values read at delivery come from the most recent start
     * call.
     */
    private var telephone = ""

    private var targetId: Long = 0
    private var action: Int = 0
    private var progress: RelativeLayout? = null
    private var content: RelativeLayout? = null
    private var position: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerAddressList()
        registerFollow()
    }

    fun startGetAddress(telephone: String) {
        this.telephone = telephone
        start(addressListAction)
    }

    /**
     * Keeps the row's progress and content views and its list position so both follow callbacks
     * can hand them back to the interactor with the result. The callbacks unwrap the views with
     * !!, so they must be set by this method first.
     */
    fun startFollow(action: Int, targetId: Long, progress: RelativeLayout, content: RelativeLayout, position: Int) {
        this.action = action
        this.targetId = targetId
        this.progress = progress
        this.content = content
        this.position = position
        start(followAction)
    }

    private fun registerAddressList() {
        produce(addressListAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<ContactsAddress>> {
            override fun create(): Observable<ContactsAddress> {
                return service.getAddressList(telephone)
                        .map(ResultFunc<ContactsAddress>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, AddressListSuccessConsumer,
                AddressListFailureConsumer)
    }

    private fun registerFollow() {
        produce(followAction, Strategy.DELIVER_ONLY_ONCE, object : Factory<Observable<FollowResponse>> {
            override fun create(): Observable<FollowResponse> {
                return service.onAddOrCancelFollowRequest(action, targetId)
                        .map(ResultFunc<FollowResponse>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer { interactor: MyContactsInteractor, response: FollowResponse ->
            interactor.onFollowSuccess(targetId, progress!!, content!!, response, position)
        }, BiConsumer { interactor: MyContactsInteractor, throwable: Throwable ->
            interactor.onFollowFailure(targetId, progress!!, content!!, position)
        })

    }
}

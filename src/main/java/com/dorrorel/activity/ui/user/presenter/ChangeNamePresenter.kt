/*
 * Presenter that renames the current user and fetches a user's personal info through two network
 * calls. Each call is registered under an integer code in onCreate and launched later by start
 * with that code. The public methods first notify the passed interactor of the start, then store
 * the request argument in a field that the registered request factory reads when it builds the
 * call. Results run on the main thread and reach the interactor as success or failure callbacks.
 */
package com.dorrorel.activity.ui.user.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.interactor.ChangeNameInteractor
import com.dorrorel.activity.ui.user.service.ChangeNameService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.PersonalInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class ChangeNamePresenter : BasePresenter<ChangeNameInteractor>() {
    /**
     * One Retrofit service instance is used for both requests.
     */
    private var service = RetrofitManager.retrofit.create(ChangeNameService::class.java)
    /**
     * These two codes link each start call to the factory registered for it, so they must stay
     * distinct.
     */
    private val updateCode = 1
    private val personalInfoCode = 2
    /**
     * Set just before start, because the request factories read these fields instead of taking
     * arguments.
     */
    private var userId: Long = 0
    private var name: String = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Both requests must be registered here, before update or getPersonalInfo can launch them
        // by code.
        registerUpdate()
        registerPersonalInfo()
    }

    fun update(interactor: ChangeNameInteractor, name: String) {
        interactor.onUpdateNameStart()
        // The name has to be stored before start so the factory builds the request with it;
        // success also reports this stored value.
        this.name = name
        start(updateCode)
    }

    fun getPersonalInfo(interactor: ChangeNameInteractor, uid: Long) {
        interactor.onGetPersonalInfoStart()
        // Stored before start for the same reason: the factory reads userId when it builds the
        // request.
        userId = uid
        start(personalInfoCode)
    }

    private fun registerUpdate() {
        // The request is built inside the lambda so that each start reads the current name, then
        // runs on the io scheduler and delivers on the main thread.
        produce(updateCode, Strategy.DELIVER_ONLY_ONCE, {
            service.changeName(name).map(ResultFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }, { interactor, entity ->
            if (entity.isSuccess(entity.errorCode)) {
                // A response counts as success only when isSuccess accepts its errorCode;
                // otherwise the server's errorMsg goes to the failure callback.
                interactor.onUpdateNameSuccess(name, entity)
            } else {
                interactor.onUpdateNameFailure(entity.errorMsg)
            }
        }, NetErrorConsumer
        )
    }

    private fun registerPersonalInfo() {
        produce(personalInfoCode, Strategy.DELIVER_ONLY_ONCE, {
            service.getPersonInfo(userId).map(ResultFunc()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }, PersonalInfoSuccessConsumer, PersonalInfoErrorConsumer)
    }

    /**
     * A thrown error during renaming is shown as the generic network-error string, not the
     * throwable's own message.
     */
    private object NetErrorConsumer : BiConsumer<ChangeNameInteractor, Throwable> {
        override fun accept(interactor: ChangeNameInteractor, e: Throwable) {
            val string = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onUpdateNameFailure(string)
        }

    }


    private object PersonalInfoSuccessConsumer : BiConsumer<ChangeNameInteractor, PersonalInfo> {
        override fun accept(interactor: ChangeNameInteractor, info: PersonalInfo) {
            interactor.onGetPersonalInfoSuccess(info)
        }
    }

    /**
     * The throwable is dropped; the interactor only learns that the load failed.
     */
    private object PersonalInfoErrorConsumer : BiConsumer<ChangeNameInteractor, Throwable> {
        override fun accept(interactor: ChangeNameInteractor, e: Throwable) {
            interactor.onGetPersonalInfoFailure()
        }

    }
}

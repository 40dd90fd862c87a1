/*
 * Asks the chat service to set up or cancel a notification for a live event, and reports the
 * outcome to the view. Each public call stores its arguments in fields and then starts a producer
 * registered in onCreate under a fixed id. That producer's factory reads the fields when it builds
 * the network request, which subscribes on the IO scheduler and delivers on the main thread.
 * Success and failure each map to their own interactor callback.
 */
package com.dorrorel.comp.live.chat.presenter

import android.os.Bundle
import com.dorrorel.comp.live.chat.interactor.ChatIntroInteractor
import com.dorrorel.comp.live.chat.service.ChatRoomService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatIntroPresenter : BasePresenter<ChatIntroInteractor<LiveDetailInfo>>() {

    /**
     * Producer ids passed to produce and start; the two must differ so each request keeps its own
     * callbacks.
     */
    private val notifyId = 2
    private val cancelNotifyId = 3
    private val service: ChatRoomService = RetrofitManager.retrofit.create(ChatRoomService::class.java)

    private var clientId = ""
    private var title = ""
    /**
     * Keeps the value from the last getNotify call, because cancelNotify never sets it.
     */
    private var liveTime = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Producers must be registered here before start can run them, so the public request
        // methods depend on onCreate having run.
        registerProducers()
    }

    private fun registerProducers() {
        produce(notifyId, Strategy.DELIVER_ONLY_ONCE,
                { getNotify() },
                { chatIntroInteractor: ChatIntroInteractor<LiveDetailInfo>, any: Any? ->
                    chatIntroInteractor.onNotifySuccess()
                },
                { chatIntroInteractor: ChatIntroInteractor<LiveDetailInfo>, throwable: Throwable ->
                    chatIntroInteractor.onNotifyFailed()
                }
        )

        produce(cancelNotifyId, Strategy.DELIVER_ONLY_ONCE,
                { cancelNotify() },
                { chatIntroInteractor: ChatIntroInteractor<LiveDetailInfo>, any: Any? ->
                    chatIntroInteractor.onCancelNotifySuccess()
                },
                { chatIntroInteractor: ChatIntroInteractor<LiveDetailInfo>, throwable: Throwable ->
                    chatIntroInteractor.onCancelNotifyFailed()
                }
        )
    }

    /**
     * Fields are written before start so the factory builds the request with these values, for
     * example id, title and time 30 become the getNotify arguments.
     */
    fun getNotify(id: String, title: String, time: Int) {
        clientId = id
        this.title = title
        liveTime = time
        start(notifyId)
    }

    /**
     * Only id and title change; liveTime is left as it was.
     */
    fun cancelNotify(id: String, title: String) {
        clientId = id
        this.title = title
        start(cancelNotifyId)
    }

    private fun getNotify(): Observable<Any> {
        // liveTime is widened to Long for the service call, and ResultFunc maps the response
        // before it reaches the success callback.
        return service.getNotify(clientId, title, liveTime.toLong())
                .map(ResultFunc<Any>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun cancelNotify(): Observable<Any> {
        return service.cancelNotify(clientId, title)
                .map(ResultFunc<Any>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}

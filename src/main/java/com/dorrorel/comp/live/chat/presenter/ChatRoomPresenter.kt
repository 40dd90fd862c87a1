/*
 * Binds a client to a chat room and sends chat messages through the chat service, and reports
 * failures to the view. Callers set clientId and roomId first and then call bind or send. Those
 * methods store their arguments in fields and start producers registered in onCreate, whose
 * factories read the fields when they build the request on the IO scheduler, with delivery on the
 * main thread. canSendMsg is a flag that callers set and read; send does not check it.
 */
package com.dorrorel.comp.live.chat.presenter

import android.os.Bundle
import com.dorrorel.comp.live.chat.interactor.ChatRoomInteractor
import com.dorrorel.comp.live.chat.service.ChatRoomService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatRoomPresenter : BasePresenter<ChatRoomInteractor<ResultFunc<Any>>>() {

    /**
     * Changed only through setMsgCanSend.
     */
    var canSendMsg = false
        private set

    /**
     * Negative producer ids, kept distinct so bind and send results go to their own handlers.
     */
    private val sendId = -1
    private val bindId = -2
    private val service: ChatRoomService = RetrofitManager.retrofit.create(ChatRoomService::class.java)

    private var clientId: String = ""
    private var msg: String = ""
    private var roomId = ""
    /**
     * Never changed in this class, so bind always sends 0.
     */
    private var isHost = 0
    private var clientTime = 0L

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerSend()
        registerBind()
    }

    private fun registerSend() {
        produce(sendId, Strategy.DELIVER_ONLY_ONCE,
                { send() },
                { chatRoomInteractor: ChatRoomInteractor<ResultFunc<Any>>, response: Response ->
                    // error code 1 means the message was accepted
                    if (response.errorCode != 1) {
                        chatRoomInteractor.onSendFailed(response.errorMsg)
                    }
                },
                { chatRoomInteractor: ChatRoomInteractor<ResultFunc<Any>>, throwable: Throwable ->
                    chatRoomInteractor.onConnectFailed()
                }
        )
    }

    private fun send() =
            service.sendMsg(clientId, roomId, msg, 2, "5", "white", "white", clientTime, System.currentTimeMillis())
                    .map(ResultFunc<Response>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    fun setClientId(id: String) {
        this.clientId = id
    }

    fun setRoomId(id: String) {
        this.roomId = id
    }

    private fun registerBind() {
        // Bind results are dropped; thrown errors go to onConnectFailed.
        produce(bindId, Strategy.DELIVER_ONLY_ONCE, { createBind() },
                { chatRoomInteractor: ChatRoomInteractor<ResultFunc<Any>>, any: Any? -> },
                { chatRoomInteractor: ChatRoomInteractor<ResultFunc<Any>>, throwable: Throwable ->
                    chatRoomInteractor.onConnectFailed()
                })
    }

    private fun createBind() = service.bind(clientId, roomId, isHost)
            .map(ResultFunc<Any>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun bind() {
        start(bindId)
    }

    /**
     * For example, send("hi", t) stores t and "hi", then starts the send producer, whose factory
     * reads them into sendMsg.
     */
    fun send(msg: String, time: Long) {
        this.clientTime = time
        this.msg = msg
        start(sendId)
    }

    /**
     * Only records the flag; no request here reads it.
     */
    fun setMsgCanSend(canSend: Boolean) {
        this.canSendMsg = canSend
    }
}

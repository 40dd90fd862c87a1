/*
 * View callbacks for chat results, connection failures and sends the server rejected.
 */
package com.dorrorel.comp.live.chat.interactor

interface ChatRoomInteractor<in T> {

    fun onSuccess(data: T)

    fun onConnectFailed()

    fun onSendFailed(msg: String?)
}

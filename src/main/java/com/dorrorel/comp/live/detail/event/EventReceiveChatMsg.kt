/*
 * EventBus event wrapping a received chat message for the fragment.
 */
package com.dorrorel.comp.live.detail.event

import com.dorrorel.data.entity.ChatMsg

class EventReceiveChatMsg(msg: ChatMsg) {
    private val chatMsg: ChatMsg = msg

    fun getMsg(): ChatMsg = chatMsg
}

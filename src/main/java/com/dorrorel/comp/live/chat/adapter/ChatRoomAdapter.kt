/*
 * Holds chat messages in an in-memory list in arrival order. The base adapter reads that list
 * through getItem and getCount. Each row gets a ChatRoomMsgHolder, and addMsg appends one message
 * and then refreshes the list.
 */
package com.dorrorel.comp.live.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.comp.live.chat.holder.ChatRoomMsgHolder
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class ChatRoomAdapter : SmartRecyclerAdapter<ChatMsg, ChatRoomMsgHolder>() {

    /**
     * Only addMsg writes to this list and nothing removes entries, so positions stay stable once
     * assigned.
     */
    private val messages = ArrayList<ChatMsg>()

    override fun getItem(position: Int): ChatMsg {
        return messages[position]
    }

    override fun getCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): ChatRoomMsgHolder {
        // The holder inflates its own layout from the parent's context, so the supplied inflater
        // is not used.
        return ChatRoomMsgHolder(parent?.context, parent)
    }

    override fun onBindViewHolder(context: Context?, holder: ChatRoomMsgHolder?, position: Int) {
        holder?.onBind(messages[position])
    }

    fun addMsg(msg: ChatMsg) {
        messages.add(msg)
        notifyDataSetChanged()
    }
}

/*
 * Binds one chat message into a row. The avatar URL goes to the image view. The sender name and
 * the message content are HTML-escaped, joined into one HTML string, and given to a link-aware
 * text view, with the name wrapped in a fixed link.
 */
package com.dorrorel.comp.live.chat.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.live.R
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.lib.widgets.view.LinksClickableTextView

class ChatRoomMsgHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_room, parent, false)) {

    fun onBind(chatMsg: ChatMsg?) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(chatMsg?.msg?.avatar)
        // Spaces become non-breaking entities so the HTML text keeps them
        itemView.findViewById<LinksClickableTextView>(R.id.tv_chat).setText(assembleName(chatMsg?.msg?.userName) + chatMsg?.msg?.content?.let { TextUtils.htmlEncode(it) }?.replace(" ", "&#160;"), EmptySpanClickListener)
    }

    /**
     * Escapes the name first, then puts it and a trailing colon inside the anchor; a null name
     * becomes the literal text null through toString.
     */
    fun assembleName(name: String?): String {
        return "<a href=\"appdemo://personal.demo.example\">${TextUtils.htmlEncode(name.toString())}: </a>"
    }

    /**
     * Its onClick body is empty, so tapping a link span in the row does nothing.
     */
    private object EmptySpanClickListener : LinksClickableTextView.SpanClickListener {
        override fun onClick(v: View?, position: Int, show: String?) {
        }
    }
}

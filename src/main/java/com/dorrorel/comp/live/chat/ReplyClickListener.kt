/*
 * A single shared click listener that posts a new EventClickTextReply on the default EventBus for
 * each click.
 */
package com.dorrorel.comp.live.chat

import android.view.View

import com.dorrorel.comp.live.detail.event.EventClickTextReply

import org.greenrobot.eventbus.EventBus

internal object ReplyClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        EventBus.getDefault().post(EventClickTextReply())
    }
}

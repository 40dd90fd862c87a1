/*
 * EventBus event carrying typed text and the playback second it belongs to.
 */
package com.dorrorel.comp.live.detail.event

class EventReceiveDetailMsg(private val msg : String,val time : Long){
    fun sendChat() : String{
        return msg
    }
}

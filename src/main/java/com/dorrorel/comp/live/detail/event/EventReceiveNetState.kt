/*
 * EventBus event that rebroadcasts a network type change from the fragment to other subscribers.
 */
package com.dorrorel.comp.live.detail.event

import com.dorrorel.basic.utils.NetworkUtils

class EventReceiveNetState(private val networkState: NetworkUtils.NetworkType) {

    fun getState() : NetworkUtils.NetworkType{
        return networkState
    }
}

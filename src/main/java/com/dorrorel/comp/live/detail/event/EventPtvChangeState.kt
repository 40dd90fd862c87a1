/*
 * EventBus event carrying the reply input's new open/close state.
 */
package com.dorrorel.comp.live.detail.event

class EventPtvChangeState(private val state: Int) {
    fun changeState(): Int {
        return state
    }
}

/*
 * Signal event with no payload on the default EventBus, so subscribers react to its type alone.
 * Register and unregister check isRegistered first, which makes repeated calls harmless.
 */
package com.dorrorel.activity.ui.cars.util

import org.greenrobot.eventbus.EventBus

class PopupSwitchEvent {

    companion object {

        private val TAG = "PopupSwitchEvent"

        fun register(obj: Any) {
            val eventBus = EventBus.getDefault()
            if (!eventBus.isRegistered(obj))
                eventBus.register(obj)
        }

        fun unregister(obj: Any) {
            val eventBus = EventBus.getDefault()
            if (eventBus.isRegistered(obj))
                eventBus.unregister(obj)
        }

        /**
         * Each call posts a new instance. Subscribers receive it synchronously or on their chosen
         * thread mode.
         */
        fun post() {
            val event = PopupSwitchEvent()
            EventBus.getDefault().post(event)
        }
    }
}

/*
 * Event carried on the default greenrobot EventBus. It holds either an Int type or a Boolean
 * display flag, depending on the constructor used. The companion wraps registration and posting.
 */
package com.dorrorel.activity.ui.cars.util

import org.greenrobot.eventbus.EventBus

class PopupRespEvent {

    constructor(type: Int) {
        mType = type
    }

    /**
     * Set only by the Int constructor; it stays null for display events.
     */
    var mType: Int? = null

    /**
     * Set only by the Boolean constructor; it stays null for type events.
     */
    var isDisplay: Boolean? = null

    constructor(display: Boolean) {
        this.isDisplay = display
    }

    companion object {

        private val TAG = "PopupRespEvent"

        /**
         * EventBus throws if an object is registered twice, so registration is skipped when the
         * object is already registered.
         */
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

        fun post(type: Int) {
            val event = PopupRespEvent(type)
            EventBus.getDefault().post(event)
        }

        fun post(display: Boolean) {
            val event = PopupRespEvent(display)
            EventBus.getDefault().post(event)
        }
    }
}

/*
 * Carries a chosen brand, series and model plus a tips text as an event on the default EventBus.
 * Receivers register, post delivers a new SelectResult to them, and they unregister when done.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector

import org.greenrobot.eventbus.EventBus

class SelectResult(var brandId: Int, var seriesId: Int, var modelId: Int, var tips: String) {
    companion object {
        private val TAG = "SelectResult"
        /**
         * The isRegistered check makes repeat calls harmless, since EventBus throws when the same
         * receiver registers twice.
         */
        fun register(receiver: Any) {
            if (!EventBus.getDefault().isRegistered(receiver)) {
                EventBus.getDefault().register(receiver)
            }
        }

        fun unregister(receiver: Any) {
            if (EventBus.getDefault().isRegistered(receiver)) {
                EventBus.getDefault().unregister(receiver)
            }
        }

        fun post(brandId: Int, seriesId: Int, modelId: Int, tips: String) {
            val selectResult = SelectResult(brandId, seriesId, modelId, tips)
            EventBus.getDefault().post(selectResult)
        }
    }
}

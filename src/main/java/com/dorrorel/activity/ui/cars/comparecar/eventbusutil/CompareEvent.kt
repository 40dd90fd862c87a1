/*
 * Wraps the default EventBus for the comparison pages. register and unregister check the current
 * registration first, so repeated calls change nothing. Each post method builds one event object
 * from its arguments and posts it on the default bus. The FROM_ constants are values for the
 * events' fromSource field, so a receiver can tell which page sent an event.
 */
package com.dorrorel.activity.ui.cars.comparecar.eventbusutil

import org.greenrobot.eventbus.EventBus

class CompareEvent{
    companion object{
        private val TAG = "CompareEvent"
        //车型对比
        val FROM_COMPARE=1
        //对外饰内饰
        val FROM_EXTERIO_INTERIO=2
        //报价
        val FROM_QUOTE=3

        /**
         * 注册订阅
         */
        fun register(obj: Any) {
            // Registers only an object that is not yet registered, so a second call does nothing.
            if (!EventBus.getDefault().isRegistered(obj)) EventBus.getDefault()
                .register(obj)
        }
        /**
         * 取消订阅
         */
        fun unregister(obj: Any) {
            // Unregisters only a registered object, so calling this for an object that was never
            // registered does nothing.
            if (EventBus.getDefault().isRegistered(obj)) EventBus.getDefault()
                .unregister(obj)
        }

        /**
         * 对比中滑动后，通知对应的模块同步到指定位置
         * @param fromSource
         * @param to
         */
        fun postScroll(fromSource:Int, to: Int) {
            // Every subscriber registered for CompareScrollEvent receives this, including the
            // sending page, and fromSource lets that page tell its own posts apart.
            val event = CompareScrollEvent(fromSource, to)
            EventBus.getDefault().post(event)
        }

        /**
         * 对比内部位置有移动
         */
        fun postDrag(fromSource:Int, from: Int, to: Int, showPosition: Int) {
            val event = CompareDragEvent(fromSource,from, to, showPosition)
            EventBus.getDefault().post(event)
        }

        fun postDragRefresh(fromSource:Int,showPosition: Int) {
            val event = CompareDragRefreshEvent(fromSource,showPosition)
            EventBus.getDefault().post(event)
        }

        /**
         * 对比内删除
         * @param fromSource
         * @param deletePosition
         * @param showPosition
         */
        fun postDelete(fromSource:Int,deletePosition: Int,showPosition: Int) {
            val event = CompareDeleteEvent(fromSource,deletePosition,showPosition)
            EventBus.getDefault().post(event)
        }

    }
}

/*
 * Hosts the slide-in picker panel; each click handler posts the chosen model position, or the
 * category id, count and position, on the default EventBus and then finishes the activity through
 * closeAll.
 */
package com.dorrorel.comp.cars.activity

import com.dorrorel.comp.cars.event.CarsSlideEvent
import org.greenrobot.eventbus.EventBus

/**
 * 全车详解的侧滑选择面板（车型/分类）。选中后把结果发给详解页并关闭面板。
 */
class CarsSlideActivity : CarsFragmentContainerActivity(), CarsSlideListener {

    override fun onBasicSlideClick(position: Int) {
        EventBus.getDefault().post(CarsSlideEvent.CarWholeBasicEvent(position))
        closeAll()
    }

    override fun onSelectCategoryClick(id: Int, count: Int, position: Int) {
        EventBus.getDefault().post(CarsSlideEvent.CarWholeSelectCategoryEvent(id, count, position))
        closeAll()
    }

    fun closeAll() {
        finish()
    }
}

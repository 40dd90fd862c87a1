/*
 * Reuses the fragment container for the car detail home page, falling back to CarsDetailFragment
 * when no class name comes from super, and finishes itself when asked to close.
 */
package com.dorrorel.comp.cars.activity

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.cars.listeners.CarDetailCloseable
import com.dorrorel.comp.navigator.groups.CARS_DETAIL_PATH

/**
 * 全车详解首页（CarsDetailFragment）的宿主；也由路由 CARS_DETAIL_PATH 打开。
 */
@Route(path = CARS_DETAIL_PATH)
class CarsDetailActivity : CarsFragmentContainerActivity(), CarDetailCloseable {

    /** 由路由打开时Intent中没有Fragment类名。 */
    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: CarsDetailFragment::class.java.name

    override fun close() {
        finish()
    }
}

/*
 * Reuses the fragment container for the car detail content page, with CarContentDetailFragment as
 * the fallback when super gives no class name; close finishes the activity.
 */
package com.dorrorel.comp.cars.activity

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.cars.fragment.CarContentDetailFragment
import com.dorrorel.comp.cars.listeners.CarDetailCloseable
import com.dorrorel.comp.navigator.groups.CARS_DETAIL_CONTENT_PATH

/**
 * 全车详解内容页（CarContentDetailFragment）的宿主；也由路由 CARS_DETAIL_CONTENT_PATH 打开。
 */
@Route(path = CARS_DETAIL_CONTENT_PATH)
class CarsDetailContentActivity : CarsFragmentContainerActivity(), CarDetailCloseable {

    /**
     * A class name from super, when present, always wins.
     */
    override fun getClassName(intent: Intent): String =
            super.getClassName(intent) ?: CarContentDetailFragment::class.java.name

    override fun close() {
        finish()
    }
}

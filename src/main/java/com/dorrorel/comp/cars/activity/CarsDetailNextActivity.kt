/*
 * A fragment container whose close request simply finishes the activity.
 */
package com.dorrorel.comp.cars.activity

import com.dorrorel.comp.cars.listeners.CarDetailCloseable

/**
 * 全车详解第二页（CarsDetailNextFragment）的宿主。
 */
class CarsDetailNextActivity : CarsFragmentContainerActivity(), CarDetailCloseable {
    override fun close() {
        finish()
    }
}

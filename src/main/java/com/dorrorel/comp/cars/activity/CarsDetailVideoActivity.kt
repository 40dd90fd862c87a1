/*
 * A fragment container that finishes the activity when close is called.
 */
package com.dorrorel.comp.cars.activity

import com.dorrorel.comp.cars.listeners.CarDetailCloseable

/**
 * 全车详解视频页（CarsDetailVideoFragment）的宿主。
 */
class CarsDetailVideoActivity : CarsFragmentContainerActivity(), CarDetailCloseable {
    override fun close() {
        finish()
    }
}

/*
 * Opens the basic-info slide screen. The position and list are packed under KEY_POSITION and
 * KEY_DATA, which CarWholeBasicSlideFragment reads in onCreate. carsSlideOpen receives the
 * fragment's class name so it can host it.
 */
@file:JvmName("CarWholeBasicSlideFragmentKt")

package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.comp.cars.activity.carsSlideOpen
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.CarsDetailInfo

/**
 * These keys must match what CarWholeBasicSlideFragment reads.
 */
internal val KEY_POSITION: String = "key_current_position"

internal val KEY_DATA: String = "KEY_DATAs"

fun carWholeBasicSlideOpen( helper: ContextHelper, currentPosition: Int, datas: ArrayList<CarsDetailInfo.BasicInfo>?) {
    val bundle = Bundle()
    bundle.putInt(KEY_POSITION, currentPosition)

    bundle.putParcelableArrayList(KEY_DATA, datas)

    carsSlideOpen(helper, CarWholeBasicSlideFragment::class.java.name, bundle)
}

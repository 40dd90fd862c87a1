/*
 * Packs a series id and name into a Bundle and opens CarsDetailFragment inside CarsDetailActivity
 * through AbsContainerActivity.open, passing the helper and the constant 1.
 */
@file:JvmName("CarsDetailFragmentKt")

package com.dorrorel.comp.cars.activity

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

fun carsDetailFragmentOpen(helper: ContextHelper, id: Long, name: String) = Bundle().apply {
    this.putLong("cars_serials_id", id)
    this.putString("cars_name", name)
}.let {
    AbsContainerActivity.open(helper, CarsDetailFragment::class.java.name,
            CarsDetailActivity::class.java,
            it, 1)
}

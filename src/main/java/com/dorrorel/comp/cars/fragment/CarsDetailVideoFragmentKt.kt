/*
 * Opens CarsDetailVideoFragment inside CarsDetailVideoActivity, passing the video URL and
 * thumbnail under the cars_url and cars_thumb keys the fragment reads in onViewCreated.
 */
@file:JvmName("CarsDetailVideoFragmentKt")

package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.comp.cars.activity.CarsDetailVideoActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

fun carsDetailVideoFragmentOpen(helper: ContextHelper, url: String, thumb: String){
    val bundle = Bundle()
    bundle.putString("cars_url", url)
    bundle.putString("cars_thumb", thumb)
    AbsContainerActivity.open(
            helper,
            CarsDetailVideoFragment::class.java.name,
            CarsDetailVideoActivity::class.java,
            bundle,
            1
    )
}

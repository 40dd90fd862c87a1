/*
 * Builds a CarSingleLabelFragment whose arguments hold the given info under "info", the key the
 * fragment reads back in onViewCreated.
 */
@file:JvmName("CarSingleLabelFragmentKt")

package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.data.entity.CarsDetailInfo

fun newCarSingleLabelFragment(info: CarsDetailInfo.ImgListInfo): CarSingleLabelFragment {
    val bundle = Bundle()
    bundle.putParcelable("info", info)

    return CarSingleLabelFragment().apply {
        arguments = bundle
    }
}

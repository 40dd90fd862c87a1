/*
 * Builds a CarSinglePicFragment whose arguments hold the given info under "info", the key it reads
 * in onViewCreated.
 */
@file:JvmName("CarSinglePicFragmentKt")

package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.data.entity.CarsDetailInfo

fun newCarSinglePicFragment(info: CarsDetailInfo.ImgListInfo): CarSinglePicFragment {
    val bundle = Bundle()
    bundle.putParcelable("info", info)

    return CarSinglePicFragment().apply {
        arguments = bundle
    }
}

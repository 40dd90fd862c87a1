/*
 * Packs a series id, car id, names, a selection index and the basic info list into a bundle under
 * fixed string keys. It then opens CarsDetailNextFragment hosted in CarsDetailNextActivity through
 * AbsContainerActivity.open.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.comp.cars.activity.CarsDetailNextActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity
import com.dorrorel.data.entity.CarsDetailInfo

fun carsDetailNextFragmentOpen(helper: ContextHelper, id: Long, carId: Long, name: String, select: Int, sName: String, infoList: ArrayList<CarsDetailInfo.BasicInfo>){
    val bundle = Bundle()
    // id and sName go under the series keys, while carId goes under the car key.
    bundle.putLong("cars_serials_id",id)
    bundle.putLong("cars_car_id", carId)
    bundle.putString("cars_name", name)
    bundle.putInt("cars_select", select)
    bundle.putString("cars_serials_name", sName)
    bundle.putParcelableArrayList("cars_basic_info", infoList)
    AbsContainerActivity.open(
            helper,
            CarsDetailNextFragment::class.java.name,
            CarsDetailNextActivity::class.java,
            bundle,
            1
    )
}

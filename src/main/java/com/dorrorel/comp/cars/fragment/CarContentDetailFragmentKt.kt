/*
 * Builds the argument Bundle for CarContentDetailFragment and opens it inside
 * CarsDetailContentActivity. The three internal keys are shared with the fragment that reads these
 * arguments.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.comp.cars.activity.CarsDetailContentActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity
import com.dorrorel.data.entity.CarsDetailInfo

internal const val keyContentDatas = "KEY_CONTENT_DATAS"
internal const val keyCarWholeContentSelect = "key_car_whole_content_select"
internal const val keyCarWholeContentBasic = "key_car_whole_content_basic"
/**
 * infos is stored even when it is null, while the basic list is stored only when it is non-null,
 * so the reader must treat a missing keyCarWholeContentBasic as "no basic list".
 */
fun openCarContentDetailFragment(helper: ContextHelper,id: Long,carId:Long,typeId:Int,name: String,infos:ArrayList<CarsDetailInfo.CompeteInfo>?,selectBasic:Int,basic:ArrayList<CarsDetailInfo.BasicInfo>?,seriesName:String) = Bundle().apply {
    this.putLong("cars_serials_id", id)
    this.putLong("cars_car_id",carId)
    this.putInt("cars_car_type_id",typeId)
    this.putString("cars_name", name)
    this.putParcelableArrayList(keyContentDatas, infos)
    this.putInt(keyCarWholeContentSelect, selectBasic)
    this.putString("cars_serials_name", seriesName)
    if(basic!=null)
    this.putParcelableArrayList(keyCarWholeContentBasic, basic)
}.let {
    AbsContainerActivity.open(helper, CarContentDetailFragment::class.java.name,
            CarsDetailContentActivity::class.java,
            it, 1)
}

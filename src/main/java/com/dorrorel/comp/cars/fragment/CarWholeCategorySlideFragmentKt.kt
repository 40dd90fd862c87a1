/*
 * Defines the argument keys shared with CarWholeCategorySlideFragment. carWholeCategoryOpen packs
 * fid, type infos and the group flag into a bundle and opens that fragment through carsSlideOpen.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.comp.cars.activity.carsSlideOpen
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.CarsDetailInfo

internal const val keyDataList = "key_data_list"
internal const val keyFid = "key_fid"
internal const val keyIsGroup = "KEY_IS_GROUP"

fun carWholeCategoryOpen(helper: ContextHelper, fid: Long?, isGroup: Boolean, typeInfos: ArrayList<CarsDetailInfo.TypeInfo>?){
    val bundle = Bundle()
    // A null fid is stored as 0, the same default the fragment reads back.
    bundle.putLong(keyFid,fid ?: 0L)
    bundle.putParcelableArrayList(keyDataList,typeInfos)
    bundle.putBoolean(keyIsGroup,isGroup)
    carsSlideOpen(helper, CarWholeCategorySlideFragment::class.java.name, bundle)
}

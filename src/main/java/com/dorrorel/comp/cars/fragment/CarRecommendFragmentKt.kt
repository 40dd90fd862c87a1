/*
 * Creates CarRecommendFragment with its list, ids and names stored under the argument keys that it
 * reads in onViewCreated.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import com.dorrorel.data.entity.CarsDetailInfo

fun newCarRecommendFragment(info: ArrayList<CarsDetailInfo.CompeteInfo>, sid: Long, cid: Long, name: String,seriesName:String) =CarRecommendFragment().apply {
    arguments = Bundle().apply {
        putParcelableArrayList("info", info)
        putLong("sid", sid)
        putLong("cid", cid)
        putString("name", name)
        putString("cars_serials_name",seriesName)
    }
}

/*
 * Callbacks through which the presenter reports a first-page refresh, an empty result, a next-page
 * load or its failure, and changes to the selected conditions.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult

import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoItem
import com.dorrorel.data.entity.CarCondition

interface MotoConditionResultInteractor {

    fun onRefreshSuccess(motoList: List<MotoItem>, carsNum: Int, isFinal: Boolean)

    fun onRefreshFailure(message: String?)

    fun onEmpty()

    fun onMoreSuccess(motoList: List<MotoItem>, isFinal: Boolean)

    fun onMoreFailure(message: String?)

    fun updateSelects(mSelectConditions: ArrayList<CarCondition>, isToPosition: Boolean)
}

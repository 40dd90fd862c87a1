/*
 * Callbacks the brand-condition presenter uses to push brand data, selection lists, load results
 * and scroll requests to its view, here MotoBrandConditionFragment.
 */
package com.dorrorel.activity.ui.motorcycle.condition.brandcondition

import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarCondition

interface MotoBrandConditionInteractor {

    /**仅更新数据*/
    fun updateData(letters: List<CarBrands.Letter>)

    /**仅更新操作数据*/
    fun updateSelects(brandSelects: ArrayList<CarCondition>)

    /**仅最后数据*/
    fun updateSelectsToPosition(brandSelects: ArrayList<CarCondition>)

    /**刷新成功*/
    fun onRefreshSuccess(letters: List<CarBrands.Letter>)

    /**刷新失败*/
    fun onRefreshFailure(message: String?)

    /**置顶*/
    fun toTop()

}

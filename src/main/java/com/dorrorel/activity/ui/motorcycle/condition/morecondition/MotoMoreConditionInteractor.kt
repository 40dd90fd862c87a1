/*
 * Callbacks the presenter uses to drive the condition screen: count progress and outcome, cached
 * and fresh condition groups, the selected-condition strip, price reset and scrolling.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions
import com.dorrorel.data.entity.CarCondition

interface MotoMoreConditionInteractor{

    fun onStartRequestNum()

    fun onResultNumSuccess(seriesNum: Int)

    fun onResultNumFailure(message: String?)

    fun onCacheSuccess(contentList: ArrayList<Conditions>)

    fun onRefreshSuccess(contentList: ArrayList<Conditions>)

    fun onRefreshFailure(message: String?)

    /**
     * In the fragment, this variant also scrolls the strip to its end, while updateSelects does
     * not.
     */
    fun updateSelectsToPosition(selects: ArrayList<CarCondition>)

    fun updateSelects(selects: ArrayList<CarCondition>)

    fun refreshPriceView(carCondition: CarCondition)

    fun updateContentList(contentList: ArrayList<Conditions>)

    fun removePriceSelects()

    fun toTop()
}

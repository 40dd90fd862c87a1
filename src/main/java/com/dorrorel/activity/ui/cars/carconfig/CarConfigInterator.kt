/*
 * View callbacks that the car config presenter and its consumers call with loaded data or an error
 * message.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.data.entity.CompareResult

interface CarConfigInterator<in T> {

    fun onRefreshSuccess(data: T)

    fun onRefreshFailure(errMsg: String)

    fun onFilterSuccess(data: T)

    fun onToastFailure(errMsg: String)

    /**
     * Takes a config list, whatever T is.
     */
    fun onSelectSuccess(data: List<CompareResult.Config>)

    fun onSingleCarSuccess(data: T)


}

/*
 * Callbacks through which the fragment receives filter start, counts and failures.
 */
package com.dorrorel.activity.ui.cars.carconfig.configfilter

interface CarConfigFilterInterator {
    fun onFilterBegin()
    fun onFilterSuccess(carCount: Int)
    fun onFilterFail(errMsg: String)
}

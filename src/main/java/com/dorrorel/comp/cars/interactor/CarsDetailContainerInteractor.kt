/*
 * Callbacks for a car detail container: load start, progress toggling, then the result or a
 * failure.
 */
package com.dorrorel.comp.cars.interactor

import com.dorrorel.data.entity.CarsDetailInfo

interface CarsDetailContainerInteractor<in T> {

    fun onLoadStart()

    fun showProgress()

    fun hideProgress()

    fun onSuccess(t: CarsDetailInfo)

    fun onFailure()

}

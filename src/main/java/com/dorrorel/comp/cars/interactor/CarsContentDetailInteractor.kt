/*
 * Callback a view implements to receive loaded car detail or failure.
 */
package com.dorrorel.comp.cars.interactor

import com.dorrorel.data.entity.CarsDetailInfo

interface CarsContentDetailInteractor<in T> {

    fun onSuccess(t: CarsDetailInfo)

    fun onFailure()

}

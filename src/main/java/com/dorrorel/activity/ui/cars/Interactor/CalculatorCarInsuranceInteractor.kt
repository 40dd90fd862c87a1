/*
 * Callbacks that report car insurance calculator results: a failure message, a key, person data
 * and a price result, each of which may arrive as null.
 */
package com.dorrorel.activity.ui.cars.Interactor

import com.dorrorel.data.entity.CarInsurancePerson
import com.dorrorel.data.entity.CarInsuranceResult

interface CalculatorCarInsuranceInteractor {
    fun getFailure(msg: String?)
    fun getKeySuccess(key: String?)
    fun onPersonComplete(response: CarInsurancePerson?)
    fun askPriceSuccess(response: CarInsuranceResult?)
}

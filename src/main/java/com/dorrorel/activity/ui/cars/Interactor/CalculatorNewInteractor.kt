/*
 * Callbacks for one calculator request: a success that may carry a null response, or a failure
 * with no details.
 */
package com.dorrorel.activity.ui.cars.Interactor

import com.dorrorel.data.entity.CalculatorResp

interface CalculatorNewInteractor {
    fun onCalculatorSuccess(response: CalculatorResp?)
    fun onCalculatorFailure()
}

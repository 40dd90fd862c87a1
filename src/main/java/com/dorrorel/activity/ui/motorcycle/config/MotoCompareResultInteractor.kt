/*
 * Callbacks a view implements to receive the comparison result, possibly null, or a failure
 * message.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.data.entity.MotoCompareResult

interface MotoCompareResultInteractor {

    fun onLoadSuccess(response: MotoCompareResult?)

    fun onLoadFailure(message: String)
}

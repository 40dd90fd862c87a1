/*
 * Declares one callback that takes a NetworkUtils.NetworkType and returns nothing.
 */
package com.dorrorel.comp.live.detail.interactor

import com.dorrorel.basic.utils.NetworkUtils

interface CarsNetStateChangeInteractor {
    fun onStateChange(type: NetworkUtils.NetworkType)
}

/*
 * A generic interface whose only callback takes a NetworkUtils.NetworkType and returns nothing.
 */
package com.dorrorel.comp.live.detail.interactor

import com.dorrorel.basic.utils.NetworkUtils

interface LiveNetStateChangeInteractor<T> {
    fun onStateChange(type: NetworkUtils.NetworkType)
}

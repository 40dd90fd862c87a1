/*
 * Callbacks that deliver cached data, freshly loaded data or a load error message.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.data.entity.MotoConfigData

interface MotoConfigInteractor {
    fun onCacheSuccess(data: MotoConfigData)

    fun onLoadSuccess(data: MotoConfigData)

    fun onLoadFailure(message: String)
}

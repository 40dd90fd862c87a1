/*
 * Lets a page that is already shown take in newer configuration data.
 */
package com.dorrorel.activity.ui.motorcycle.config

import com.dorrorel.data.entity.MotoConfigData

interface MotoConfigRefreshInterface {
    fun updateConfigData(compareResult: MotoConfigData)
}

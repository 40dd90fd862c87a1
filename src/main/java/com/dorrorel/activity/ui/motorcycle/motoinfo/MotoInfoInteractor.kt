/*
 * Callbacks for a vehicle info screen: loading, refresh result or failure message, and comparison
 * join, count and status.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo

import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp

interface MotoInfoInteractor {
    fun onRefreshSuccess(data: MotoInfoResp)
    fun onRefreshFailure(msg: String)
    fun onLoading()
    fun onJoinContrastSuccess(isSuccess : Boolean)
    fun onRefreshContrastCount(count : Long)
    fun onRefreshContrastStatus(isExist : Boolean)
}

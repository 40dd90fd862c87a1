/*
 * Callbacks through which the presenter returns cached, refreshed and appended pages, each with a
 * hasMore flag, or failure messages to the list view.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist

import com.dorrorel.activity.ui.motorcycle.newmoto.entity.MotoItem

interface NewMotoLaunchListInteractor {
    fun onCacheSuccess(buildData: ArrayList<MotoItem>, hasMore: Boolean)

    fun onRefreshSuccess(buildData: ArrayList<MotoItem>, hasMore: Boolean)

    fun onRefreshFailure(msg: String)

    fun onMoreSuccess(buildData: ArrayList<MotoItem>, hasMore: Boolean)

    fun onMoreFailure(msg: String?)
}

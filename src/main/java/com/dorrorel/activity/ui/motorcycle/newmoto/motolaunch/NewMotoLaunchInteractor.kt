/*
 * Callbacks the presenter uses to hand cached, refreshed or paged launch data, or an error
 * message, back to the view.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunch

import com.dorrorel.activity.ui.motorcycle.newmoto.entity.NewMotoLaunchResp

interface NewMotoLaunchInteractor {

    fun onCacheSuccess(data: NewMotoLaunchResp?, hasMore: Boolean)

    fun onMoreSuccess(data: NewMotoLaunchResp?, hasMore: Boolean)

    fun onRefreshSuccess(data: NewMotoLaunchResp?, hasMore: Boolean)

    fun onRefreshFailure(error: String)

    fun onMoreFailure(error: String?)

}

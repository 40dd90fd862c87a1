/*
 * Callbacks through which the homepage activity list's loading code reports cached, refreshed and
 * next-page rows with a has-next flag, failure messages, and a finished delete with its position.
 */
package com.dorrorel.activity.ui.user.homepage.dynamic

import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbItemInfo

interface HomePageDynamicListInteractor {

    fun onCacheSuccess(datas: List<XbbItemInfo>, hasNext: Boolean)

    fun showMessage(message: String?)

    fun onRefreshSuccess(datas: List<XbbItemInfo>, hasNext: Boolean)

    fun onRefreshFailure(message:String?)

    fun onMoreSuccess(datas: List<XbbItemInfo>, hasNext: Boolean)

    fun onMoreFailure(message: String?)

    fun onDeleteSuccess(message: String?,mPosition: Int,mData:BaseFeedEntity?)
}

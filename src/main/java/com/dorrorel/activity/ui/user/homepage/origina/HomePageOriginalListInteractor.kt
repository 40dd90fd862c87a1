/*
 * Callbacks through which feed list results reach a view: loaded lists with a has-more flag,
 * failure or message texts, and a finished deletion with its position and entity.
 */
package com.dorrorel.activity.ui.user.homepage.origina

import com.dorrorel.data.entity.BaseFeedEntity

interface HomePageOriginalListInteractor {
    fun onCacheSuccess(bulidListType: List<BaseFeedEntity>?, hasMore: Boolean)

    fun onRefreshFailure(string: String?)

    fun onMoreSuccess(bulidListType: List<BaseFeedEntity>?, hasMore: Boolean)

    fun onMoreFailure(string: String?)

    fun renderListData(bulidListType: List<BaseFeedEntity>?, hasMore: Boolean)

    fun showMessage(errorMsg: String?)

    fun onDeleteSuccess(message: String?, mPosition: Int, mData: BaseFeedEntity?)
}

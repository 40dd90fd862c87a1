/*
 * Reply-list callbacks that extend ISelfMediaReplyResultInteractor. Refresh and load-more each
 * report a start, a success with items and a hasMore flag, or an error message, alongside praise
 * success and the two refresh triggers.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem

interface ISelfMediaReplyListInteractor : ISelfMediaReplyResultInteractor {
    fun onPraiseSuccess(item: SelfMediaReplyItem)
    fun onRefreshStart()
    fun onRefreshSuccess(data: MutableList<SelfMediaReplyItem>, hasMore: Boolean)
    fun onRefreshError(message: String)
    fun onLoadMoreStart()
    fun onLoadMoreError(message: String)
    fun onLoadMoreSuccess(data: MutableList<SelfMediaReplyItem>, hasMore: Boolean)
    fun refresh()
    fun initRefresh()
}

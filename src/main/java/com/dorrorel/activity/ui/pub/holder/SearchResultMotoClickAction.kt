/*
 * Click action for a motorcycle search result. When invoked, it notifies the listener with the
 * result, then tracks the click with the holder's adapter position and the car id.
 */
package com.dorrorel.activity.ui.pub.holder

import com.dorrorel.activity.ui.pub.adapter.SearchMotoResultAdapter
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.SearchMotoCarListResp

class SearchResultMotoClickAction(private val resp: SearchMotoCarListResp,
                                  private val holder: SearchResultMotoHolder,
                                  private val listener: SearchMotoResultAdapter.OnMotoClickListener): Function0<Unit> {

    override fun invoke() {
        notifyClick()
    }

    fun notifyClick() {
        listener.onItemClick(resp)
        holder.itemView.trackFeedClick(1, holder.adapterPosition, resp.carId)
    }
}

/*
 * Click handler that DetailPageHolder attaches to each car row. On a tap it reports the car bound
 * to that row through the optional page listener.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.view.View
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerCarsResp
import com.dorrorel.basic.utils.click

internal class CardClickListener(data: MotoDealerCarsResp, holder: DetailPageHolder, listener: MotoDealerDetailPageAdapter.OnDealerDetailPageItemClickListener?) : View.OnClickListener {
    private val data: MotoDealerCarsResp

    private val holder: DetailPageHolder

    private val listener: MotoDealerDetailPageAdapter.OnDealerDetailPageItemClickListener?

    init {
        this.data = data
        this.holder = holder
        this.listener = listener
    }

    override fun onClick(view: View) {
        // The listener fires only when click(view) returns a non-null view. A null listener makes
        // the tap do nothing.
        val clickedView: View? = click(view)
        if (clickedView != null) {
            listener?.onItemClick(data)
        }
    }
}

/*
 * Inflates one brand row for the dealer brand list and binds a brand response to it, showing its
 * bName and forwarding taps on the whole row to the brand click listener.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.MotoDealerBrandAdapter
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerBrandResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.basic.utils.bindView

class MotoDealerBrandHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_moto_dealer_brand, parent, false)) {
    private val mTvBrandName: TextView by bindView(com.dorrorel.bbs.R.id.tv_brand_name)

    fun onBindView(data: MotoDealerBrandResp?, listener: MotoDealerBrandAdapter.OnBrandItemClickListener?) {
        // A null data skips all binding, so a recycled row keeps the text from its previous bind.
        data?.run {
            mTvBrandName.text = bName
            itemView.setOnClick {
                // Only the row view is passed on, not the brand data, so the listener has to find
                // the tapped brand from the view.
                listener?.onItemClick(itemView)
            }
        }
    }
}

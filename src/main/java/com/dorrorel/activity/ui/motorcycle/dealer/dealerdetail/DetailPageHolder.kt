/*
 * View holder for one row of a dealer's car list. It inflates the car item layout and, on each
 * bind, fills in the car image, name and price, then installs a fresh CardClickListener that
 * carries that car.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerCarsResp
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.core.utils.SaleTypeUtil

class DetailPageHolder(parent : ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.item_moto_dealer_detai_page, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvCar: TextView by bindView(R.id.tv_car)
    private val mTvPrice: TextView by bindView(R.id.tv_price)

    fun onBindView(data: MotoDealerCarsResp?, listener: MotoDealerDetailPageAdapter.OnDealerDetailPageItemClickListener?) {
        if (data != null) {
            mSdv.setImageURI(data.getCarIcon())
            mTvCar.setText(data.getCarName())
            mTvPrice.setText(data.getPrice())
            // The price text colour comes from SaleTypeUtil for the car's sale type, so the colour
            // differs by sale type and is not fixed.
            mTvPrice.setTextColor(SaleTypeUtil.getColor(itemView.context, data.getSaleType()))
            itemView.setOnClickListener(CardClickListener(data, this, listener))
        }
    }

}

/*
 * Binds one recommended motorcycle model into a list row inflated from item_recommend_car. The
 * adapter creates the holder with its parent and then calls onBindView for each position. That
 * call fills the icon, brand, model name and guide price, colours the price by sale type, and
 * sends row clicks to the adapter's listener.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.MotoInfoAdapter
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.RecommendCarListResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.basic.utils.bindView
import com.dorrorel.core.utils.SaleTypeUtil

class RecommendCarHolder(parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent?.context).inflate(R.layout.item_recommend_car, parent, false)) {
    private val mSdv by bindView<SimpleDraweeView>(com.dorrorel.bbs.R.id.sdv)
    private val mTvBrand by bindView<TextView>(com.dorrorel.bbs.R.id.tv_brand)
    private val mTvCar by bindView<TextView>(com.dorrorel.bbs.R.id.tv_car)
    private val mTvPrice by bindView<TextView>(com.dorrorel.bbs.R.id.tv_price)

    /**
     * A null data sets nothing, not even the click handler; a null listener still installs a
     * handler whose click does nothing.
     */
    fun onBindView(data: RecommendCarListResp?
                   , listener: MotoInfoAdapter.OnMotoInfoClickListener?) {
        data?.let {
            mSdv.setImageURI(it.carIcon)
            mTvBrand.text = it.brandName
            mTvCar.text = it.carName
            mTvPrice.text = it.guidePrice
            mTvPrice.setTextColor(SaleTypeUtil.getColor(itemView.context, it.saleType))

            // adapterPosition is read when the click happens, not at bind time, so the reported
            // position follows later moves of the row.
            itemView.setOnClick {
                listener?.onCarItemClick(itemView, adapterPosition, it)
            }
        }
    }
}

/*
 * Binds one motorcycle search result row: the image, a name built from a format string, the type,
 * a guide price colored by sale type, and a click action. Views are looked up through bindView
 * delegates that use the bbs resource ids.
 */
package com.dorrorel.activity.ui.pub.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.activity.ui.pub.adapter.SearchMotoResultAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.core.utils.SaleTypeUtil
import com.dorrorel.data.entity.SearchMotoCarListResp

/**
 * The layout comes from com.dorrorel.activity.R, while the view ids below come from com.dorrorel.bbs.R.
 */
class SearchResultMotoHolder(parent: ViewGroup?) : BaseViewHolder(
    LayoutInflater.from(parent?.context).inflate(
        com.dorrorel.activity.R.layout.item_search_result_moto,
        parent,
        false
    )
) {
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvName by bindView<TextView>(R.id.tv_name)
    private val mTvType by bindView<TextView>(R.id.tv_type)
    private val mTvPrice by bindView<TextView>(R.id.tv_price)

    fun onBindView(data: SearchMotoCarListResp?, listener: SearchMotoResultAdapter.OnMotoClickListener) {
        // Null data skips binding entirely, so the views keep whatever they held before.
        if (data != null) {
            mSdv.setImageURI(data.carIcon)
            // The format string receives the brand name first and the car name second.
            mTvName.text = itemView.context.resources.getString(com.dorrorel.activity.R.string.text_moto_info_car_name, data.brandName, data.carName)
            mTvType.text = data.typeName
            mTvPrice.text = data.guidePrice
            mTvPrice.setTextColor(SaleTypeUtil.getColor(itemView.context, data.saleType))
            // The action keeps a reference to this holder, so the tracked position is read when
            // the click happens rather than when the row is bound.
            itemView.setOnClick(SearchResultMotoClickAction(data, this, listener))
        }
    }
}

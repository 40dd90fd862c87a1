/*
 * Binds the detail page's header row from a MotoInfoResp: the image, brand and model name, a guide
 * price tinted by sale type, three key specs, and the join-contrast and config buttons. Every
 * listener call passes the response bound at that moment. A null response leaves the row
 * untouched.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.MotoInfoAdapter
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.utils.setOnClick
import com.dorrorel.basic.utils.bindView
import com.dorrorel.core.utils.SaleTypeUtil

class MotoInfoHeaderHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_moto_info_header, parent, false)) {

    /**
     * Some ids come from com.dorrorel.bbs.R, so item_moto_info_header must declare those ids.
     */
    private val sdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)
    internal val rlImage: RelativeLayout by bindView(R.id.rl_image)
    private val tvCar: TextView by bindView(com.dorrorel.bbs.R.id.tv_car)
    private val tvGuidePrice: TextView by bindView(com.dorrorel.bbs.R.id.tv_guide_price)
    private val tvJoinContrast: TextView by bindView(R.id.tv_join_contrast)
    private val tvDisplacement: TextView by bindView(R.id.tv_displacement)
    private val tvCylinderNo: TextView by bindView(R.id.tv_cylinder_no)
    private val tvCoolingType: TextView by bindView(R.id.tv_cooling_type)
    private val llConfig: LinearLayout by bindView(R.id.ll_config)

    fun onBindView(data: MotoInfoResp?, listener: MotoInfoAdapter.OnMotoInfoClickListener?) {
        data?.let {
            sdv.setImageURI(data.carIcon)
            // The click lambdas capture this bind's data, so each rebind replaces them with
            // handlers for the current model.
            rlImage.setOnClick {
                listener?.onImageClick(rlImage, data.serieId, data.carId, data.carName)
            }
            // Brand name and model name fill the text_moto_info_car_name format string, in that
            // order.
            tvCar.text = itemView.context.resources.getString(R.string.text_moto_info_car_name,data.brandName, data.carName)
            tvGuidePrice.text = data.guidePrice
            tvGuidePrice.setTextColor(SaleTypeUtil.getColor(itemView.context, data.saleType))
            tvJoinContrast.setOnClick {
                listener?.onJoinContrast(data)
            }
            // The button is disabled while isExist is true; MotoInfoAdapter.refreshContrastState
            // sets that flag and redraws this row.
            tvJoinContrast.isEnabled = !data.isExist

            // When configParames is null, these three views keep whatever text they last showed;
            // an empty field shows text_no_info instead, so an empty cylinderNo displays that
            // placeholder.
            data.configParames?.let { bean ->
                tvDisplacement.text = if (bean.displacement.isEmpty()) itemView.context.getString(R.string.text_no_info) else bean.displacement
                tvCylinderNo.text = if (bean.cylinderNo.isEmpty()) itemView.context.getString(R.string.text_no_info) else bean.cylinderNo
                tvCoolingType.text = if (bean.coolingType.isEmpty()) itemView.context.getString(R.string.text_no_info) else bean.coolingType
            }

            llConfig.setOnClick {
                listener?.onConfigClick(data)
            }
        }
    }
}

/*
 * Binds one recommended motorcycle row: icon, a year-brand-name title, the guide price and a
 * compare button. The car's isEnable flag marks it as already added, and it drives the button's
 * label, colour and enabled state. A tap on the button adds the car through onMotoAdd; a tap
 * elsewhere on the row goes to onRecommendCarClick.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareAdapter
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.MotoCar

class MotoCompareRecommendCarHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moto_compare_item_recommend, parent, false)) {

    private var mListener: MotoCompareAdapter.MotoCompareListener? = null

    fun setListener(listener: MotoCompareAdapter.MotoCompareListener?) {
        mListener = listener
    }

    fun bindData(car: MotoCar?) {
        if (car != null) {
            (itemView.findViewById<View>(R.id.sdv) as SimpleDraweeView?)!!.setImageURI(car.carIcon)
            (itemView.findViewById<View>(R.id.tv_name) as TextView).text = "${car.carYear} ${car.brandName} ${car.carName}"
            (itemView.findViewById<View>(R.id.tv_price) as TextView).text = car.guidePrice
            (itemView.findViewById<View>(R.id.tv_pk) as TextView).isEnabled = !car.isEnable
            // When the car is not yet added, the button shows the add label in the selected tab
            // colour.
            if (!car.isEnable) {
                (itemView.findViewById<View>(R.id.tv_pk) as TextView).text = "+ 对比"
                (itemView.findViewById<View>(R.id.tv_pk) as TextView).setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_tab_text_selected))
            } else {
                (itemView.findViewById<View>(R.id.tv_pk) as TextView).text = "已对比"
                (itemView.findViewById<View>(R.id.tv_pk) as TextView).setTextColor(ThemeUtil.getColor(itemView.context, R.color.color_tab_text_normal))
            }
            val tvPk = itemView?.findViewById<View>(R.id.tv_pk) as TextView?
            tvPk?.setOnClickListener {
                // The flag is set before notifying so the listener sees the car as added. The row
                // is not redrawn here, so the label changes only when the adapter binds the row
                // again.
                car.isEnable = true
                if (mListener != null) mListener!!.onMotoAdd(car)
            }
            itemView?.setOnClickListener { if (mListener != null) mListener!!.onRecommendCarClick(car) }
        }
    }

}

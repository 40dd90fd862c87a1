/*
 * Binds one saved comparison entry as a row with its year, brand and name and a radio button. The
 * button's drawable and checked state depend on whether the list is in delete mode. A tap on the
 * row goes to the listener's onItemClick with the current position and entry.
 */
package com.dorrorel.activity.ui.motorcycle.config.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareAdapter
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.lib.widgets.view.CompatRadioButton

class MotoCompareItemCarHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_moto_compare_constrast_item, parent, false)) {

    private var mListener: MotoCompareAdapter.MotoCompareListener? = null

    fun setListener(listener: MotoCompareAdapter.MotoCompareListener?) {
        mListener = listener
    }

    fun bindData(car: MotoCarContrast?, deleteItems: List<MotoCarContrast>, isDeleteMode: Boolean) {
        if (car != null) {
            (itemView.findViewById<View>(R.id.tv_name) as TextView).text = "${car.year} ${car.brandName} ${car.name}"
            // In delete mode, the checked state comes from membership in deleteItems, tested with
            // contains and therefore equals. Otherwise it mirrors the entry's own checked flag.
            if (isDeleteMode) {
                (itemView.findViewById<View>(R.id.crb) as CompatRadioButton).setButtonDrawable(ThemeUtil.getDrawable(itemView.context, R.attr.ic_red_radio_button_selector))
                (itemView.findViewById<View>(R.id.crb) as CompatRadioButton).isChecked = deleteItems.contains(car)
            } else {
                (itemView.findViewById<View>(R.id.crb) as CompatRadioButton).setButtonDrawable(ThemeUtil.getDrawable(itemView.context, R.attr.ic_radio_button_selector))
                (itemView.findViewById<View>(R.id.crb) as CompatRadioButton).isChecked = car.checked
            }
            // adapterPosition is taken at tap time, so it reflects any moves since binding.
            itemView.setOnClickListener { if (mListener != null) mListener!!.onItemClick(adapterPosition, car) }
        }
    }

}

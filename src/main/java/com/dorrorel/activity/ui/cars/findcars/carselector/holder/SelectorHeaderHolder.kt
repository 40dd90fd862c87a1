/*
 * Binds the header row of the selector list. It shows the HeaderData name, highlights it when the
 * selected id is 0, and passes a tap anywhere on the row to the listener's onItemAllClick with
 * that HeaderData.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carselector.data.HeaderData
import com.dorrorel.activity.ui.cars.findcars.carselector.interactor.SelectorOnItemClickListener
import com.dorrorel.comp.theme.ThemeUtil

class SelectorHeaderHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_findcars_brand_selector_header, parent, false)) {

    /**
     * Read when the row is tapped, not when it is bound, so the listener may be set before or
     * after onBindView.
     */
    var mListener: SelectorOnItemClickListener? = null
    /**
     * 加载数据上下文环境
     */
    var context: Context? = null

    init {
        this.context = context
    }

    fun setOnItemClickListener(l: SelectorOnItemClickListener) {
        mListener = l
    }

    fun onBindView(headerData: HeaderData, checkedId: Long?) {
        // With a null checkedId no color is set, so the text keeps the color it already had. An id
        // of 0 picks the blue highlight, and any other id picks the primary text color.
        if (checkedId != null) {
            if (0L == checkedId) {
                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal))
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
            }
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = headerData.name
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener?.onItemAllClick(headerData)
            }

        })
    }
}

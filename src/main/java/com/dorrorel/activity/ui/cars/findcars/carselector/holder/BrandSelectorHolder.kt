/*
 * Inflates one brand row and fills it from a CarBrand: the image from its imageUrl, the name as
 * text, and a background and text color looked up through ThemeUtil from theme attributes.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.CarBrand

class BrandSelectorHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_findcars_brand_selector, parent, false)) {
    var context: Context? = null

    init {
        this.context = context
    }

    /**
     * A null item returns before any view is touched, so a recycled row keeps what it showed from
     * its previous bind. The background and color are set again on every call, not once at
     * creation.
     */
    fun onBindView(item: CarBrand?) {
        if(item == null) return
        itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(item.imageUrl)
        itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector))
        itemView.findViewById<TextView>(R.id.tv_name)
                .setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary))
    }
}

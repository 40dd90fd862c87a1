/*
 * Binds one top-three card: the image, name, price and order number, then tints the card
 * background, the circular image border and the order text according to the rank. A fresh
 * RoundingParams is built on each bind and gets its border colour inside the matching rank branch.
 * It is then installed on the image's Fresco hierarchy along with a centre-inside scale type. All
 * colours are read through the context passed at construction, so a null context leaves every tint
 * unset.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSellingInfo
import com.dorrorel.basic.ext.dp2px

/**
 * Inflates item_findcars_topselling_top_three into the parent without attaching it, and keeps the
 * passed context for colour lookups during binding.
 */
class TopSellingTopHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_findcars_topselling_top_three, parent, false)) {

    val TOP1 = 1
    val TOP2 = 2
    val TOP3 = 3

    var context :Context? = null

    init {
        this.context = context
    }

    fun onBind(item:TopSellingInfo?){
        if(null != item){
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(item.imgUrl)
            itemView.findViewById<TextView>(R.id.name).text = item.pName
            itemView.findViewById<TextView>(R.id.price).text = item.price
            itemView.findViewById<TextView>(R.id.order).text = item.order.toString()

            // Crops the image to a circle with a 3 dp border and 3 dp padding, both passed through
            // dp2px before use.
            val ro = RoundingParams()
            ro.setRoundAsCircle(true)
            ro.setBorderWidth(3.dp2px().toFloat())
            ro.setPadding(3.dp2px().toFloat())

            // Only orders 1 to 3 receive colours. Any other order sets no border colour and leaves
            // the background and text colour as they already were on the view.
            when {
                item.order == TOP1 -> {
                    // Each of these lookups is skipped when context or its resources is null.
                    context?.resources?.let { itemView.findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(it.getColor(R.color.color_bg_top_one)) }
                    context?.resources?.let { ro.setBorderColor(it.getColor(R.color.color_circle_top_one)) }
                    context?.resources?.let { itemView.findViewById<TextView>(R.id.order).setTextColor(it.getColor(R.color.color_circle_top_one)) }
                }
                item.order == TOP2 -> {
                    context?.resources?.let { itemView.findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(it.getColor(R.color.color_bg_top_two)) }
                    context?.resources?.let { ro.setBorderColor(it.getColor(R.color.color_circle_top_two)) }
                    context?.resources?.let { itemView.findViewById<TextView>(R.id.order).setTextColor(it.getColor(R.color.color_circle_top_two)) }
                }
                item.order == TOP3 -> {
                    context?.resources?.let { itemView.findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(it.getColor(R.color.color_bg_top_three)) }
                    context?.resources?.let { ro.setBorderColor(it.getColor(R.color.color_circle_top_three)) }
                    context?.resources?.let { itemView.findViewById<TextView>(R.id.order).setTextColor(it.getColor(R.color.color_circle_top_three)) }
                }
            }
            // The hierarchy gets ro only after the branch above has chosen its border colour, so
            // this step must stay after the when block.
            val hierarchy: GenericDraweeHierarchy = itemView.findViewById<SimpleDraweeView>(R.id.sdv).hierarchy
            hierarchy.roundingParams = ro
            hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).hierarchy = hierarchy
        }

    }

}

/*
 * Inflates the top divider row layout without attaching it to the parent, and stores the passed
 * context for later use.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R

class DiscountDividerTopHolder(context: Context?, parent: ViewGroup?):
        BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_findcars_discount_divider_top,
        parent, false)) {

    /**
     * Holds whatever context the constructor got, including null.
     */
    var context: Context? = null

    init {
        this.context = context
    }


}

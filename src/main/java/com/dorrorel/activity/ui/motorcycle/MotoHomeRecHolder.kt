/*
 * Inflates one recommendation row and fills its image, brand name and car name from a CarRecInfo.
 */
package com.dorrorel.activity.ui.motorcycle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarRecInfo

class MotoHomeRecHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moto_home_rec, parent, false)) {
    /**
     * Null data binds nothing, so a recycled row keeps whatever it showed before; views are looked
     * up on every bind.
     */
    fun onBindView(data: CarRecInfo?) {
        if (data != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.carIcon)
            itemView.findViewById<TextView>(R.id.tv_brand_name).text = data.brandName
            itemView.findViewById<TextView>(R.id.tv_car_name).text = data.carName
        }
    }
}

/*
 * Inflates one brand row, fills its image and name from a CarBrand, and sends taps back through
 * the listener passed in by MotoHomeAdapter.
 */
package com.dorrorel.activity.ui.motorcycle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarBrand

class MotoHomeBrandItemHolder(context: Context?, parent: ViewGroup?, private var listener: MotoHomeAdapter.ClickListener?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_car_moto_brand, parent, false)) {

    fun onBindView(context: Context?, data: CarBrand?) {
        // With null data nothing is reset, so a recycled row keeps its previous image, name and
        // click target.
        if (null != data) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(data.imageUrl)

            itemView.findViewById<TextView>(R.id.tv_name).text = data.name

            itemView.setOnClickListener(BrandClickListener(data, this))
        }
    }

    class BrandClickListener(
            private val brand: CarBrand, private val holder: MotoHomeBrandItemHolder
    ) : View.OnClickListener {

        /**
         * Reads the holder's listener at click time; if it is null the tap is ignored.
         */
        override fun onClick(v: View) {
            holder.listener?.onItemClick(brand)
        }
    }

}

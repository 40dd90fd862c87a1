/*
 * Binds one ranking row from a TopSellingInfo: image, name and price, plus a rank badge that is an
 * icon for orders 1 to 3 and the plain order number for any other order.
 */
package com.dorrorel.activity.ui.cars.findcars.topselling.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.topselling.data.TopSellingInfo

/**
 * Inflates item_findcars_topselling into the parent without attaching it, and stores the passed
 * context in the context field.
 */
class TopSellingHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_findcars_topselling, parent, false)) {

    val TOP1 = 1
    val TOP2 = 2
    val TOP3 = 3

    var context :Context? = null

    init {
        this.context = context
    }

    fun onBind(item:TopSellingInfo?){
        // A null item binds nothing and leaves every view as it was.
        if(null != item){
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(item.imgUrl)
            itemView.findViewById<TextView>(R.id.name).text = item.pName
            itemView.findViewById<TextView>(R.id.price).text = item.price
            // Each branch sets both the text and the background, so a recycled row never keeps a
            // stale icon or number. For example, order 2 clears the text and shows icon_no_two,
            // while order 7 shows "7" on a transparent background.
            if(item.order == TOP1){
                itemView.findViewById<TextView>(R.id.order).text = ""
                itemView.findViewById<TextView>(R.id.order).setBackgroundResource(R.drawable.icon_no_one)
            }else if(item.order == TOP2){
                itemView.findViewById<TextView>(R.id.order).text = ""
                itemView.findViewById<TextView>(R.id.order).setBackgroundResource(R.drawable.icon_no_two)
            }else if(item.order == TOP3){
                itemView.findViewById<TextView>(R.id.order).text = ""
                itemView.findViewById<TextView>(R.id.order).setBackgroundResource(R.drawable.icon_no_tree)
            }else{
                itemView.findViewById<TextView>(R.id.order).text = item.order.toString()
                itemView.findViewById<TextView>(R.id.order).setBackgroundResource(R.color.transparent)
            }
        }

    }

}

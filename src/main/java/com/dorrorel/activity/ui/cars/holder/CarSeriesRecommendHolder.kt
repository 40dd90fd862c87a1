/*
 * Inflates and fills one recommendation cell from either a second-hand car or a car series. Both
 * overloads feed one private bind that sets the image, name and price.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.core.utils.SaleTypeUtil
import com.dorrorel.data.entity.CarSeries
import com.dorrorel.data.entity.SecondHandCar

class CarSeriesRecommendHolder(var context: Context,
                               parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
        R.layout.item_carseies_recommend, parent, false)) {
    /**
     * Second-hand cars carry no sale type, so null is passed and the price color is left alone.
     */
    fun onBind(car: SecondHandCar) {
        bindContent(car.carIcon, car.name, car.price, null)
    }

    fun onBind(carSeries: CarSeries) {
        bindContent(carSeries.imageUrl, carSeries.name, carSeries.price, carSeries.saleType)
    }

    private fun bindContent(imageUrl: String?, name: String?, price: String?, saleType: Int?) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(imageUrl)
        itemView.findViewById<TextView>(R.id.tv_name).text = name
        itemView.findViewById<TextView>(R.id.tv_price).text = price
        // Only a non-null sale type changes the price color. Otherwise the text view keeps
        // whatever color it already had, including one set by an earlier bind of this recycled
        // holder.
        if (saleType != null) {
            itemView.findViewById<TextView>(R.id.tv_price).setTextColor(SaleTypeUtil.getColor(context, saleType))
        }
    }

}

/*
 * A culture-label list row: bindView writes the label's name into the text view and loads its
 * image URL into the Fresco drawee.
 */
package com.dorrorel.comp.homepage.culture

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.data.entity.CultureLabelEntityCulture

class CultureLabelHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
    fun bindView(model: CultureLabelEntityCulture?) {
        // A null model leaves the recycled row's previous text and image in place.
        if (model != null) {
            val tv = itemView.findViewById<TextView>(R.id.tv_name)
            tv.text = model.name

            val iv = itemView.findViewById<SimpleDraweeView>(R.id.sdv_icon)
            iv.setImageURI(model.imageUrl)
        }
    }
}

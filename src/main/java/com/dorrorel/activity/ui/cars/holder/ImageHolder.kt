/*
 * Holds one image row and, on each bind, loads the given string as a URI into its sdv_image view.
 */
package com.dorrorel.activity.ui.cars.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R

class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun onBind(img: String) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdv_image).setImageURI(img)
    }
}

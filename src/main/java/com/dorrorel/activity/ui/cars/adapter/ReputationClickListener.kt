/*
 * Adds a callback for a tapped image, given by its position, to item clicks.
 */
package com.dorrorel.activity.ui.cars.adapter

import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener

interface ReputationClickListener : OnItemClickListener<Any> {
    fun onImageClicked(position : Int)
}

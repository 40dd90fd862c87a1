/*
 * Callback that receives a clicked sort item's view, data and position.
 */
package com.dorrorel.comp.views.floating

import android.view.View

interface FloatSortViewItemClickListener {
    fun onItemClicked(view: View, data: FloatSortViewData, position: Int)
}

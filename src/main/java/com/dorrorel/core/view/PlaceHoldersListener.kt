/*
 * Callback for clicks on placeholder views created by PlaceHolders.
 */
package com.dorrorel.core.view

import android.view.View

interface PlaceHoldersListener {
    fun onPlaceHolderClicked(view: View)
}

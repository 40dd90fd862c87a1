/*
 * Receives clicks on placeholder views built by PlaceHolders, along with the tapped view.
 */
package com.dorrorel.comp.live.comment.view

import android.view.View

interface PlaceHoldersListener {
    fun onPlaceHolderClicked(view: View)
}

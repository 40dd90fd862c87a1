package com.dorrorel.core.utils

import android.support.design.widget.Snackbar
import android.support.v4.view.ViewCompat
import android.view.View

/**
 * Show a message to users.
 *
 * @param container Container view for the snack bar
 * @param message   Message to show
 */
fun showSnackBar(container: View?, message: String?) {
    if (container != null && message != null) {
        Snackbar.make(container, message, Snackbar.LENGTH_LONG).show()
    }
}

fun hitTest(v: View?, x: Int, y: Int): Boolean {
    if (v == null) {
        return false
    }
    // Adding 0.5 and truncating rounds the translation, so 2.6 becomes 3.
    val tx = (0.5f + ViewCompat.getTranslationX(v)).toInt()
    val ty = (0.5f + ViewCompat.getTranslationY(v)).toInt()
    val left = v.left + tx
    val right = v.right + tx
    val top = v.top + ty
    val bottom = v.bottom + ty
    // Both edges are inclusive, so a point on the right or bottom edge hits. Coordinates are in
    // the parent's space, as left and top are.
    return x in left..right && y in top..bottom
}

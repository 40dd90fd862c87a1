/*
 * Singleton dialog dismiss listener that does nothing when a dialog is dismissed.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.content.DialogInterface

object NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        /*NO OP*/
    }
}

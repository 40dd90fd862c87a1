/*
 * Singleton dialog cancel listener that does nothing when a dialog is cancelled.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.content.DialogInterface

object NoOpCancelListener : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        /*NO OP*/
    }
}

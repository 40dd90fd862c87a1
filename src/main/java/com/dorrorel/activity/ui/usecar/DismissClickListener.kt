/*
 * Shared stateless dialog button listener that dismisses whichever dialog was clicked, whatever
 * the button.
 */
package com.dorrorel.activity.ui.usecar

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

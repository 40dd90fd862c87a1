/*
 * Supplies a dialog cancel listener that ignores every cancel event.
 */
package com.dorrorel.activity.ui.cars.seriesforum

import android.content.DialogInterface

internal object NoOpCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {}
}

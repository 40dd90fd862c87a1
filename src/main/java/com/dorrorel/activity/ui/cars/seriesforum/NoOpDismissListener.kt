/*
 * Supplies a dialog dismiss listener that ignores every dismiss event.
 */
package com.dorrorel.activity.ui.cars.seriesforum

import android.content.DialogInterface

internal object NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {}
}

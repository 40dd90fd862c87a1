/*
 * Shared dialog click listener that dismisses the dialog; a null dialog throws.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di!!.dismiss()
    }
}

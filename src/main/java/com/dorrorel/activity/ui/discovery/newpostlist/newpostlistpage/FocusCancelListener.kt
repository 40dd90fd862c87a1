/*
 * Provides a shared singleton dialog cancel listener whose callback does nothing.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage

import android.content.DialogInterface

internal object FocusCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {}
}

/*
 * Singleton dismiss listener with an empty callback, attached to the follow-cancel confirmation
 * dialog.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage

import android.content.DialogInterface

internal object FocusDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {}
}

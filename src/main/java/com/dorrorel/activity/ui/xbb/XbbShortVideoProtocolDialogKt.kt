/*
 * Builds the protocol dialog with the text stored under "key_protocol", the key setupViews reads.
 * It then shows the dialog through the overload that stores the listener.
 */
@file:JvmName("XbbShortVideoProtocolDialogKt")

package com.dorrorel.activity.ui.xbb

import android.app.FragmentManager
import android.os.Bundle

fun showProtocolDialog(
        fragmentManager: FragmentManager,
        tag: String?,
        protocol: String,
        listener: CommunityIndexFragment.OnProtocolListener) {
    val shortVideoAuthorization = XbbShortVideoProtocolDialog()
    val bundle = Bundle()
    bundle.putString("key_protocol", protocol)
    shortVideoAuthorization.setArguments(bundle)
    shortVideoAuthorization.show(fragmentManager, tag, listener)
}

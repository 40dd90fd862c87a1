package com.dorrorel.activity.ui.navigation

import android.os.Bundle
import android.support.v4.app.FragmentManager

/**
 * 推送权限弹窗
 * */
fun showMatePushPermissionDialog(fragmentManager: FragmentManager) {
    val matePushPermissionDialog = MatePushPermissionDialog()
    matePushPermissionDialog.arguments = Bundle()
    // Shown with empty arguments under the tag "mate_permission".
    matePushPermissionDialog.show(fragmentManager, "mate_permission")
}

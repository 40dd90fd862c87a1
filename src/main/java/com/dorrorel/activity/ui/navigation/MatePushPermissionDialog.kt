package com.dorrorel.activity.ui.navigation

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.core.utils.SharePreferenceUtil

/**
 * 推送权限弹窗
 * */
fun showMatePushPermissionDialog(fragmentManager: FragmentManager) {
    val matePushPermissionDialog = MatePushPermissionDialog()
    matePushPermissionDialog.arguments = Bundle()
    // Shown with empty arguments under the tag "mate_permission".
    matePushPermissionDialog.show(fragmentManager, "mate_permission")
}

/**
 * Asks the user to let the app start itself, without which these phones drop its pushes. Once
 * read it stays away ("mate_start_manage").
 */
class MatePushPermissionDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_mate_push_permission, container, false)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            SharePreferenceUtil.setValue(context, "mate_start_manage", false)
            dismiss()
        }
        return view
    }
}

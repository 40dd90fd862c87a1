/*
 * Builds a SignDialogFragment carrying the given AutoSignEntity in its arguments and shows it
 * under the given tag.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle
import android.support.v4.app.FragmentManager

import com.dorrorel.comp.personal.entity.AutoSignEntity

/**
 * Module-visible so the dialog can read the entity back.
 */
internal const val dataKey = "key_data"
private const val showGuideKey = "key_show_guide"

fun signDialogShow(fragmentManager: FragmentManager, tag: String, data: AutoSignEntity) {
    val fragment = SignDialogFragment()
    fragment.arguments = Bundle().apply {
        putParcelable(dataKey, data)
    }
    fragment.show(fragmentManager, tag)
}

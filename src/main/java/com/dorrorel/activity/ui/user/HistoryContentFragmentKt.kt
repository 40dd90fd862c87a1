/*
 * Builds a HistoryContentFragment storing its tab tag under tagKey, which onCreate reads back.
 */
package com.dorrorel.activity.ui.user

import android.os.Bundle

internal val tagKey = "key_tag"

fun historyContentNewInstance(tag: String): HistoryContentFragment {
    val fragment: HistoryContentFragment = HistoryContentFragment()
    fragment.arguments = Bundle().apply { putString(tagKey, tag) }
    return fragment
}

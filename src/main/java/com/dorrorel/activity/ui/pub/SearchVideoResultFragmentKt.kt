@file:JvmName("SearchVideoResultFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle

internal const val contentKey = "key_content"
internal const val changeErrorKey = "key_change_error"

/**
 * onCreate reads both arguments, and a null content is read back as an empty string.
 */
fun newInstance(content: String?, isChangeError: Int): SearchVideoResultFragment {
    return SearchVideoResultFragment().apply {
        arguments = Bundle().apply {
            putString(contentKey, content)
            putInt(changeErrorKey, isChangeError)
        }
    }
}

/*
 * Creates a SearchVideoResultFragment with the search content and change-error flag stored in its
 * arguments for onCreate to read.
 */
@file:JvmName("SearchVideoResultFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle


fun newInstance(content: String?, isChangeError: Int): SearchVideoResultFragment {
    return SearchVideoResultFragment().apply {
        arguments = Bundle().apply {
            putString(contentKey, content)
            putInt(changeErrorKey, isChangeError)
        }
    }
}

/*
 * Argument keys and a factory that builds a SearchCommunityFragment, with each parameter stored
 * under its matching key in a new arguments bundle.
 */
@file:JvmName("SearchCommunityFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle

internal const val CONTENT_KEY = "key_content"

internal const val IS_FORUM_KEY = "key_is_forum"

internal const val FORUM_ID_KEY = "key_forum_id"

internal const val FORUM_NAME_KEY = "key_forum_name"

internal const val CHANGE_ERROR_KEY = "key_change_error"

/**
 * The int flags are stored as given, with no range check, so callers choose their values.
 */
fun newInstance(content: String, isForum: Int, forumId: Int, forumName: String, isChangeError: Int): SearchCommunityFragment {
    val fragment = SearchCommunityFragment()
    val agrs = Bundle()
    agrs.putString(CONTENT_KEY, content)
    agrs.putInt(IS_FORUM_KEY, isForum)
    agrs.putInt(FORUM_ID_KEY, forumId)
    agrs.putString(FORUM_NAME_KEY, forumName)
    agrs.putInt(CHANGE_ERROR_KEY, isChangeError)
    fragment.arguments = agrs
    return fragment
}

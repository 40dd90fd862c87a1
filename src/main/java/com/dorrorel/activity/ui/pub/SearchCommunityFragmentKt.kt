@file:JvmName("SearchCommunityFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle

private val contentKey = "key_content"

private val isForumKey = "key_is_forum"

private val forumIdKey = "key_forum_id"

private val forumNameKey = "key_forum_name"

private val changeErrorKey = "key_change_error"

/**
 * Each argument goes into the Bundle under the keys above; readers must use the same keys and
 * types, with isForum and isChangeError as Int.
 */
fun newInstance(content: String, isForum: Int, forumId: Int, forumName: String, isChangeError: Int): SearchCommunityFragment {
    val fragment = SearchCommunityFragment()
    val agrs = Bundle()
    agrs.putString(contentKey, content)
    agrs.putInt(isForumKey, isForum)
    agrs.putInt(forumIdKey, forumId)
    agrs.putString(forumNameKey, forumName)
    agrs.putInt(changeErrorKey, isChangeError)
    fragment.arguments = agrs
    return fragment
}

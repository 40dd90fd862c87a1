/*
 * Data for one reply row: two optional users, content, selectability, a user-click listener and an
 * opaque tag.
 */
package com.dorrorel.comp.views.list

import com.dorrorel.lib.widgets.view.text.IUserClickListener

data class ReplyListItem(
        val userId1: Long? = null,
        val userName1: String? = null,
        val userId2: Long? = null,
        val userName2: String? = null,
        val content: String?,
        val isSelectEnable: Boolean,
        val listener: IUserClickListener?,
        val tag: Any?
)

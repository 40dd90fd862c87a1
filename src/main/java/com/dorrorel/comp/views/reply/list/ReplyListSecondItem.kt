/*
 * Holds one second-level reply row. Only isPraised and praisedCount are var, so praise state can
 * change in place, and data-class equality also compares listener, tag and parent.
 */
package com.dorrorel.comp.views.reply.list

import com.dorrorel.lib.widgets.view.text.IUserClickListener

data class ReplyListSecondItem(
        val userId1: Long? = null,
        val userName1: String? = null,
        val userId2: Long? = null,
        val userName2: String? = null,
        val content: String?,
        val time: String?,
        var isPraised: Int? = 0,
        var praisedCount: Int? = 0,
        val isSelectEnable: Boolean,
        val listener: IUserClickListener?,
        val tag: Any?,
        val parent: Any?
)

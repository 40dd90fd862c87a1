/*
 * Fluent builder that collects reply row fields through chained setters and turns them into a
 * ReplyListItem. Each setter overwrites its field and returns the same builder. Fields that are
 * never set stay null, and selection stays disabled.
 */
package com.dorrorel.comp.views.list

import com.dorrorel.lib.widgets.view.text.IUserClickListener

class ReplyListItemBuilder {
    private var userId1: Long? = null
    private var userName1: String? = null
    private var userId2: Long? = null
    private var userName2: String? = null
    private var content: String? = null
    /**
     * Defaults to false, while the data class requires this value.
     */
    private var selectEnable: Boolean = false
    private var listener: IUserClickListener? = null
    private var tag: Any? = null

    fun userId1(id: Long?): ReplyListItemBuilder {
        userId1 = id
        return this
    }

    fun userName1(name: String?): ReplyListItemBuilder {
        userName1 = name
        return this
    }

    fun userId2(id: Long?): ReplyListItemBuilder {
        userId2 = id
        return this
    }

    fun userName2(name: String?): ReplyListItemBuilder {
        userName2 = name
        return this
    }

    fun content(content: String?): ReplyListItemBuilder {
        this.content = content
        return this
    }

    fun isSelectEnable(enable: Boolean): ReplyListItemBuilder {
        selectEnable = enable
        return this
    }

    fun listener(listener: IUserClickListener?): ReplyListItemBuilder {
        this.listener = listener
        return this
    }

    fun tag(tag: Any?): ReplyListItemBuilder {
        this.tag = tag
        return this
    }

    /**
     * Copies the current values, so the builder can be changed and built again for another item.
     */
    fun build(): ReplyListItem {
        return ReplyListItem(userId1, userName1, userId2, userName2, content, selectEnable, listener, tag)
    }
}

/*
 * Collects the fields of one ReplyListSecondItem through chained setters, each storing its
 * argument and returning the same builder. build() creates a new item from the current values
 * without resetting them, so later builds reuse earlier settings. Null time, praise flag and
 * praise count become "" and 0 here, so built items never hold null for those three.
 */
package com.dorrorel.comp.views.reply.list

import com.dorrorel.lib.widgets.view.text.IUserClickListener

class ReplyListItemSecondBuilder {

    private var userId1: Long? = null
    private var userId2: Long? = null
    private var userName1: String? = null
    private var userName2: String? = null
    private var content: String? = null
    private var selectEnable: Boolean = false
    private var listener: IUserClickListener? = null
    private var tag: Any? = null
    private var parent: Any? = null
    private var time: String = ""
    private var praised: Int = 0
    private var praisedCount: Int = 0

    fun userId1(userId1: Long?): ReplyListItemSecondBuilder {
        this.userId1 = userId1
        return this
    }

    fun userId2(userId2: Long?): ReplyListItemSecondBuilder {
        this.userId2 = userId2
        return this
    }

    fun userName1(userName1: String?): ReplyListItemSecondBuilder {
        this.userName1 = userName1
        return this
    }

    fun userName2(userName2: String?): ReplyListItemSecondBuilder {
        this.userName2 = userName2
        return this
    }

    fun content(content: String?): ReplyListItemSecondBuilder {
        this.content = content
        return this
    }

    fun isSelectEnable(selectEnable: Boolean): ReplyListItemSecondBuilder {
        this.selectEnable = selectEnable
        return this
    }

    fun time(time: String?): ReplyListItemSecondBuilder {
        this.time = time ?: ""
        return this
    }

    /**
     * A null argument becomes 0, so isPraised(null) after isPraised(1) clears the flag.
     */
    fun isPraised(isPraised: Int?): ReplyListItemSecondBuilder {
        this.praised = isPraised ?: 0
        return this
    }

    fun praiseCount(praiseCount: Int?): ReplyListItemSecondBuilder {
        this.praisedCount = praiseCount ?: 0
        return this
    }

    fun listener(listener: IUserClickListener?): ReplyListItemSecondBuilder {
        this.listener = listener
        return this
    }

    fun tag(tag: Any?): ReplyListItemSecondBuilder {
        this.tag = tag
        return this
    }

    /**
     * Although the argument is named tag, it is stored in parent and reaches the item's parent
     * field.
     */
    fun parent(tag: Any?): ReplyListItemSecondBuilder {
        this.parent = tag
        return this
    }

    /**
     * Arguments are positional and follow the item's constructor order, which interleaves ids and
     * names unlike the field order above, so keep both aligned when either changes.
     */
    fun build(): ReplyListSecondItem {
        return ReplyListSecondItem(
                userId1,
                userName1,
                userId2,
                userName2,
                content,
                time,
                praised,
                praisedCount,
                selectEnable,
                listener,
                tag,
                parent)
    }
}

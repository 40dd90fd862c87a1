/*
 * Reply entry points at three depths: no target, a top-level reply, or a child reply whose child
 * target may be null.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem

interface ISelfMediaReplyInteractor {
    fun reply()
    fun reply(parent: SelfMediaReplyItem)
    fun replyChild(parent: SelfMediaReplyItem, childParent: SelfMediaChildReplyItem?)
}

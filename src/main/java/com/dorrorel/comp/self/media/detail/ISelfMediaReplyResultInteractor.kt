/*
 * Outcome callbacks for posting replies, plus request codes 1001 to 1003 for reply, child reply
 * and child-of-child reply results.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem

interface ISelfMediaReplyResultInteractor {
    companion object {
        val REPLY_REQUEST_CODE = 1001
        val CHILD_REPLY_REQUEST_CODE = 1002
        val CHILD_CHILD_REPLY_REQUEST_CODE = 1003
    }

    fun onReplySuccess(item: SelfMediaReplyItem)
    fun onChildReplySuccess(item: SelfMediaReplyItem)
    fun onReplyError(message: String)
}

/*
 * Listener for reply and praise actions in a child reply list. Each call carries the clicked View
 * and the parent SelfMediaReplyItem, while the child item may be null.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View
import com.dorrorel.comp.self.media.detail.data.SelfMediaChildReplyItem
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItem

interface ISelfMediaChildReplyListListener {
    fun onChildReplyListReply(view: View, parent: SelfMediaReplyItem, tag: SelfMediaChildReplyItem?)
    fun onChildReplyListPraised(view: View, parent: SelfMediaReplyItem, isPraised: Boolean, tag: SelfMediaChildReplyItem?)
}

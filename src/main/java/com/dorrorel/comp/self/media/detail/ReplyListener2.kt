/*
 * Sends a reply from the participate view: it closes the view, rejects blank or over-long text
 * with a message, and otherwise passes the text and the private flag to the presenter.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.views.reply.ParticipateView

class ReplyListener2(private val participateView: ParticipateView, private val activity: SelfMediaDetailActivity) : ParticipateView.Listener {

    override fun onSend(text: CharSequence) {
        // The view is closed before validation, so it stays closed even when the text is rejected.
        participateView.close()
        // Checks run in order, so blank text gets the empty message even if it is also too long;
        // the length check and the private flag come from the view with id
        // self_media_detail_ptv_reply.
        when {
            text.trim().isEmpty() -> activity.showMessage(activity.getString(R.string.self_media_text_content_is_empty))
            activity.findViewById<ParticipateView>(R.id.self_media_detail_ptv_reply).isExceed() -> activity.showMessage(activity.getString(R.string.self_media_text_content_is_too_many))
            else -> {
                (activity.presenter as SelfMediaDetailPresenter)
                        .reply(activity, text.toString(),
                                activity.findViewById<ParticipateView>(R.id.self_media_detail_ptv_reply).isPrivate)
            }
        }
    }
}

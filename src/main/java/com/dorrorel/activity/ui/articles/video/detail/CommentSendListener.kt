/*
 * Handles the send action of the comment input. The input is closed first, and then either a
 * message is shown or the text goes to VideoDetailPresenter.videoComment with the input's private
 * flag.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.comp.views.reply.ParticipateView

class CommentSendListener(
    private val participateView: ParticipateView,
    private val fragment: VideoDetailFragment
) : ParticipateView.Listener {
    override fun onSend(text: CharSequence) {
        participateView.close()
        // Blank text, for example three spaces, gets the empty-content message before the length
        // limit is checked.
        if (text.trim().isEmpty()) {
            fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_empty))
        } else {
            if (participateView.isExceed) {
                fragment.showSuccess(fragment.getString(R.string.live_comment_text_content_is_too_many))
            } else {
                (fragment.presenter as VideoDetailPresenter).videoComment(fragment, text.toString(), fragment.mParticipateView.isPrivate)
            }
        }
    }
}

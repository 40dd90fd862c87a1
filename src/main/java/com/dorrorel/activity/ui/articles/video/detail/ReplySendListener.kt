/*
 * Handles sending text from the reply input. The input is closed, then three checks run in order:
 * the length limit, expression text and topic length. The first check that applies shows its
 * message or dialog. Text that passes all three goes to shareToXBB with the fragment's mVid.
 */
package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.activity.R
import com.dorrorel.comp.views.reply.ParticipateView

class ReplySendListener(
    private val participateView: ParticipateView,
    private val fragment: VideoDetailFragment
) : ParticipateView.Listener {
    override fun onSend(text: CharSequence) {
        participateView.close()
        if (participateView.isExceed) {
            fragment.showSuccess(fragment.getString(R.string.article_text_content_is_too_many))
        } else if ((fragment.presenter as VideoDetailPresenter).hasExpressions(text.toString())) {
            // 评论/回复/微社区中不支持表情文本
            fragment.mExpressionsDialog?.show()
        } else if ((fragment.presenter as VideoDetailPresenter).isTopicTooLong(text.toString())) {
            // Both dialogs are nullable; if the matching dialog is not set, nothing is shown and
            // nothing is sent.
            fragment.mTopicLengthDialog?.show()
        } else {
            (fragment.presenter as VideoDetailPresenter).shareToXBB(fragment, fragment.mVid, participateView.text.toString())
        }
    }
}

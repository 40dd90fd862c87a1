/*
 * Handles the send action of the participate view. It closes the view, then shows a too-long
 * message, an expressions dialog or a topic-too-long dialog, or else shares the view's text
 * through the presenter.
 */
package com.dorrorel.comp.articles.detail

import com.dorrorel.comp.articles.R
import com.dorrorel.comp.views.reply.ParticipateView

internal class ParticipateSendListener(
        private val participateView: ParticipateView,
        private val activity: ArticleDetailNewActivity
) : ParticipateView.Listener {

    override fun onSend(text: CharSequence) {
        participateView.close()
        if (participateView.isExceed()) {
            val message = activity.getString(R.string.article_text_content_is_too_many)
            activity.showMessage(message, false)
        } else {
            val presenter = activity.presenter as ArticleDetailNewPresenter

            // The checks run in order, so text with expressions shows that dialog even if its
            // topic is also too long.
            if (presenter.hasExpressions(text.toString())) {
                activity.createExpressionDialog()?.show()
            } else {
                if (presenter.isTopicTooLong(text.toString())) {
                    activity.createTopicTooLongDialog()?.show()
                } else {
                    presenter.shareToXBB(activity, participateView.text.toString())
                }
            }
        }
    }
}

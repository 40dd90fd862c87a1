/*
 * Handles the send event of the reply input. The input closes first. Blank text, then text over
 * the length limit, each show a message instead of sending. Only text passing both checks goes to
 * the presenter, together with the input's private flag.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.ext.trim
import com.dorrorel.comp.articles.R
import com.dorrorel.comp.views.reply.ParticipateView

internal class ArticleReplySendListener(private val view: ParticipateView, private val activity: ArticleReplyListActivity): ParticipateView.Listener {
    override fun onSend(editableText: CharSequence) {
        view.close()
        if (editableText.trim().isEmpty()) {
            activity.showMessage(activity.getString(R.string.article_text_content_is_empty))
        } else {
            val ptv = activity.findViewById<ParticipateView>(R.id.article_reply_ptv)
            if (ptv.isExceed()) {
                activity.showMessage(activity.getString(R.string.article_text_content_is_too_many))
            } else {
                (activity.presenter as ArticleReplyListActivityPresenter)
                        .reply(activity, editableText.toString(), view.isPrivate())
            }
        }
    }
}

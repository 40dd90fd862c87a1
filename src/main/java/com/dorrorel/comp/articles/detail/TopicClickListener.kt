/*
 * When the topic button is tapped, this closes the participate view, records the end of its text
 * as the topic insertion point, and opens topic search with the shared request code.
 */
package com.dorrorel.comp.articles.detail

import android.view.View
import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView

internal class TopicClickListener(
        private val participateView: ParticipateView,
        private val activity: ArticleDetailNewActivity
) : ParticipateView.TopicClickListener {

    override fun onTopicClicked(view: View?) {
        participateView.close()
        (activity.presenter as ArticleDetailNewPresenter).xBBSelection = participateView.text.length
        toTopicSearch(participateView.context, IArticleDetailInteractor.XBB_REQUEST_CODE)
    }
}

/*
 * When the topic button in the reply input is tapped, it closes the input and stores the current
 * text length through setXBBSelection as the insertion point. It then opens topic search with the
 * fragment's topicRequestCode.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.view.View

import com.dorrorel.comp.navigator.groups.toTopicSearch
import com.dorrorel.comp.views.reply.ParticipateView

class TopicClickListener(
    private val participateView: ParticipateView,
    private val fragment: VideoDetailFragment
) : ParticipateView.TopicClickListener {
    override fun onTopicClicked(v: View) {
        participateView.close()
        (fragment.presenter as VideoDetailPresenter).setXBBSelection(participateView.text.length)
        toTopicSearch(participateView.context, fragment.topicRequestCode)
    }
}

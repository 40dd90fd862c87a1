/*
 * Callback contract that delivers either a topic list load result or a failure message.
 */
package com.dorrorel.activity.ui.pub.interactor

import com.dorrorel.data.entity.PostTopicList

interface TopicPagerInteractor {

    fun loadSuccess(response: PostTopicList)

    fun loadFailure(message: String)
}

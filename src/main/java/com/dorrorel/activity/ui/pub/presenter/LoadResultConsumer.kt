/*
 * Hands a loaded topic list to the interactor, or reports a failure when no list arrived.
 */
package com.dorrorel.activity.ui.pub.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.TopicPagerInteractor
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.data.entity.PostTopicList
import io.reactivex.functions.BiConsumer

internal object LoadResultConsumer : BiConsumer<TopicPagerInteractor, PostTopicList> {
    /**
     * The list parameter is declared nullable, so a null result is reported with the same
     * network-error text that LoadErrorConsumer uses.
     */
    override fun accept(interactor: TopicPagerInteractor, list: PostTopicList?) {
        if (null != list) {
            interactor.loadSuccess(list)
        } else {
            interactor.loadFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

}

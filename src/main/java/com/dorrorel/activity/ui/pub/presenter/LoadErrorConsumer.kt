/*
 * Reports a failed topic-list load to the interactor as a single readable message.
 */
package com.dorrorel.activity.ui.pub.presenter

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.interactor.TopicPagerInteractor
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.functions.BiConsumer

internal object LoadErrorConsumer : BiConsumer<TopicPagerInteractor, Throwable> {

    override fun accept(topicPagerInteractor: TopicPagerInteractor, throwable: Throwable) {
        // A ResultResponseException supplies its own message; any other throwable, or one whose
        // message is null, gets the generic network-error string instead.
        val message: String = (throwable as? ResultResponseException)?.message
                ?: sGetApplicationContext().getString(R.string.text_net_error)
        topicPagerInteractor.loadFailure(message)
    }
}

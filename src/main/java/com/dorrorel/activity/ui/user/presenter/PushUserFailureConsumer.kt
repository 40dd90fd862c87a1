/*
 * Passes a failed push-user load to the recommend-user interactor, together with the throwable's
 * message. That message is null when the error carries none.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import io.reactivex.functions.BiConsumer

internal object PushUserFailureConsumer : BiConsumer<RecommendUserInteractor, Throwable> {

    override fun accept(interactor: RecommendUserInteractor, t: Throwable) {
        deliverPushUsersFailure(interactor, t)
    }

    fun deliverPushUsersFailure(interactor: RecommendUserInteractor, t: Throwable) {
        interactor.getPushUserFailure(t.message)
    }
}

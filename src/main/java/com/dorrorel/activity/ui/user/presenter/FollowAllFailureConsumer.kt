/*
 * Reports a failed follow-all request to the recommend-user interactor. The error is dropped, so
 * the interactor gets no message, unlike the push-user failure path.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import io.reactivex.functions.BiConsumer

internal object FollowAllFailureConsumer : BiConsumer<RecommendUserInteractor, Throwable> {

    override fun accept(interactor: RecommendUserInteractor, t: Throwable) {
        deliverFollowAllFailure(interactor, t)
    }

    fun deliverFollowAllFailure(interactor: RecommendUserInteractor, t: Throwable) {
        interactor.onFollowAllFailure()
    }
}

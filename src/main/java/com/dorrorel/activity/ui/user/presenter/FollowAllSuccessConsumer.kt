/*
 * Tells the recommend-user interactor that a follow-all request succeeded. The Response is
 * accepted but not passed on, so the callback carries no data. RecommendUserPresenter registers
 * this object for follow-all.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import com.dorrorel.data.entity.Response
import io.reactivex.functions.BiConsumer

internal object FollowAllSuccessConsumer : BiConsumer<RecommendUserInteractor, Response> {

    override fun accept(interactor: RecommendUserInteractor, t: Response) {
        deliverFollowAllSuccess(interactor, t)
    }

    fun deliverFollowAllSuccess(interactor: RecommendUserInteractor, t: Response) {
        interactor.onFollowAllSuccess()
    }
}

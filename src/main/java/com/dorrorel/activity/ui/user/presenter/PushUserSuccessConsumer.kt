/*
 * Delivers a page of recommended users from the push-user request to the recommend-user interactor
 * unchanged. RecommendUserPresenter registers this object as that request's success handler,
 * paired with PushUserFailureConsumer.
 */
package com.dorrorel.activity.ui.user.presenter

import com.dorrorel.activity.ui.user.interactor.RecommendUserInteractor
import com.dorrorel.data.entity.PushUserEntities
import io.reactivex.functions.BiConsumer

internal object PushUserSuccessConsumer : BiConsumer<RecommendUserInteractor, PushUserEntities> {

    override fun accept(interactor: RecommendUserInteractor, t: PushUserEntities) {
        deliverPushUsers(interactor, t)
    }

    fun deliverPushUsers(interactor: RecommendUserInteractor, entities: PushUserEntities) {
        interactor.getPushUserSuccess(entities)
    }
}

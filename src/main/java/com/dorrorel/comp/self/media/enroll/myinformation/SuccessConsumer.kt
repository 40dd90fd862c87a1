/*
 * Passes the UserInfo from a successful response to the interactor. The presenter is handed one
 * shared instance, created on first access.
 */
package com.dorrorel.comp.self.media.enroll.myinformation

import com.dorrorel.comp.self.media.enroll.data.UserInfoResp
import io.reactivex.functions.BiConsumer

internal class SuccessConsumer private constructor() : BiConsumer<MyInformationInteractor, UserInfoResp> {

    override fun accept(interactor: MyInformationInteractor, userInfoResp: UserInfoResp?) {
        notifySuccess(interactor, userInfoResp)
    }

    private fun notifySuccess(interactor: MyInformationInteractor, userInfoResp: UserInfoResp?) {
        // A null response is dropped, so the view gets neither callback and keeps its current
        // state.
        if (null != userInfoResp) {
            interactor.onRefreshSuccess(userInfoResp.userInfo)
        }
    }

    companion object {
        private var instance : SuccessConsumer? = null

        val getInstance: SuccessConsumer
            get() {
                if (null == instance) {
                    instance = SuccessConsumer()
                }
                return instance!!
            }
    }
}

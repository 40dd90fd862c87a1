/*
 * Callbacks for renaming the user and loading personal info, each with a start, success and
 * failure step, driven by ChangeNamePresenter.
 */
package com.dorrorel.activity.ui.user.interactor

import com.dorrorel.data.entity.InformationEntity
import com.dorrorel.data.entity.PersonalInfo

interface ChangeNameInteractor {
    fun onUpdateNameStart()

    fun onUpdateNameSuccess(name: String, entity: InformationEntity)

    fun onUpdateNameFailure(error: String)

    fun onGetPersonalInfoStart()

    fun onGetPersonalInfoSuccess(info: PersonalInfo?)

    fun onGetPersonalInfoFailure()
}

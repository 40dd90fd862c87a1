/*
 * Callbacks reporting the outcome of a draft check and of a post edit attempt.
 */
package com.dorrorel.activity.ui.discovery.interactor

import com.dorrorel.comp.db.data.Draft

interface PostEditJumpInteractor {
    fun onCheckDraftSuccess(drafts:List<Draft>)

    fun onCheckDraftFailure()

    fun onEditFailure(msg:String)

    fun onEditSuccess(data:Draft)

    fun onEditRestricted(msg:String)
}

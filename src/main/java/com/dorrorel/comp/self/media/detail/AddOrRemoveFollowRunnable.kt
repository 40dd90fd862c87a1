/*
 * Shows the follow progress indicator, then asks the presenter to add or remove a follow for the
 * current author id.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.core.utils.runnable.UIRunnableImpl

class AddOrRemoveFollowRunnable(private val activity: SelfMediaDetailActivity) : UIRunnableImpl() {

    override fun uiRun() {
        activity.showFollowProgress()
        (activity.presenter as SelfMediaDetailPresenter).addOrRemoveFollow(activity.presenter?.authorId ?: 0L)
    }
}

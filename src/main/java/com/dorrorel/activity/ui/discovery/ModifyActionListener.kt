/*
 * Handles the more panel's edit entry. A post with status 2 only shows the text_post_closed
 * message; any other post opens the editor on the post's own floor with its title and cover. The
 * panel closes in both cases.
 */
package com.dorrorel.activity.ui.discovery

import android.view.View

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.discovery.presenter.PostDetailPresenterNew
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.internal.FurtherModifyListener

internal class ModifyActionListener(val actionView: FurtherActionView, private val fragment: PostDetailFragmentNew) : FurtherModifyListener {

    override fun onModifyClicked(view: View?) {
        val postStatus = fragment.postStatus
        if (postStatus == 2) {
            fragment.showMessage(fragment.getString(R.string.text_post_closed))
        } else {
            val presenter = fragment.presenter as PostDetailPresenterNew
            // toInt keeps only the low 32 bits of the Long floor id.
            PostEditJumpOpen(fragment as ContextHelper, presenter.getPostId(), presenter.getPostFloorId().toInt(),
                    1, true, fragment.postTitle, fragment.postCoverUrl)
        }
        actionView.close()
    }
}

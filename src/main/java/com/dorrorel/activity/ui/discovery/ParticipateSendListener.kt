/*
 * Handles send from the reply box. The box closes first; sending then stops if a publish is
 * already running or the text is over the limit, each with a failure snackbar. Otherwise the
 * fragment's sendComment runs when there is text or at least one media entry, and if there is
 * neither, the sending state is cleared.
 */
package com.dorrorel.activity.ui.discovery

import android.support.design.widget.CoordinatorLayout
import android.text.TextUtils

import com.dorrorel.activity.R
import com.dorrorel.activity.service.PublishService
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.views.ParticipateImageView

internal class ParticipateSendListener(val participateView: ParticipateImageView, private val fragment: PostDetailFragmentNew) : ParticipateImageView.Listener {

    override fun onSend(sequence: CharSequence?) {
        participateView.close()
        if (PublishService.mRunning) {
            UIUtils.showFailSnackBar(fragment.view?.findViewById<CoordinatorLayout>(R.id.post_cl), fragment.getString(R.string.text_publishing))
            return
        }

        val isExceed = participateView.isExceed
        if (isExceed) {
            participateView.setSending(false)
            UIUtils.showFailSnackBar(fragment.view?.findViewById<CoordinatorLayout>(R.id.post_cl), fragment.getString(R.string.self_media_text_content_is_too_many))
            return
        }

        if (!TextUtils.isEmpty(sequence) || fragment.getMediaList().size > 0) {
            fragment.sendComment()
        } else {
            participateView.setSending(false)
        }
    }
}

/*
 * Container activity that hosts the comment fragments, using AppTheme for both day and night
 * themes. Fragments register IActivityResult listeners through IActivityResultHelper, and every
 * result this activity receives is forwarded to them in registration order. Listeners stay in the
 * list until unregistered.
 */
package com.dorrorel.comp.live.comment

import android.content.Intent
import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.view.IActivityResult
import com.dorrorel.comp.live.comment.view.IActivityResultHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * 评论业务中的Fragment对应的Activity
 */
open class LiveCommentFragmentContainerActivity : AbsContainerActivity(), IActivityResultHelper {
    private val activityResultListeners = ArrayList<IActivityResult>()

    override fun getDayTheme(): Int = R.style.AppTheme

    override fun getNightTheme(): Int = R.style.AppTheme

    override fun registerIActivityResult(iActivityResult: IActivityResult?) {
        // Null and already-registered listeners are ignored, so each listener gets a given result
        // once.
        if (iActivityResult != null && !activityResultListeners.contains(iActivityResult)) {
            activityResultListeners.add(iActivityResult)
        }
    }

    override fun unregisterIActivityResult(iActivityResult: IActivityResult?) {
        activityResultListeners.remove(iActivityResult)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity's own handling runs first, then every registered listener sees the same
        // request code, result code and Intent.
        activityResultListeners.forEach { l -> l.onActivityResult(requestCode, resultCode, data) }
    }
}

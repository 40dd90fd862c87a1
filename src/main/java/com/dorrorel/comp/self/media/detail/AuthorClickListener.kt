/*
 * Opens the author's personal page when the title bar is visible, using a flag on the activity to
 * block repeated opens, and records a click event.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View
import android.widget.LinearLayout
import com.dorrorel.comp.navigator.groups.personalPage
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.trackAppClick

class AuthorClickListener(private val contextView: LinearLayout,
                          private val activity: SelfMediaDetailActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing happens when the title view is missing or not visible.
        activity.findViewById<LinearLayout?>(R.id.self_media_rl_title)?.run {
            if (visibility == View.VISIBLE) {
                // Once set, the flag makes every later tap return early until something resets it.
                if (activity.isPersonalPageOpening) return
                activity.isPersonalPageOpening = true
                activity.presenter.run {
                    personalPage(contextView.context, authorId.toString(), authorName)
                }
                trackAppClick("mediaArticalDetailUserTop")
            }
        }
    }
}

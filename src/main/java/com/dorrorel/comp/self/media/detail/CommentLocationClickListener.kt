/*
 * Moves a vertical slide layout between the article page and the comment page, marks on the
 * activity that a comment location was requested, and tracks the click.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View
import com.foolchen.lib.VerticalSlideLayout
import com.dorrorel.comp.self.media.trackAppClick

class CommentLocationClickListener(private val layout: VerticalSlideLayout,
                                   private val activity: SelfMediaDetailActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        activity.commentLocationRequested = true
        // On page 0 the title is shown before paging down; on any other page the layout pages up.
        if (layout.page == 0) {
            activity.showOrHideTitle(true)
            layout.pageDown()
        } else {
            layout.pageUp()
        }
        trackAppClick("mediaCommentLocation")
    }
}

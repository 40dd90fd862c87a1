/*
 * Shows the result of a share or favorite action as a snackbar in the fragment's CoordinatorLayout
 * with id mCl, carrying the given message. The success style is used when success is true and the
 * failure style otherwise; if the fragment has no view, null is passed as the layout.
 */
package com.dorrorel.activity.ui.articles.video.detail

import android.support.design.widget.CoordinatorLayout

import com.dorrorel.activity.R
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.share.EmptyShareActionListener

class FavoriteShareListener(private val fragment: VideoDetailFragment) : EmptyShareActionListener() {

    override fun onResult(success: Boolean, message: String) {
        if (success) {
            UIUtils.showSuccessSnackBar(fragment.view?.findViewById<CoordinatorLayout>(R.id.mCl), message)
        } else {
            UIUtils.showFailSnackBar(fragment.view?.findViewById<CoordinatorLayout>(R.id.mCl), message)
        }
    }
}

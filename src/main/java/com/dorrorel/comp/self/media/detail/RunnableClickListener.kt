/*
 * Runs the follow runnable when any dialog button is clicked, whichever button it was.
 */
package com.dorrorel.comp.self.media.detail

import android.content.DialogInterface

class RunnableClickListener(private val runnable: AddOrRemoveFollowRunnable) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        runnable.run()
    }
}

/*
 * A shared click listener that ignores every click it receives.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        //no-op
    }
}

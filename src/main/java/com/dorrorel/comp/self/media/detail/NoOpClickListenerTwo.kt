/*
 * A second shared click listener whose onClick likewise ignores every click.
 */
package com.dorrorel.comp.self.media.detail

import android.view.View

object NoOpClickListenerTwo : View.OnClickListener {

    override fun onClick(v: View?) {
        //no-op
    }
}

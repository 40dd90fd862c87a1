/*
 * A second shared click listener whose onClick does nothing.
 */
package com.dorrorel.activity.ui.discovery

import android.view.View

internal object NoOpClickListenerTwo : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

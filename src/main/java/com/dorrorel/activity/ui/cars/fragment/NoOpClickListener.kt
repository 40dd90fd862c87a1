/*
 * Shared click listener that ignores clicks on whatever view it is set on.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // No-op.
    }
}

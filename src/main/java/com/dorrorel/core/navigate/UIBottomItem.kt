/*
 * One bottom tab; equality over all three fields makes it the map key for its fragment.
 */
package com.dorrorel.core.navigate

import android.support.annotation.DrawableRes

data class UIBottomItem(
        val id: Int,
        val name: String,
        @DrawableRes val iconResId: Int = 0
)

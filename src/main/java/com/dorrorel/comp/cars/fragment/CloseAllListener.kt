/*
 * Supplies one shared click listener, closeListener, whose every click calls carDetailCloseAll.
 */
package com.dorrorel.comp.cars.fragment

import android.view.View
import com.dorrorel.comp.cars.utils.carDetailCloseAll

internal class CloseAllListener : View.OnClickListener {

    override fun onClick(v: View?) {
        carDetailCloseAll()
    }

    companion object {

        val closeListener = CloseAllListener()
    }
}

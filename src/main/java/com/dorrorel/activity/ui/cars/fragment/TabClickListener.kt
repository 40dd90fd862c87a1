/*
 * Handles a tap on a sticky header tab: unless the tapped tab is already the group's selected one,
 * it scrolls the list to the adapter's target row for the group. After 300 ms it stores the
 * selection, asks the adapter to switch tabs and resumes scroll tracking.
 */
package com.dorrorel.activity.ui.cars.fragment

import android.os.Handler

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.ui.cars.adapter.CarSeriesCarChannelAdapterNew

internal class TabClickListener(val tabInfo: CarSeriesCarChannelAdapterNew.CarModelTabInfo?,val fragment: CarSeriesCarChannelFragmentNew) : SmartTabLayout.OnTabClickListener{
    override fun onTabClicked(position: Int) {
        if (tabInfo == null || position != tabInfo?.selectPosition) {
            val i = fragment.mAdapter?.getTargetPosition(tabInfo?.groupIndex ?: 0) ?: -1
            if (i >= 0) {
                // Stops the fragment's scroll listener from swapping headers during this jump.
                fragment.mNeedListen = false
                fragment.mRv.scrollToPosition(i)
                Handler().postDelayed({
                    tabInfo?.selectPosition = position
                    fragment.mAdapter?.switchTab(i, position, tabInfo?.groupIndex ?: 0)
                    fragment.mNeedListen = true
                }, 300)
            }
        }
    }

}

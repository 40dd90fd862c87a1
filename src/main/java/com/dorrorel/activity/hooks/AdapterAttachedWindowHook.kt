/*
 * Forwards the view holder and the object paired with it to onAttached() on the ExposureTools
 * singleton; a null pair is ignored.
 */
package com.dorrorel.activity.hooks

import android.support.v7.widget.RecyclerView
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.core.utils.ExposureTools
import kotlin.Pair

class AdapterAttachedWindowHook : IHook<Unit, Pair<RecyclerView.ViewHolder, Any>?> {
    override fun onHook(data: Pair<RecyclerView.ViewHolder, Any>?) {
        if (data != null) ExposureTools.getInstance().onAttached(data.first, data.second)
    }
}

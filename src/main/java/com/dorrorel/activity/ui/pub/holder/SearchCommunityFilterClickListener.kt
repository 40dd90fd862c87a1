/*
 * Click handler that passes a filter row's captured name, position and forum id to an optional
 * listener; if the listener is null, a click does nothing.
 */
package com.dorrorel.activity.ui.pub.holder

import android.view.View

import com.dorrorel.activity.ui.pub.interactor.SearchCommunityFilterListener

internal class SearchCommunityFilterClickListener(private val listener: SearchCommunityFilterListener?, private val name: String, private val position: Int, private val fid: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        listener?.onSelect(name, position, fid)
    }
}

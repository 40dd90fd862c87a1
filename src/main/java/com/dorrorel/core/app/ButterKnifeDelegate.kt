/*
 * Binds ButterKnife views for an activity or a fragment and releases the stored binding on
 * request.
 */
package com.dorrorel.core.app

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import butterknife.ButterKnife
import butterknife.Unbinder

class ButterKnifeDelegate {

    private var unbinder: Unbinder? = null

    fun bind(target: Any, view: View? = null) {

        if (target is Activity) {
            ButterKnife.bind(target)
        } else if (target is Fragment) {
            // A fragment must supply its view; other target types are ignored without error.
            if (view == null) {
                throw RuntimeException("在绑定Fragment时应传入需要绑定的View！")
            }
            unbinder = ButterKnife.bind(target, view!!)
        }
    }

    fun unbind() {
        // This releases the Unbinder from the last fragment bind, and does nothing if none was
        // stored.
        unbinder?.unbind()
    }
}

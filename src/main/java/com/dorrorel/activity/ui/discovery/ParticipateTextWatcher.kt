/*
 * After every change to the reply box's text, calls isEnable on the box and discards the result.
 */
package com.dorrorel.activity.ui.discovery

import android.text.Editable

import com.dorrorel.comp.views.ParticipateImageView
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter

class ParticipateTextWatcher(private val participateView: ParticipateImageView) : SimpleTextWatcherAdapter() {
    override fun afterTextChanged(editable: Editable?) {
        participateView.isEnable()
    }
}

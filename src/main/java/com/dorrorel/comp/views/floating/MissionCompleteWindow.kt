/*
 * Shows a full-screen popup that announces a completed mission with a reward line and a
 * description. The window closes on a tap or 2.5 seconds after show, whichever comes first. The
 * dismiss listener removes the pending timer.
 */
package com.dorrorel.comp.views.floating

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.dorrorel.comp.views.R

open class MissionCompleteWindow (private var context: Context?) : PopupWindow() {

    private val descriptionText: TextView
    private val rewardText: TextView
    // Single instance so the posted auto-dismiss can be removed again
    private val dismissAction = Runnable { dismiss() }

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.views_layout_mission_complete_window, null, false)
        contentView = view

        descriptionText = view.findViewById(R.id.tv_description) as TextView
        rewardText = view.findViewById(R.id.tv_reward) as TextView
        animationStyle = R.style.MissionCompleteWindowAnimation
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable so the popup takes touch and key input while it is shown.
        isFocusable = true

        view.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        setOnDismissListener(object: PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Stops a still pending auto-dismiss from firing after a tap has already closed
                // the window.
                view.removeCallbacks(dismissAction)
            }
        })
    }

    fun show(anchor: View, score: Int, description: String) {
        // The score fills the format argument of the reward string; with a null context no string
        // is produced.
        rewardText.setText(context?.getString(R.string.views_gain_coins, score))
        descriptionText.setText(description)
        // Gravity.START with zero offsets places the full-size window over the anchor's window.
        showAtLocation(anchor, Gravity.START, 0, 0)
        contentView.postDelayed(dismissAction, 2500)
    }
}

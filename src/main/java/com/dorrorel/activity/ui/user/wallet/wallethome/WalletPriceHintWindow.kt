/*
 * A full-screen popup that shows the withdrawal price hint; a tap anywhere on its content
 * dismisses it.
 */
package com.dorrorel.activity.ui.user.wallet.wallethome

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.dorrorel.activity.R

open class WalletPriceHintWindow(context: Context?) : PopupWindow() {

    private var context: Context? = null

    /**
     * Inflates the hint layout with no parent, sets the window animation and fills the whole
     * screen. The window is focusable, so it takes input while it shows.
     */
    init {
        this.context = context //保存上下文
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_wallet_home_hint_window, null, false)
        setContentView(contentView)     //设置布局

        setAnimationStyle(R.style.MissionCompleteWindowAnimation)   //设置动画

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true  //获取焦点

        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                hide()
            }

        })
    }

    /**
     * Shows the popup at START gravity with no offset, in the window that holds the given anchor
     * view.
     */
    fun show(anchor: View) {
        showAtLocation(anchor, Gravity.START, 0, 0)
    }

    fun hide() {
        dismiss()
    }

}

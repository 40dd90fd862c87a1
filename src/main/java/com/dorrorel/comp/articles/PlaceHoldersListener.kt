package com.dorrorel.comp.articles

import android.view.View

/**
 * 占位图点击事件回调接口
 *
 */
interface PlaceHoldersListener {

    /**
     * 占位图被点击
     *
     * @param view
     */
    fun onPlaceHolderClicked(view: View)
}

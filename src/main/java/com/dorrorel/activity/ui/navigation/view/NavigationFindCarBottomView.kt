/*
 * Draws the find-car tab, which the main screen adds as its third tab view (index 2). The title,
 * the normal icon and the selected animation each come from stored bottom data when it is present
 * and from bundled resources otherwise. The selected state plays two frames of the same icon.
 */
package com.dorrorel.activity.ui.navigation.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.dorrorel.activity.R
import com.dorrorel.basic.ext.stringToDrawable

/**
 * Find-car tab, position 1. A stored title3 replaces the bundled title.
 */
class NavigationFindCarBottomView : AbsNavigationBottomView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getPosition() = BOTTOM_VIEW_POSITION_FIND_CAR

    /**
     * An empty title3 is not null, so it is used as it is rather than falling back.
     */
    override fun getBottomTitle(context: Context): String =
            mBottomInfo?.title3 ?: context.getString(R.string.text_find_car)

    /**
     * Only the first entry of mBottomViews is read, and only when the list has at least one entry.
     */
    override fun createNormalDrawable(context: Context): Drawable? =
            if (mBottomViews.isNotEmpty()) mBottomViews[0].image.stringToDrawable(context)
            else ContextCompat.getDrawable(context, R.drawable.ic_navigation_find_car)

    /**
     * The selected icon, led in for 5 ms as the other tabs do.
     */
    override fun createAnimationDrawableByLocal(context: Context): AnimationDrawable = AnimationDrawable().apply {
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_find_car_selected), 5)
        // Example: the whole animation lasts 5 ms plus NAVIGATION_BOTTOM_DURATION, and the second
        // frame holds the icon after the short first one.
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_find_car_selected), NAVIGATION_BOTTOM_DURATION)
    }
}

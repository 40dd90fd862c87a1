/*
 * Draws the me tab, which the main screen adds as its fifth tab view (index 4). The title and the
 * normal icon come from stored bottom data when it is present, and the bundled ones are used
 * otherwise. Its selected animation is the same two-frame form as the other tabs. Showing the dot
 * also hides the message count text.
 */
package com.dorrorel.activity.ui.navigation.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.dorrorel.activity.R
import com.dorrorel.basic.ext.stringToDrawable

/**
 * Me tab, position 4. A stored title5 replaces the bundled title. Its dot (new pushed messages or a
 * system notice) and its message count never show together.
 */
class NavigationPersonalBottomView : AbsNavigationBottomView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getPosition() = BOTTOM_VIEW_POSITION_PERSONAL

    override fun getBottomTitle(context: Context): String =
            mBottomInfo?.title5 ?: context.getString(R.string.text_personal)

    /**
     * Falls back to the bundled icon only when mBottomViews is empty. Otherwise only its first
     * entry is used.
     */
    override fun createNormalDrawable(context: Context): Drawable? =
            if (mBottomViews.isNotEmpty()) mBottomViews[0].image.stringToDrawable(context)
            else ContextCompat.getDrawable(context, R.drawable.ic_navigation_personal)

    override fun createAnimationDrawableByLocal(context: Context): AnimationDrawable = AnimationDrawable().apply {
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_personal_selected), 5)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_personal_selected), NAVIGATION_BOTTOM_DURATION)
    }

    override fun setPersonalBadgeVisible(visible: Boolean) {
        // The base class sets the dot first. Showing it then hides the count text. INVISIBLE keeps
        // the count's space in the layout. Hiding the dot leaves the count as it was, so
        // applyMessageCount sets the count before the dot.
        super.setPersonalBadgeVisible(visible)
        if (visible) mTvBadge.visibility = View.INVISIBLE
    }
}

/*
 * Supplies the hooks for the tab at position 0: its title, its unselected icon and a bundled
 * 32-frame selection animation. The base constructor calls these hooks after loading stored data.
 * The title therefore prefers the newest stored row's title1, and the icon prefers the first
 * stored image. Each falls back to bundled resources. The class declares no state of its own, so
 * nothing here is left unset when the base constructor runs the overrides.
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
 * All three constructors only delegate, so all setup happens in the base constructor.
 */
class NavigationArticlesBottomView : AbsNavigationBottomView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The base class loads only the BottomView rows whose Position equals 0.
     */
    override fun getPosition() = BOTTOM_VIEW_POSITION_ARTICLES

    /**
     * title1 is used whenever a NavigationBottomInfo row exists, even if its activity value is not
     * 2; with no row, or a null title1, the bundled string is shown.
     */
    override fun getBottomTitle(context: Context): String =
            mBottomInfo?.title1 ?: context.getString(R.string.app_text_nav_index)

    /**
     * mBottomViews is filled only on the base class's activity == 2 path with matching rows. The
     * static icon and the animation therefore come from the same source: stored images or bundled
     * frames.
     */
    override fun createNormalDrawable(context: Context): Drawable? =
            if (mBottomViews.isNotEmpty()) mBottomViews[0].image.stringToDrawable(context)
            else ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_0)

    /**
     * Used when there is no stored row, when activity is not 2, or when no row matches position 0.
     * The 32 frames are articles_30 for 5 ms, then articles_0 through articles_30 at 40 ms each: 5
     * + 31 × 40 = 1245 ms in all.
     */
    override fun createAnimationDrawableByLocal(context: Context): AnimationDrawable {
        val drawable = AnimationDrawable()
        // The opening frame repeats the final image for 5 ms, the same layout
        // createAnimationDrawableFromViews gives stored frames.
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_30), 5)
        // This frame matches the unselected icon from createNormalDrawable, so after the brief
        // opening frame the sequence starts from the resting image.
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_0), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_1), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_2), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_3), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_4), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_5), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_6), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_7), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_8), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_9), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_10), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_11), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_12), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_13), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_14), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_15), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_16), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_17), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_18), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_19), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_20), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_21), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_22), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_23), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_24), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_25), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_26), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_27), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_28), NAVIGATION_BOTTOM_DURATION)
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_29), NAVIGATION_BOTTOM_DURATION)
        // Because the base class makes the animation one-shot, it stops on this frame while the
        // tab stays selected.
        drawable.addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_articles_30), NAVIGATION_BOTTOM_DURATION)
        return drawable
    }

}

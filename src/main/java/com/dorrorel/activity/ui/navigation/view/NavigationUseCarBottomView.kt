/*
 * Supplies the use-car entry of the navigation bottom bar by filling in the hooks of
 * AbsNavigationBottomView with a title, a resting icon, a frame animation and a position. The
 * title and resting icon prefer server data held by the base class (mBottomInfo, mBottomViews) and
 * fall back to bundled resources. The animation is built only from local drawables. The three
 * constructors forward to the matching base constructors, so the view can be built from code or
 * inflated from XML, with or without a default style.
 */
package com.dorrorel.activity.ui.navigation.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.dorrorel.activity.R
import com.dorrorel.basic.ext.stringToDrawable

class NavigationUseCarBottomView : AbsNavigationBottomView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Uses title4 from mBottomInfo when mBottomInfo is set and title4 is non-null. Otherwise, for
     * example before any bottom info exists, it shows the localized text_use_car string.
     */
    override fun getBottomTitle(context: Context): String = mBottomInfo?.title4 ?: context.getString(R.string.text_use_car)

    /**
     * Turns the image string of the first entry in mBottomViews into a drawable with
     * stringToDrawable. Only index 0 is read, so extra entries have no effect here. With an empty
     * list it returns bundled frame 0, which is also the first frame played after the lead-in of
     * the local animation.
     */
    override fun createNormalDrawable(context: Context): Drawable? = if (mBottomViews.isNotEmpty()) {
        mBottomViews[0].image.stringToDrawable(context)
    } else {
        ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_0)
    }
    
    /**
     * Builds 32 frames, with durations in milliseconds as AnimationDrawable expects. Frame 30 is
     * shown for 5 ms, then frames 0 through 30 each play for NAVIGATION_BOTTOM_DURATION, so the
     * sequence opens and ends on the same image 30.
     */
    override fun createAnimationDrawableByLocal(context: Context): AnimationDrawable = AnimationDrawable().apply {
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_30), 5)
        // The 31 frames from here to the end play in the order they are added, so reordering,
        // inserting or removing a line changes the played sequence directly.
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_0), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_1), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_2), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_3), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_4), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_5), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_6), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_7), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_8), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_9), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_10), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_11), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_12), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_13), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_14), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_15), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_16), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_17), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_18), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_19), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_20), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_21), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_22), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_23), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_24), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_25), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_26), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_27), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_28), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_29), NAVIGATION_BOTTOM_DURATION)
        addFrame(ContextCompat.getDrawable(context, R.drawable.ic_navigation_use_car_30), NAVIGATION_BOTTOM_DURATION)
    }

    /**
     * Returns the BOTTOM_VIEW_POSITION_USE_CAR constant regardless of mBottomInfo or mBottomViews,
     * so this entry's slot stays fixed whatever the server data.
     */
    override fun getPosition(): Int = BOTTOM_VIEW_POSITION_USE_CAR

}

package com.dorrorel.activity.ui.cars.fragment

import android.support.v4.view.ViewPager

/**
 * Page change listener that keeps the default empty callbacks.
 * @see android.support.v4.view.ViewPager.OnPageChangeListener
 */
class AdaptPageListener : ViewPager.SimpleOnPageChangeListener()

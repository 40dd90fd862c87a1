/*
 * Opens the weekly hot list by having AbsContainerActivity host SelfMediaAweekHotFragment, given
 * by class name, inside SelfMediaContainerActivity with an empty argument bundle.
 */
package com.dorrorel.comp.self.media.fragment

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.core.AbsContainerActivity

fun openWeekHot(helper: ContextHelper) {
    val args = Bundle()
    AbsContainerActivity.open(helper, SelfMediaAweekHotFragment::class.java.name, SelfMediaContainerActivity::class.java, args, 1)
}

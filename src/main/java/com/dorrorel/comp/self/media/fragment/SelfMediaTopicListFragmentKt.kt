/*
 * Opens the topic list fragment inside SelfMediaContainerActivity through AbsContainerActivity,
 * passing the fragment's class name and an empty argument bundle.
 */
@file:JvmName("SelfMediaTopicListFragmentKt")

package com.dorrorel.comp.self.media.fragment

import android.os.Bundle

import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.core.AbsContainerActivity

fun openSelfMediaTopic(helper: ContextHelper) {
    val args = Bundle()
    AbsContainerActivity.open(
            helper,
            SelfMediaTopicListFragment::class.java.name,
            SelfMediaContainerActivity::class.java,
            args,
            1)
}

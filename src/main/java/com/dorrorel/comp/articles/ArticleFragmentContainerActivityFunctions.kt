/*
 * Top-level helpers that open a fragment by class name inside ArticleFragmentContainerActivity
 * through AbsContainerActivity, optionally for a result. JvmName fixes the Java class name that
 * callers use.
 */
@file:JvmName("ArticleFragmentContainerActivityKt")

package com.dorrorel.comp.articles

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

fun startFragment(helper: ContextHelper, fragmentName: String, args: Bundle? = null) {
    AbsContainerActivity.open(helper, fragmentName, ArticleFragmentContainerActivity::class.java, args, 1)
}

/**
 * args has a default but activityAnim does not, so Kotlin callers that skip args must pass
 * activityAnim by name.
 */
fun startFragment(helper: ContextHelper, fragmentName: String, args: Bundle? = null, activityAnim: Int) {
    AbsContainerActivity.open(helper, fragmentName, ArticleFragmentContainerActivity::class.java, args, activityAnim)
}

fun startFragmentForResult(helper: ContextHelper, requestCode: Int, fragmentName: String, args: Bundle? = null, activityAnim: Int) {
    AbsContainerActivity.openForResult(helper, requestCode, fragmentName, ArticleFragmentContainerActivity::class.java, args, activityAnim)
}

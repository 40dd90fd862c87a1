/*
 * JvmName makes Java callers see these functions as static methods of
 * LiveCommentFragmentContainerActivityKt. Each function opens the named fragment inside
 * LiveCommentFragmentContainerActivity through AbsContainerActivity, either plainly or for a
 * result.
 */
@file:JvmName("LiveCommentFragmentContainerActivityKt")

package com.dorrorel.comp.live.comment

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * 启动评论业务中的Fragment对应的Activity
 */
fun startFragment(helper: ContextHelper, fragmentName: String, args: Bundle? = null) {
    // Passes a fixed 1 where the other overloads take activityAnim from the caller.
    AbsContainerActivity.open(
        helper, fragmentName, LiveCommentFragmentContainerActivity::class.java,
        args, 1
    )
}

/**
 * 启动评论业务中的Fragment对应的Activity
 */
fun startFragment(helper: ContextHelper, fragmentName: String, args: Bundle? = null, activityAnim: Int) {
    // Because activityAnim follows the defaulted args and has no default, Kotlin callers that omit
    // args must name activityAnim.
    AbsContainerActivity.open(
        helper, fragmentName, LiveCommentFragmentContainerActivity::class.java, args, activityAnim
    )
}

/**
 * 启动评论业务中的Fragment对应的Activity ForResult
 */
fun startFragmentForResult(
    helper: ContextHelper, requestCode: Int, fragmentName: String,
    args: Bundle? = null, activityAnim: Int
) {
    AbsContainerActivity.openForResult(
        helper, requestCode, fragmentName, LiveCommentFragmentContainerActivity::class.java,
        args, activityAnim
    )
}

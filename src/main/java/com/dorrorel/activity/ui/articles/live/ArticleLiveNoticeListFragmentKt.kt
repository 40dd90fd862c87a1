/*
 * Opens the live notice list by having FragmentContainerActivity host
 * ArticleLiveNoticeListFragment, named by class, with an empty argument Bundle.
 */
@file:JvmName("ArticleLiveNoticeListFragmentKt")

package com.dorrorel.activity.ui.articles.live

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun openNoticeListFragment(helper: ContextHelper) {
    val arguments = Bundle()
    FragmentContainerActivity.open(helper, ArticleLiveNoticeListFragment::class.java.name, arguments, 1)
}

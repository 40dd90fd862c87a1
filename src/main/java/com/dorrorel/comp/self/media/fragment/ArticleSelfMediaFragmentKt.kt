/*
 * Provides a factory that creates an ArticleSelfMediaFragment without arguments.
 */
@file:JvmName("ArticleSelfMediaFragmentKt")

package com.dorrorel.comp.self.media.fragment

fun articleSelfMediaNewinstance(): ArticleSelfMediaFragment {
    val fragment = ArticleSelfMediaFragment()
    return fragment
}

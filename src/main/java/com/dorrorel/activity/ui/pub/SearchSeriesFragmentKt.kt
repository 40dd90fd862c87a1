/*
 * Holds the argument keys that SearchSeriesFragment reads, and two ways to start it. open launches
 * the fragment in FragmentContainerActivity with a fixed query and city. searchSeriesNewInstance
 * returns an instance that carries the caller's arguments.
 */
@file:JvmName("SearchSeriesFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

internal const val contentKey = "key_content"
internal const val cityIdKey = "key_city_id"
internal const val changeErrorKey = "key_change_error"

/**
 * open does not put changeErrorKey, so the fragment reads 0 for it from getInt.
 */
fun open(helper: ContextHelper) {
    val bundle = Bundle().apply {
        putString(contentKey, "大众")
        putLong(cityIdKey, 475L)
    }
    FragmentContainerActivity.open(helper, SearchSeriesFragment::class.java.name, bundle, 1)
}

fun searchSeriesNewInstance(content:String,cityId:Long,isChangeError:Int) : SearchSeriesFragment {
    val searchSeriesFragment = SearchSeriesFragment()
    val bundle = Bundle().apply {
        putString(contentKey, content)
        putLong(cityIdKey, cityId)
        putInt(changeErrorKey,isChangeError)
    }
    searchSeriesFragment.arguments = bundle
    return searchSeriesFragment
}

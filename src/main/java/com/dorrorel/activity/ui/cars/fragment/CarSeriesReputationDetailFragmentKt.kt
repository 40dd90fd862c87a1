/*
 * Defines the argument keys the detail fragment reads in onCreate, plus an entry function. The
 * function packs rid, series id, series name and sale type into a Bundle under these keys and
 * opens the fragment inside FragmentContainerActivity.
 */
@file:JvmName("CarSeriesReputationDetailFragmentKt")

package com.dorrorel.activity.ui.cars.fragment

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

internal const val KEY_SERIES_ID = "key_series_id"
internal const val KEY_SERIES_NAME = "key_series_name"
internal const val KEY_RID = "key_rid"
internal const val KEY_SALE_TYPE = "series_sale_type"

fun CarSeriesReputationDetailOpen(helper: ContextHelper, rid: String, seriesId: Int, seriesName: String, saleType: Int) {
    val bundle = Bundle()
    bundle.putString(KEY_RID, rid)
    bundle.putInt(KEY_SERIES_ID, seriesId)
    bundle.putString(KEY_SERIES_NAME, seriesName)
    bundle.putInt(KEY_SALE_TYPE, saleType)
    // Only the class name is passed, so the container activity must create the fragment itself and
    // give it this bundle.
    FragmentContainerActivity.open(helper, CarSeriesReputationDetailFragment::class.java.name, bundle, 1)
}

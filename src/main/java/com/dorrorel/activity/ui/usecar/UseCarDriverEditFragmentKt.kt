/*
 * Opens the driver edit fragment inside the generic container activity with an optional parcelable
 * entity; JvmName fixes the Java class name.
 */
@file:JvmName("UseCarDriverEditFragmentKt")

package com.dorrorel.activity.ui.usecar

import android.os.Bundle
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.UseCarMyLoveEntity

private const val FRAGMENT_DATA = "data"

fun openDriverEditFragment(helper: ContextHelper, mData: UseCarMyLoveEntity?){
    val bundle = Bundle().apply {
        // A null entity leaves the bundle with no "data" entry at all.
        mData?.apply { putParcelable(FRAGMENT_DATA, this) }
    }

    FragmentContainerActivity.open(helper, UseCarDriverEditFragment::class.java.name, bundle, 1)
}

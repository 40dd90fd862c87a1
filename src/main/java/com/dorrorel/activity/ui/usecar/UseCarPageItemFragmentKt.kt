/*
 * Factory for a page fragment whose arguments carry the type id, title and track name that the
 * fragment reads in onCreate and getTrackName.
 */
@file:JvmName("UseCarPageItemFragmentKt")

package com.dorrorel.activity.ui.usecar

import android.os.Bundle

/**
 * @param type 类别typeid
 */
fun newUseCarPageItemFragment(type: Int, title: String, track: String) =
        UseCarPageItemFragment().apply {
            // Keys must match those the fragment reads: "type", "title" and "track".
            arguments = Bundle().apply {
                putInt("type", type)
                putString("title", title)
                putString("track", track)
            }
        }

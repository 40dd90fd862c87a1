package com.dorrorel.activity.ui.cars.carconfig

/**
 * Keys under which the fragment's state is stored; renaming one makes values stored under the old
 * name unreadable.
 */
const val KEY_DATA = "data"
const val KEY_SCROLLED_Y = "scrolled_y"
const val KEY_POSITION = "position"
const val KEY_OFFSET = "offset"
const val KEY_DIFF_ONLY = "diff_only"

package com.dorrorel.activity.ui.discovery

import android.os.Bundle

import com.dorrorel.comp.navigator.ContextHelper

/**
 * Passes the post id under key "id" to PostDetailActivity.
 */
fun open(helper: ContextHelper, id: Long) {
    val bundle = Bundle()
    bundle.putLong("id", id)

    PostDetailActivity.open(helper, bundle)
}

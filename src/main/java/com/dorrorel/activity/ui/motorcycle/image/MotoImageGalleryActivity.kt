package com.dorrorel.activity.ui.motorcycle.image

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * The host of the motorcycle picture gallery.
 */
class MotoImageGalleryActivity : FragmentContainerActivity() {

    companion object {
        /**
         * Opens the gallery with args.
         */
        fun open(helper: ContextHelper, args: Bundle) {
            AbsContainerActivity.open(helper, MotoImageGalleryFragment::class.java.name, MotoImageGalleryActivity::class.java, args, 1)
        }
    }
}

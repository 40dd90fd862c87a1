package com.dorrorel.activity.ui.motorcycle.image

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * The host of the motorcycle picture gallery.
 */
@Route(path = "/app/image/moto_cycle_gallery")
class MotoImageGalleryActivity : FragmentContainerActivity() {

    /**
     * Always the gallery, also when the route starts this host.
     */
    override fun getClassName(intent: Intent): String = MotoImageGalleryFragment::class.java.name

    companion object {
        /**
         * Opens the gallery with args.
         */
        fun open(helper: ContextHelper, args: Bundle) {
            AbsContainerActivity.open(helper, MotoImageGalleryFragment::class.java.name, MotoImageGalleryActivity::class.java, args, 1)
        }
    }
}

/*
 * Supplies the pages of a configuration pager. Position 0 is a MotoConfigViewFragment and every
 * other position is a MotoFullConfigFragment. Each page gets the same data under the "data"
 * argument key.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.dorrorel.core.NavAdapter
import com.dorrorel.data.entity.MotoConfigData

class MotoConfigurationAdapter : NavAdapter {

    /**
     * The number of titles sets getCount, so the pager has exactly two pages, and getPageTitle
     * expects position 0 or 1.
     */
    private val titles: Array<String> = arrayOf("概述", "完整参配")
    private var data: MotoConfigData? = null

    constructor(fm: FragmentManager?) : super(fm)

    constructor(fm: FragmentManager?, data: MotoConfigData?) : this(fm) {
        this.data = data
    }

    override fun getItem(position: Int): Fragment {

        val fragment: Fragment
        if (position == 0) {
            fragment = MotoConfigViewFragment()
            val bundle = Bundle()
            data?.let {
                // With null data the bundle stays empty, and the page later reads null for "data".
                bundle.putParcelable("data", it)
            }
            fragment.arguments = bundle
        } else {
            fragment = MotoFullConfigFragment()
            val bundle = Bundle()
            data?.let {
                bundle.putParcelable("data", it)
            }
            fragment.arguments = bundle
        }
        return fragment
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}

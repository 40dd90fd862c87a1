/*
 * Picks what ExposeUtil collects from an integer: 2 runs collectLoginInfo(), any other value runs
 * collectInfo(), and null collects nothing.
 */
package com.dorrorel.activity.hooks

import com.dorrorel.activity.util.ExposeUtil
import com.dorrorel.basic.hooks.IHook

class PrivacyHook : IHook<Unit, Int?> {
    override fun onHook(data: Int?) {
        if (data != null) {
            if (data == 2) {
                ExposeUtil.collectLoginInfo()
            } else {
                ExposeUtil.collectInfo()
            }
        }
    }
}

/*
 * Returns the same constant string on every call and ignores its input.
 */
package com.dorrorel.activity.hooks

import com.dorrorel.basic.hooks.IHook

class UserAgentHook : IHook<String?, Unit?> {
    override fun onHook(data: Unit?): String? {
        return "appxcar/2.1"
    }
}

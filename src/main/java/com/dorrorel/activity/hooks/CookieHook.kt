/*
 * Returns LoginUtil's cookie, or an empty string in its place when it is null.
 */
package com.dorrorel.activity.hooks

import com.dorrorel.basic.hooks.IHook
import com.dorrorel.comp.account.utils.LoginUtil

class CookieHook : IHook<String?, Unit?> {
    override fun onHook(data: Unit?): String? {
        return LoginUtil.getInstance().cookie ?: ""
    }
}

/*
 * Returns LoginUtil's uidLong when checkLogin() passes, and -1 otherwise; the input is unused.
 */
package com.dorrorel.activity.hooks

import com.dorrorel.basic.hooks.IHook
import com.dorrorel.comp.account.utils.LoginUtil

class UidLongHook : IHook<Long?, Unit?> {
    override fun onHook(data: Unit?): Long? {
        return if (LoginUtil.getInstance().checkLogin()) LoginUtil.getInstance().uidLong else -1
    }
}

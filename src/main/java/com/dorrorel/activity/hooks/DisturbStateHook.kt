/*
 * Ignores its input and asks the ConfigUtil singleton to push the disturb state to the service.
 */
package com.dorrorel.activity.hooks

import com.dorrorel.activity.util.ConfigUtil
import com.dorrorel.basic.hooks.IHook

class DisturbStateHook : IHook<Unit, Unit?> {
    override fun onHook(data: Unit?) {
        ConfigUtil.getInstance().pushDisturbStateToService()
    }
}

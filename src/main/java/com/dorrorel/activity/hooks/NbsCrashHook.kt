/*
 * Passes the pair's first and second strings, in that order, to NBSAppAgent.setUserCrashMessage; a
 * null pair is ignored.
 */
package com.dorrorel.activity.hooks

import com.networkbench.agent.impl.NBSAppAgent
import com.dorrorel.basic.hooks.IHook

class NbsCrashHook : IHook<Unit, Pair<String, String>?> {
    override fun onHook(data: Pair<String, String>?) {
        if (data != null)
            NBSAppAgent.setUserCrashMessage(data.first, data.second)
    }
}

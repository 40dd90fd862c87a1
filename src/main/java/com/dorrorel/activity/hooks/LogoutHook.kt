/*
 * On logout, this resets the same AutoSignUtil state as the login hook. It then sets an empty uid
 * with null tags on XcarJPushReceiver and clears NBSAppAgent's user identifier by passing null.
 */
package com.dorrorel.activity.hooks

import com.networkbench.agent.impl.NBSAppAgent
import com.dorrorel.activity.receiver.XcarJPushReceiver
import com.dorrorel.activity.ui.user.util.AutoSignUtil
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.configuration.sGetApplicationContext

class LogoutHook : IHook<Unit, Unit?> {
    override fun onHook(data: Unit?) {
        AutoSignUtil.resetSignEntity()
        AutoSignUtil.resetSevenAction()
        XcarJPushReceiver.setUidAndTags(sGetApplicationContext(), "", null)
        NBSAppAgent.setUserIdentifier(null)
    }
}

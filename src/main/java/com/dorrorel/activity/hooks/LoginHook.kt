/*
 * On login, this resets AutoSignUtil's sign entity and seven action. It then passes the given
 * string to XcarJPushReceiver as the uid, with null tags, and to NBSAppAgent as the user
 * identifier.
 */
package com.dorrorel.activity.hooks

import com.networkbench.agent.impl.NBSAppAgent
import com.dorrorel.activity.receiver.XcarJPushReceiver
import com.dorrorel.activity.ui.user.util.AutoSignUtil
import com.dorrorel.basic.hooks.IHook
import com.dorrorel.configuration.sGetApplicationContext

class LoginHook : IHook<Unit, String?> {
    override fun onHook(data: String?) {
        AutoSignUtil.resetSignEntity()
        AutoSignUtil.resetSevenAction()
        XcarJPushReceiver.setUidAndTags(sGetApplicationContext(), data, null)
        NBSAppAgent.setUserIdentifier(data)
    }
}

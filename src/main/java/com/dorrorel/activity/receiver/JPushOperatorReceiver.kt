/*
 * Subclasses JPushMessageReceiver without overriding anything, so it keeps all inherited behavior.
 */
package com.dorrorel.activity.receiver

import cn.jpush.android.service.JPushMessageReceiver

class JPushOperatorReceiver : JPushMessageReceiver()

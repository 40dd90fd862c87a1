/*
 * Chat socket action names as top-level strings; LIVE_END holds leave.
 */
package com.dorrorel.comp.live.chat.interactor

val LIVE_INIT = "init"

val LIVE_PING = "ping"

val LIVE_SAY = "say"

val LIVE_LOGIN = "login"

val LIVE_BEGIN = "begin"

val LIVE_END = "leave"

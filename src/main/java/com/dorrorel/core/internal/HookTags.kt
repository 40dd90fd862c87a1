/*
 * Declares the string tags that name hook points, such as activity lifecycle events, request
 * headers, login, logout, cookies and location. Most values are the constant's name in lower case.
 */
package com.dorrorel.core.internal

/**
 * Activity resume
 */
const val HOOK_ACTIVITY_RESUMED = "hook_activity_resumed"

/**
 * Activity paused
 */
const val HOOK_ACTIVITY_PAUSED = "hook_activity_paused"

/**
 * Activity destroy
 */
const val HOOK_ACTIVITY_DESTORYED = "hook_activity_destoryed"

/**
 * Activity created
 */
const val HOOK_ACTIVITY_CREATED = "hook_activity_created"


/**
 * 请求头HOOK
 *
 */
const val HOOK_HEADERS = "hook_headers"

/**
 * 获取UID
 *
 */
const val HOOK_UID_LONG = "hook_uid_long"

/**
 * Tags are plain strings, so nothing at compile time stops two of them from sharing a value.
 */
const val HOOK_ON_FOREGROUND = "hook_on_foreground"

/**
 * 协议隐私
 */
const val HOOK_PRIVACY = "hook_privacy"

/**
 * login
 */
const val HOOK_LOGIN_IN = "hook_login"

/**
 * ua
 */
const val HOOK_USER_AGENT = "hook_user_agent"

/**
 * logout
 */
const val HOOK_LOGIN_OUT = "hook_logout"

/**
 * 自定义cookie
 */
const val HOOK_COOKIE = "hook_cookie"

/**
 * 传感器
 */
const val HOOK_SENSOR = "hook_sensor"

/**
 * 友盟统计器
 */
const val HOOK_MOBCLICK = "hook_mobclick"
const val HOOK_NBS_CRASH = "hook_nbs_crash"

const val HOOK_DISTURB_STATE = "hook_disturb_state"

const val HOOK_SWITCH_ACCOUNT = "hook_switch_account"

const val HOOK_ADAPTER_ATTACH_WINDOW = "hook_adapter_attach_window"

const val HOOK_LOCATION = "hook_location"

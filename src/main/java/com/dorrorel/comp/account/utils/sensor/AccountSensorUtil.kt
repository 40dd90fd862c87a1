/*
 * Sends share, login and sign-up analytics through the hook registered as "hook_sensor" by handing
 * onHook a pair of event name and property map. When no hook is registered, each function does
 * nothing. Each optional argument becomes a key only when isEmpty reports it non-empty, so missing
 * values leave the key out instead of writing an empty string.
 */
package com.dorrorel.comp.account.utils.sensor

import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.basic.hooks.HookService

/**
 * 分享统计
 *
 * @param sourceUrl 分享页面的来源click_tip
 * @param shareSenorType    社交类型
 * @param shareSensorClass      页面的重要级别
 * @param shareId           唯一标示
 * @param shareSensorState      分享状态
 */
fun trackShare(sourceUrl: String?, shareSenorType: String?, shareSensorClass: String?, shareId: String?, shareSensorState: String?)
{
    // The hook is looked up again on every call, not cached.
    val sensor = HookService.get("hook_sensor")
    if (sensor != null) {
        val map = HashMap<String, String>()
        if (!isEmpty(shareSenorType))
        {
            // The non-null assertions here and below rely on isEmpty treating null as empty.
            map["share_type"] = shareSenorType!!
        }
        if (!isEmpty(shareSensorClass))
        {
            map["share_class"] = shareSensorClass!!
        }

        if (!isEmpty(shareId)) {
            map["shareId"] = shareId!!
        }

        // share_state is kept only for the "xbb" share type. For example, state "1" with type
        // "wechat" is dropped.
        if (!isEmpty(shareSensorState) && "xbb" == shareSenorType) {
            map["share_state"] = shareSensorState!!
        }

        if (!isEmpty(sourceUrl)) {
            map["source_url"] = sourceUrl!!
        }
        sensor.onHook("share" to map)
    }
}

/**
 * 登录统计
 *
 * @param path      登录方式
 * @param sourceUrl     登录来源
 */
fun trackLogin(path: String?, sourceUrl: String?)
{
    val sensor = HookService.get("hook_sensor")
    if (sensor != null) {
        val map = HashMap<String, String>()
        // login_class is always IS_LOGIN. The path goes under login_type, whereas trackRegister
        // stores it under XCARPATH.
        map["login_class"] = IS_LOGIN
        if (!isEmpty(path))
        {
            map["login_type"] = path!!
        }
        if (!isEmpty(sourceUrl))
        {
            map["source_url"] = sourceUrl!!
        }

        sensor.onHook("login" to map)

    }
}

/**
 * 注册统计
 *
 * @param path      注册方式
 * @param sourceUrl     注册来源
 */
fun trackRegister(path: String?, sourceUrl: String?)
{
    val sensor = HookService.get("hook_sensor")
    if (sensor != null) {
        val map = HashMap<String, String>()
        // terminal_type is always sent, even when every optional value is empty.
        map[TERMINAL_TYPE] = XCAR_ANDROID
        if (!isEmpty(path))
        {
            map[XCARPATH] = path!!
        }
        if (!isEmpty(sourceUrl))
        {
            map["source_url"] = sourceUrl!!
        }

        sensor.onHook("signUp" to map)
    }
}

/**
 * Same value as LOGIN_REQUEST_CLASS in AccountTracker.
 */
const val IS_LOGIN = "2"

/*
 * Holds constants for navigation: the URI scheme and hosts used to build page URIs, plus the extra
 * keys for intents and Postcards.
 */
@file:JvmName("NavigatorDefKt")

package com.dorrorel.comp.navigator

const val SCHEMA = "appxcar"
const val HOST_HOME_PAGE = "m.dorrorel.com.cn.home.main"
const val HOST_WEB_VIEW = "m.dorrorel.com.cn.advertisement"
const val PENDING_INTENT = "_delay_intent"
// Postcard的key值，动画类型
const val KEY_ACTIVITY_ANIM = "activity_anim"
const val KEY_PARAMS = "params"

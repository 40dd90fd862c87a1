/*
 * Event names, property keys and values shared by the account analytics helpers. TYPE_SIGN is the
 * default source_url that the login tracker writes.
 */
package com.dorrorel.comp.account.utils.sensor

const val SENSOR_SIGNUP = "signUp"
const val SENSOR_LOGIN  = "login"
const val TERMINAL_TYPE = "terminal_type"
const val XCARPATH = "xcarpath"
const val LOGIN_CLASS = "login_class"
const val LOGIN_TYPE = "login_type"

const val XCAR_ANDROID = "xcar_android"

// 登录注册区分页面来源
const val TYPE_SIGN = "sign"
const val TYPE_PERSONAL = "personal"
const val TYPE_TELEPHONE = "telephone"

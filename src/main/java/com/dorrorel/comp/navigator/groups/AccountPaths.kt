/*
 * Builds ARouter postcards for account screens and sends them, pairing each nullable-Context
 * extension with a @JvmName top-level function that lets Java callers pass the context as an
 * argument. The personal page and login routes go through the shared navigate helper. The message
 * settings route calls ARouter's navigation directly.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

internal const val PERSONAL_PAGE = "/app/account/personalPage"
internal const val PERSONAL_MSG_SETTINGS = "/app/account/msgSettings"
internal const val LOGIN_REGISTER = "/account/loginRegister"

/**
 * Sends the user id under "uid" and the display name under "name". A null receiver is forwarded
 * unchanged.
 */
fun Context?.personalPage(userId : String ,userName : String){
    with(ARouter.getInstance().build(PERSONAL_PAGE)){
        withString("uid",userId)
        withString("name",userName)
        navigate(this@personalPage)
    }
}
@JvmName("personalPageOf")
fun personalPage(context: Context?, userId: String, userName: String) = context.personalPage(userId, userName)


/**
 * 消息设置页面
 */
fun Context?.messageSetting(){
    with(ARouter.getInstance().build(PERSONAL_MSG_SETTINGS)){
        navigation(this@messageSetting)
    }
}
@JvmName("messageSettingOf")
fun messageSetting(context: Context?) = context.messageSetting()

internal const val LOGIN_REGISTER_SELECT = "/account/loginSelect"
/**
 * 选择 登录注册页面
 */
fun Context?.login(requestCode:Int){
    // The nullable receiver and the request code are forwarded to navigate.
    ARouter.getInstance().build(LOGIN_REGISTER_SELECT).navigate(this,requestCode)
}
@JvmName("loginOf")
fun login(context: Context?, requestCode: Int) = context.login(requestCode)


/*
 * Callback contract through which the third-party and QQ login flow reports back to its screen.
 * The flow first reports authorization success or failure. The server result then leads to one of
 * three outcomes: a direct login with the returned entity, a request to complete the profile, or a
 * prompt to bind a phone, which carries an extra appuid. Error text and a paired show and dismiss
 * progress call are reported too.
 */
package com.dorrorel.comp.account.internal

import com.dorrorel.comp.account.data.LoginType
import com.dorrorel.data.entity.ThirdLoginEntity

interface LoginRegisterSelectInteractor {

    /**
     * 三方登录成功
     */
    fun onThirdLoginSuccess()

    /**
     * 三方登录参数校验错误或者登录失败
     */
    fun onThirdLoginFailed(message: String)

    /**
     * 三方需要完善信息
     */
    fun onThirdLoginImproveInformation(type: Int, token: String, uid: String, name: String)

    /**
     * 第三方登录请求需要提示用户输入手机号
     */
    fun onThirdLoginUnbindindTel(type: Int, token: String, uid: String, name: String, appuid: String)

    /**
     * 第三方登录不需要注册信息
     */
    fun onThirdLoginToLogin(response: ThirdLoginEntity)

    /**
     * 极光初始化失败
     */
    fun onJpushLoginFailure(message: String?)

    /**
     * QQ授权登录成功
     */
    fun onQQLoginAuthorizationSuccess(type: Int, userId: String, qName: String)

    /**
     * QQ登录完善资料
     */
    fun onQQLoginImproveInformation(type: Int, userId: String, qName: String)

    /**
     * 三方授权成功，凭授权登录
     */
    fun onThirdLoginAuthorizationSuccess(type: Int, token: String, uid: String)

    /**
     * 获取权限失败
     */
    fun onThirdLoginAuthorizationFailed(@LoginType type: Int)

    /**
     * 显示错误信息
     */
    fun showErrorMessage(message: String)

    /**
     * 显示进度条
     */
    fun onShowProgress(message: String?)

    /**
     * 隐藏进度条
     */
    fun onDismissProgress()
}

/*
 * Builds the account endpoint addresses by putting the host from sHost() in front of each relative
 * path and exposes each one through a read-only property whose getter returns the stored string.
 * The private values are computed once, when this file's class is first loaded, so a host that
 * changes afterwards is not picked up even though the public properties are getters. Templates
 * with positional placeholders such as %1$s or %1$d must be filled with String.format in index
 * order. Templates without placeholders are used as they are.
 */
package com.dorrorel.comp.account.data.remote

import com.dorrorel.configuration.sHost

private val saltUrl =  sHost() + "myxcar/login/getSalt?uname=%1\$s"
/**
 * The first placeholder is %1$d, so the type must be an integer, followed by the token and the uid
 * as strings.
 */
private val thirdLoginUrl =  sHost() + "ver903/Register/thirdParty?type=%1\$d&accessToken=%2\$s&uid=%3\$s"
/**
 * Takes four values in the order unionid, telephone, pincodeTel, qName. The same path is declared
 * in AccountService, where Retrofit builds the query instead.
 */
private val qqLoginUrl=  sHost() + "myxcar/login/qqLoginNew?unionid=%1\$s&telephone=%2\$s&pincodeTel=%3\$s&qName=%4\$s"
private val verifyCodeUrl =  sHost() + "myxcar/VerifyCode/getVerifyCode?type=%1\$s&telephone=%2\$s"
private val resetPasswordUrl =  sHost() + "myxcar/Register/resetPass"

/**
 * Takes the same two query values as verifyCodeUrl, but under the ver816 path rather than myxcar.
 */
private val accountVerifyCodeUrl = sHost() + "ver816/Login/getVerifyCode?type=%1\$s&telephone=%2\$s"
private val improveInfoUrlVer82 = sHost() + "ver903/Register/perfect"
private val loginUrl = sHost() + "myxcar/login/getLogin"

private val telLoginUrl = sHost() + "ver816/Login/telLogin"
private val registerUrl = sHost() + "myxcar/Register/app"

private val accountInformationUrl = sHost() + "ver816/Login/getAccount"

private val replaceCheckUrl = sHost() + "ver816/Login/replaceCheck?telephone=%1\$s&verifyCode=%2\$s&type=%3\$s"
private val bindUrl = sHost() + "ver816/Login/binding?telephone=%1\$s&verifyCode=%2\$s"
private val setPasswordUrl = sHost() + "ver816/Login/setPass"
private val bindMailBoxUrl = sHost() + "ver816/Login/bindmMailbox?email=%1\$s"
private val checkMailBoxUrl = sHost() + "ver816/Login/checkEmail"

// 获取加密的salt
val GET_SALT: String
    get() = saltUrl


//第三方登录
val THIRD_LOGIN: String
    get() = thirdLoginUrl


//  qq登陆，更新个人资料
val QQLOGIN_URL: String
    get() = qqLoginUrl


// 获取验证码
val GET_VERIFYCODE: String
    get() = verifyCodeUrl

//修改密码
val VERIFY_CODE_URL: String
    get() = resetPasswordUrl




//  登陆，注册等获取验证码
val ACCOUNT_VERIFYCODE: String
    get() = accountVerifyCodeUrl



/**
 * 完善个人资料 ver82
 */
val IMPROVE_INFO_URL_VER82: String
    get() = improveInfoUrlVer82

/**
 * 普通登陆
 */
val LOGIN_URL: String
    get() = loginUrl

/**
 * 手机验证码登陆
 */
val TEL_LOGIN_URL: String
    get() = telLoginUrl

/**
 * 注册，注册成功带密码登录，不成功返回错误码
 */
val REGISTER_URL: String
    get() = registerUrl

/**
 * 账号安全
 */
 val ACCOUNT_INFORMATION_URL: String
    get() = accountInformationUrl

/**
 *更换手机前验证
 */
 val ACCOUNT_REPLACE_CHECK: String
     get() = replaceCheckUrl

/**
 * 绑定手机
 */
val ACCOUNT_BIND: String
    get() = bindUrl

/**
 * 设置新密码
 */
val ACCOUNT_SET_PASSWORD: String
    get() = setPasswordUrl

/**
 * 绑定邮箱
 */
val ACCOUNT_BIND_MAIL_BOX: String
    get() = bindMailBoxUrl

/**
 * 检查邮箱是否注册
 */
val ACCOUNT_CHECK_MAIL_BOX: String
    get() = checkMailBoxUrl

/**
 * This is an absolute address that does not go through sHost(), so it ignores the configured host.
 */
const val A_XCAR_LOGIN_QQ_URL = "http://www.autosite.example/register/weibo_api/qq/index.php?switch=app&v=new&oauth2=1"

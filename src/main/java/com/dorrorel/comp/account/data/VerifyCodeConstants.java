/*
 * String codes from "1" to "11" that name which flow a verification code serves, such as binding a
 * phone, registering or recovering a password. SOURCE retention drops the annotation after
 * compilation, but the String fields stay usable as compile-time constants.
 */
package com.dorrorel.comp.account.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyCodeConstants {

    String TYPE_BIND_PHONE = "1";

    /**
     * 异常验证
     */
    String TYPE_ACCOUNT_EXCEPTION = "2";

    /**
     * 完善注册信息
     */
    String TYPE_PERFECT_INFORMATION = "3";

    /**
     * 注册
     */
    String TYPE_REGISTER = "4";

    /**
     * 找回密码
     */
    String TYPE_FIND_PASSWORD = "5";

    /**
     * 安全验证：修改手机
     */
    String TYPE_CHANGE_PHONE = "6";

    /**
     * 安全验证：设置密码
     */
    String TYPE_SET_PASSWORD = "7";

    /**
     * 安全验证：修改邮箱
     */
    String TYPE_CHANGE_EMAIL = "8";

    /**
     * 手机登录
     */
    String TYPE_LOGIN_TELEPHONE = "9";

    /**
     * 二次校验
     */
    String TYPE_SECOND_VERIFY = "10";

    String TYPE_WALLET_VERIFY = "11";
}

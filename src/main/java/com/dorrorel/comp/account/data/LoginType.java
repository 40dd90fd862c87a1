/*
 * Integer codes 1 to 3, each naming one kind of third-party login.
 */
package com.dorrorel.comp.account.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {
    int LOGIN_TYPE_WEIBO = 1;
    int LOGIN_TYPE_WEIXIN = 2;
    int LOGIN_TYPE_QQ = 3;
}

/*
 * String codes for checking an action either by verification code or by password.
 */
package com.dorrorel.comp.account.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
    String ACTION_VERIFY_CODE = "1";

    String ACTION_PASSWORD = "2";
}

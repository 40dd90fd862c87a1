/*
 * String codes for the kinds of account binding: phone, email and wallet.
 */
package com.dorrorel.comp.account.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BindingType {
    String TYPE_PHONE = "1";

    String TYPE_EMAIL = "2";

    String TYPE_WALLET = "11";
}

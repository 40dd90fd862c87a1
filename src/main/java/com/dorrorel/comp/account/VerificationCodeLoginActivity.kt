/*
 * Starts the phone login's SMS-code page in its own host, handing it the area code, the phone and
 * an optional message as fragment arguments.
 */
package com.dorrorel.comp.account

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * The host of the SMS-code page of the phone login.
 */
class VerificationCodeLoginActivity : AccountContainerActivity()

fun verificationCodeLoginOpen(helper: ContextHelper, areaCode: String, phone: String, message: String?) {
    val args = Bundle()
    args.putString(VerificationCodeLoginFragment.KEY_AREA_CODE, areaCode)
    args.putString(VerificationCodeLoginFragment.KEY_PHONE, phone)
    /**
     * The message may be null; Bundle stores the key with a null value.
     */
    args.putString(VerificationCodeLoginFragment.KEY_MESSAGE, message)
    AbsContainerActivity.open(helper, VerificationCodeLoginFragment::class.java.name, VerificationCodeLoginActivity::class.java, args, 1)
}

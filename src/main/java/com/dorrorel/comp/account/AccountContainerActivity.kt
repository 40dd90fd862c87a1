package com.dorrorel.comp.account

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * The host of the account pages (sign-in, binding, security), each opened by its fragment's class name.
 */
open class AccountContainerActivity : AbsContainerActivity() {

    override fun getDayTheme() = R.style.DayThemeBase_Common_Day_NoTranslucent

    override fun getNightTheme() = getDayTheme()
}

/**
 * Opens the fragment in AccountContainerActivity.
 */
@JvmOverloads
fun open(helper: ContextHelper, fragmentName: String, args: Bundle?, anim: Int = 1) {
    AbsContainerActivity.open(helper, fragmentName, AccountContainerActivity::class.java, args, anim)
}

/**
 * Same as open, for a result tagged with requestCode.
 */
fun openForResult(helper: ContextHelper, requestCode: Int, fragmentName: String, args: Bundle?, anim: Int) {
    AbsContainerActivity.openForResult(helper, requestCode, fragmentName, AccountContainerActivity::class.java, args, anim)
}

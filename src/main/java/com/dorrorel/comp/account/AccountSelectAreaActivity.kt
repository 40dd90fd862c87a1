package com.dorrorel.comp.account

import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.core.AbsContainerActivity

/**
 * The host of the area-code list; the chosen area goes back to the phone page as an event.
 */
class AccountSelectAreaActivity : AccountContainerActivity()

fun selectAreaOpen(helper: ContextHelper) {
    AbsContainerActivity.open(helper, AccountSelectAreaFragment::class.java.name, AccountSelectAreaActivity::class.java, null, 1)
}

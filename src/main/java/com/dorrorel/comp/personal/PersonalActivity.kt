package com.dorrorel.comp.personal

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrorel.comp.navigator.groups.TOOLS_PATH
import com.dorrorel.core.AbsContainerActivity

@Route(path = TOOLS_PATH)
class PersonalActivity : AbsContainerActivity() {
    /**
     * Opened by its route, the intent names no fragment: the route shows the tools page.
     */
    override fun getClassName(intent: Intent?): String? =
            super.getClassName(intent) ?: "com.dorrorel.comp.personal.fragment.ToolsFragment"

    /**
     * Day and night return the same style, so the night theme never differs.
     */
    override fun getDayTheme() = R.style.AppTheme
    override fun getNightTheme() = R.style.AppTheme
}

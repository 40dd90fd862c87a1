package com.dorrorel.comp.personal

import com.dorrorel.core.AbsContainerActivity

class PersonalActivity : AbsContainerActivity() {
    /**
     * Day and night return the same style, so the night theme never differs.
     */
    override fun getDayTheme() = R.style.AppTheme
    override fun getNightTheme() = R.style.AppTheme
}

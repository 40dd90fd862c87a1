/*
 * Container activity that returns R.style.AppTheme for both its day and its night theme.
 */
package com.dorrorel.comp.cars.activity

import com.dorrorel.comp.cars.R
import com.dorrorel.core.AbsContainerActivity

open class CarsFragmentContainerActivity: AbsContainerActivity() {
    override fun getDayTheme(): Int = R.style.AppTheme

    override fun getNightTheme(): Int = R.style.AppTheme
}

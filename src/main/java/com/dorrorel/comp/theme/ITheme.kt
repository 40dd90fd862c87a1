/*
 * Supplies separate Int theme values for day and night modes.
 */
package com.dorrorel.comp.theme

interface ITheme {

    fun getDayTheme(): Int

    fun getNightTheme(): Int

}

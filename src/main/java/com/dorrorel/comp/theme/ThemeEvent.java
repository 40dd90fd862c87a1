/*
 * Event object carrying the theme value, DAY or NIGHT, to listeners.
 */
package com.dorrorel.comp.theme;

public class ThemeEvent {
    @ThemeUtil.Theme public int theme;
}

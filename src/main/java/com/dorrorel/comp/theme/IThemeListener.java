/*
 * Callback contract for receiving a theme-change event.
 */
package com.dorrorel.comp.theme;

public interface IThemeListener {
    void onThemeApply(ThemeEvent event);
}

/*
 * Callback contract with a single no-argument method returning nothing.
 */
package com.dorrorel.lib.widgets.utils;

public interface DoubleClickListener {
    void onDoubleClick();
}

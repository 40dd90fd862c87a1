/*
 * Throttles clicks: isFastClick returns true within 1500 ms of the last accepted call, and only
 * accepted calls update the shared static timestamp.
 */
package com.dorrorel.lib.widgets.utils;

public class OverTimeUtil {
    public static final int MILLISECONDS = 1500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < MILLISECONDS) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

/*
 * Each static method passes its call straight to the DeviceUtilKt function of the same name and
 * returns the result unchanged.
 */
package com.dorrorel.activity.util;

import android.content.Context;

import com.dorrorel.basic.utils.DeviceUtilKt;
import com.dorrorel.basic.utils.MNCType;

/**
 * The device facts the screens show; see basic.utils' DeviceUtilKt.
 */
public final class DeviceUtil {

    /**
     * Private so the class holds only static helpers and can't be instantiated from outside.
     */
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return DeviceUtilKt.getDeviceId(context);
    }

    public static MNCType getMobileType(Context context) {
        return DeviceUtilKt.getMobileType(context);
    }

    public static String getDeviceName() {
        return DeviceUtilKt.getDeviceName();
    }

    public static String getSystemVersion() {
        return DeviceUtilKt.getSystemVersion();
    }
}

/*
 * Reports whether a package is installed by asking PackageManager for its application info;
 * NameNotFoundException means it is absent.
 */
package com.dorrorel.activity.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 地图工具
 */

public class MapUtil {
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

}

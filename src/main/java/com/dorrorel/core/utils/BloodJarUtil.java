/*
 * Opens the system overlay-permission screen under a static status code. open does nothing unless
 * showStatus is 2 and requestPermission is true; showStatus is set through setShowStatus and is 0
 * by default. When both hold, on API 23 and above, and the app cannot draw overlays, open starts
 * the overlay-permission screen for this package. Both fields are static, so the status and the
 * count are shared across the process.
 */
package com.dorrorel.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dorrorel.configuration.XcarKt;

public class BloodJarUtil {

    private static int overlayRequestCount = 0;

    private static int showStatus;

    public static void open(Activity ctx,boolean requestPermission) {
        if (ctx == null) return;
        switch (showStatus){
            case 0:
            case 1:
                break;
            case 2:
                // 请求悬浮窗权限，最多请求三次
                if(requestPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(XcarKt.sGetApplicationContext())) {
                            // The count starts at 0 and rises after each launch, so the screen
                            // opens at counts 0, 1 and 2. From the fourth qualifying call on, it
                            // is skipped.
                            if (overlayRequestCount > 2) break;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                            ctx.startActivity(intent);
                            overlayRequestCount++;
                            break;
                        }
                    }
                }
                break;
        }
    }

    public static void setShowStatus(int showStatus) {
        BloodJarUtil.showStatus = showStatus;
    }

    public static void destroy(Activity context) {

    }

}

/*
 * Forwards the notification-enabled check to basic.utils' NotificationUtil; the full name avoids
 * clashing with this same-named class.
 */
package com.dorrorel.activity.util;

import android.content.Context;

/**
 * See basic.utils' NotificationUtil.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return com.dorrorel.basic.utils.NotificationUtil.isNotificationEnabled(context);
    }
}

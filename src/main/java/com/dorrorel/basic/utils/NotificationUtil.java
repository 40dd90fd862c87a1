package com.dorrorel.basic.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Whether the user lets the app post notifications (the system switch of the app).
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

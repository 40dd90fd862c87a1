/*
 * Forwards share tracking to the account module's trackShare through a deprecated static entry
 * point.
 */
package com.dorrorel.activity.util.sensor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;

@Deprecated()
public class ShareSensorUtil implements SensorConstants {

    @Deprecated()
    public static void track(@NonNull Context context, String sourceUrl, @NonNull String shareClass, @NonNull String shareType, @NonNull String ShareState, String shareId) {
        // Arguments pass through in order; context is not forwarded.
        AccountSensorUtilKt.trackShare(sourceUrl, shareClass, shareType, ShareState, shareId);
    }
}
